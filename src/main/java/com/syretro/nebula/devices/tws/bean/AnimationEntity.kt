/*
 * Immutable holder of one color Int plus string fields, one per connection stage (found, pairing,
 * connecting, connected, reconnected); every string defaults to empty.
 */
package com.syretro.nebula.devices.tws.bean

import androidx.annotation.Keep

@Keep
data class AnimationEntity(
    val color: Int,
    val foundNew: String = "",
    val pairStart: String = "",
    val pairTip: String = "",
    val pairStop: String = "",
    val connecting: String = "",
    val newConnected: String = "",
    val newConnectedSpit: String = "",
    val reconnected: String = "",
    val reconnectedSplit: String = "",
    val reconnectedMini: String = ""
)
