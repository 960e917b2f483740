/*
 * Fans scan events out from producers to user callbacks through three process-wide shared flows:
 * the dispatch functions emit results, errors and state changes, and each observer call starts a
 * coroutine that collects all three and hands each event to a ScanResultCallback on the main
 * thread. Producers and observers share only these flows, so an observer must already be
 * collecting when an event is emitted to receive it. Results reach an observer only when their pid
 * matches, while errors and state changes reach every observer.
 */
package com.syretro.nebula.devicemanager.data.processor

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.process.ScanProcessorChangeState
import com.syretro.nebula.process.ScanProcessorErrorState
import com.syretro.nebula.process.ScanProcessorResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ScanResultDispatcher {
    /**
     * With replay 0 and no extra buffer, a late subscriber never sees earlier events, and emit
     * waits until each current subscriber has taken the value.
     */
    val mScanResultSharedFlow = MutableSharedFlow<ScanProcessorResult>(replay = 0)
    val mScanErrorSharedFlow = MutableSharedFlow<ScanProcessorErrorState>(replay = 0)
    val mScanChangeSharedFlow = MutableSharedFlow<ScanProcessorChangeState>(replay = 0)

    /**
     * Collects the scan result, error and state flows and forwards them to the
     * callback on the main thread; of the results, only those of pid.
     */
    fun observerScanCallbackByPid(
        pid: String,
        userScanCallback: SybenexDevice.ScanResultCallback
    ) = GlobalScope.launch {
        // The three async children collect side by side inside one GlobalScope job; since
        // collecting a shared flow never ends on its own, the returned Job runs until cancelled,
        // and each further call adds another set of collectors.
        async {
            // collectLatest cancels the work for an event when a newer one arrives, so if two
            // results come before the main thread runs the first, only the second may reach
            // onResult.
            mScanResultSharedFlow.filter { it.pid == pid }.collectLatest { scannedDeviceInfo ->
                withContext(Dispatchers.Main) {
                    LogUtil.d("TAG,observerScanCallbackByPid onResult thread:${Thread.currentThread().name}")
                    // BLE channels 0, 1 and 2 are told as BLE; every other channel as Wi-Fi.
                    val wirelessType = when (scannedDeviceInfo.wirelessType) {
                        0, 1, 2 -> SybenexDevice.WirelessType.WIRELESS_TYPE_BLE
                        else -> SybenexDevice.WirelessType.WIRELESS_TYPE_WIFI
                    }
                    userScanCallback.onResult(wirelessType, scannedDeviceInfo.deviceInfo)
                }
            }
        }
        async {
            // Errors are not filtered, so every observer started here receives every error,
            // whatever its pid.
            mScanErrorSharedFlow.collectLatest { scanError ->
                LogUtil.w("ScanResultDispatcher,observerScanCallbackByPid onError thread:${Thread.currentThread().name}")
                withContext(Dispatchers.Main) {
                    LogUtil.w("ScanResultDispatcher,observerScanCallbackByPid onError thread:${Thread.currentThread().name}")
                    userScanCallback.onError(
                        scanError.scanProcessorWirelessChannel,
                        scanError.errCode
                    )
                }
            }
        }
        async {
            mScanChangeSharedFlow.collectLatest { scanChange ->
                LogUtil.i("ScanResultDispatcher,observerScanCallbackByPid onStateChange thread:${Thread.currentThread().name}")
                withContext(Dispatchers.Main) {
                    LogUtil.i("ScanResultDispatcher,observerScanCallbackByPid onStateChange thread:${Thread.currentThread().name}")
                    userScanCallback.onStateChange(scanChange.wirelessType, scanChange.newState)
                }
            }
        }
    }

    suspend fun dispatchScanError(scanProcessorId: Int, wirelessType: Int, errorCode: Int) {
        // If nothing is collecting, emit returns at once and the error is lost.
        mScanErrorSharedFlow.emit(ScanProcessorErrorState(wirelessType, errorCode))
    }

    suspend fun dispatchScanResult(scanProcessorId: Int, wirelessType: Int, scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo) {
        mScanResultSharedFlow.emit(ScanProcessorResult(scanProcessorId, wirelessType, scannedDeviceInfo))
    }

    suspend fun dispatchScanStateChange(scanProcessorId: Int, wirelessType: Int, newState: SybenexDevice.ScanResultCallback.ScanState) {
        mScanChangeSharedFlow.emit(ScanProcessorChangeState(scanProcessorId, wirelessType, newState))
    }
}
