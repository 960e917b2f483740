/*
 * A no-argument function that stops scanning for the wireless type given at construction and then
 * logs it.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.utils.LogUtil

internal class StopScanTask(
    private val deviceManager: DeviceManager,
    private val scanWirelessType: Int
) : () -> Unit {
    override fun invoke() {
        deviceManager.stopScan(scanWirelessType)
        LogUtil.i("${deviceManager.TAG},stopScan all type scanWirelessType:$scanWirelessType")

    }
}
