/*
 * Integer codes for an item's display size, preserved through shrinking by @Keep.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ItemSize(val size:Int) {
    SIZE_SMALL(1), //小图
    SIZE_MEDIUM(2), //大图
}
