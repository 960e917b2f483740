/*
 * Holds popup flags, an Int popup value and an Effect, and @Keep keeps it through shrinking.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep

@Keep
data class TwsDialogBean(
    val audiolinkPopup: Int,
    val obrevoPopup: Boolean,
    val supportSybenexPopup: Boolean,
    val supportSybenexReplace: Boolean,
    val effect: Effect
)
