/*
 * Suspends for scanTime milliseconds, then logs a timeout, runs the completion callback and sends
 * a time-out scan state for the given wireless type. If the calling coroutine is cancelled during
 * the delay, none of these steps run.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import kotlinx.coroutines.delay

/**
 * 整体扫描流程设备超时
 */
internal class ScanTimeoutJob(
    private val scanTime: Long,
    private val deviceManager: DeviceManager,
    private val onScanComplete: () -> Unit,
    private val wirelessType: Int
) {
    suspend fun invoke() {
        delay(scanTime)
        LogUtil.w("${deviceManager.TAG},scan time out")
        onScanComplete()
        ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
            wirelessType,
            SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_TIME_OUT
        )

    }

}
