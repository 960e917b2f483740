package com.syretro.nebula.devices.matter.viewModel

/**
 * The plug page's state: whether the plug is on.
 */
data class PlugState(
    val switch: Boolean
)
