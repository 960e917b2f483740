/*
 * Runs a BLE scan in a job launched on the given scope. It looks for an earbud whose other-earbud
 * MAC equals macAddress and records that earbud's pairing-mode flag in the shared TwsDeviceManager
 * map. The callback is unregistered once the earbud reports pairing mode. It is also unregistered
 * in finally after 90 seconds or on cancellation. The caller suspends on join until the job ends.
 */
package com.syretro.nebula.devices.tws.iml

import android.bluetooth.le.ScanResult

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.utils.BleScanCallBack
import com.syretro.nebula.librarybase.utils.BleScanUtil
import com.obrevo.protocol.utils.DeviceInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun TwsDeviceSpiIml.startTwsScanAndUpdatePairedMode(
    scope: CoroutineScope,
    macAddress: String,
) {
    var job: Job? = null
    job = scope.launch {
        LogUtil.i("$TAG startTwsScan macAddress: $macAddress")
        BleScanUtil.registerBleScanCallBack(
            TAG,
            object : BleScanCallBack {
                override fun onScanResult(bleScanResult: ScanResult, deviceInfo: DeviceInfo) {
                    // Record the pairing mode of the matching earbud; stop scanning once it is pairable
                    if (macAddress == deviceInfo.earBudsInfo?.otherEarbudBTMac) {
                        // A missing earBudsInfo counts as not pairable.
                        val pairMode = deviceInfo.earBudsInfo?.isInPairingMode ?: false
                        LogUtil.i("$TAG startTwsScan 重新扫描的配对状态 pairMode: $pairMode")
                        TwsDeviceManager.mTwsPairModeMap.put(macAddress, pairMode)

                        if (pairMode) {
                            // This stops the scan early but does not cancel the delay, so the job
                            // still waits out the full 90 seconds.
                            BleScanUtil.unRegisterBleScanCallBack(TAG, false)
                        }
                    }
                }
            }
        )
        // Give up scanning after 90 seconds
        try {
            delay(90 * 1 * 1000L)
            LogUtil.i("$TAG startTwsScan 超时了  stopScan")
        } finally {
            BleScanUtil.unRegisterBleScanCallBack(TAG, false)
        }
        job?.cancel()
    }
    job.join()
}
