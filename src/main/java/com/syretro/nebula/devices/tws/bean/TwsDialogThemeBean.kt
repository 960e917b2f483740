/*
 * Wraps a Pictures value, and @Keep keeps it through shrinking.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep

@Keep
data class TwsDialogThemeBean(
    val pictures: Pictures
)
