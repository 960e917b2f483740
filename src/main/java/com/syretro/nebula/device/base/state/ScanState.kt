/*
 * Four integer scan-state codes, where the initial state is two, not zero.
 */
package com.syretro.nebula.device.base.state

object ScanState {
    const val STATE_SCANNING = 0
    const val STATE_SCAN_COMPLETE = 1
    const val STATE_INIT = 2
    const val STATE_SCAN_TIME_OUT = 3
}
