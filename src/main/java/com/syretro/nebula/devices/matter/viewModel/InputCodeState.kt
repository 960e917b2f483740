/*
 * Data holder of four flags; only launchWifi is mutable.
 */
package com.syretro.nebula.devices.matter.viewModel

data class InputCodeState(
    var launchWifi: Boolean,
    val loading: Boolean,
    val openBle: Boolean,
    val finishAndResult: Boolean
)
