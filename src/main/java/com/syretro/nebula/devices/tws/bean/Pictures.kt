/*
 * Wraps a list of background strings; @Keep keeps it through code shrinking.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep

@Keep
data class Pictures(
    val background: List<String>
)
