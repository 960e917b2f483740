/*
 * Passes the scanModel value unchanged to ScanAdapter.startScan.
 */
package com.syretro.nebula.devicemanager.data

internal suspend fun startScan(scanModel: Int) {
    ScanAdapter.startScan(scanModel)
}
