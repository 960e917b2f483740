/*
 * Integer codes saying whether an item uses a color scheme.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ColorType(val type: Int) {
    COLOR_YES(1), // 带配色
    COLOR_NOT(2) // 不带配色
}
