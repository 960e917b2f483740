/*
 * Handles a single device's scan timeout: it logs the pid, stops scanning on that device, and then
 * reports scan completion for the wireless type.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil

internal class ScanTimeoutTask(
    private val deviceManager: DeviceManager,
    private val pid: String,
    private val device: SybenexDevice,
    private val wirelessType: Int
) : () -> Unit {
    override fun invoke() {
        LogUtil.i("${deviceManager.TAG},single device scan time out pid:$pid")
        deviceManager.performStopScan(device)
        deviceManager.performScanCompleteState(wirelessType)
    }

}
