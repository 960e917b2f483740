/*
 * Logs the reported SPP connection state and then completes the coroutine suspended in
 * connectSppTws with that state.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** 恢复连接状态挂起协程 */
internal fun resumeSppConnectState(
    address: String,
    continuation: CancellableContinuation<Boolean>,
    state: Boolean,
) {
    LogUtil.i("${TwsDeviceManager.TAG}# startSppClient observerDeviceDataChange macAddress:$address obrevoSppConnectState:$state")
    // After cancellation or a first resume, later state reports are only logged.
    if (continuation.isActive) {
        try {
            continuation.resume(state)
        } catch (e: Exception) {
            LogUtil.e("startSppClient resume error:${e.message}")
        }
    }
}
