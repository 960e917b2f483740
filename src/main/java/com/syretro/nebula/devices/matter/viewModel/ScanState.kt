/*
 * Scan screen flags; only launchWifi is mutable, and toastAndFinish may be null.
 */
package com.syretro.nebula.devices.matter.viewModel

data class ScanState (
    var launchWifi: Boolean,
    val loading: Boolean,
    val openBle: Boolean,
    val toastAndFinish: Int?,
    val finishAndResult: Boolean,
    val showAppUpdateDialog: Boolean
)
