/*
 * Holds one light's switch, scene, mode, colour X/Y, nullable brightness and temperature values.
 */
package com.syretro.nebula.devices.matter.viewModel

data class LightState(
    val switch: Boolean,
    val scene: Int,
    val mode: Int,
    val colorXRate: Float,
    val colorYRate: Float,
    val brightnessRate : Float?,
    val tempRate: Float
)
