/*
 * Suspends the caller until the SPP TWS device reports a connection state, then returns that
 * Boolean. All listeners are attached before createBondAndConnectDevice starts the connection.
 */
package com.syretro.nebula.devices.tws.repository

import com.realsil.sdk.core.logger.WriteLog
import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import kotlinx.coroutines.suspendCancellableCoroutine
import oneid.RcDaoImpl

/** 通过 Spp 连接设备 */
internal suspend fun connectSppTws(
    sppTws: DeviceMultiSppTws,
    address: String,
): Boolean = suspendCancellableCoroutine { continuation ->
    val resume: suspend (Boolean) -> Unit = { state -> resumeSppConnectState(address, continuation, state) }
    LogUtil.d("${TwsDeviceManager.TAG}  调用 observerDeviceDataChange")
    sppTws.onTwsStatusChangeListener = WriteLog(address)
    // Only this listener receives the resume callback. The coroutine stays suspended until the
    // callback runs or the caller is cancelled.
    sppTws.onStatusChangeListener = ObserverDeviceDataChange2(address, resume)
    sppTws.registerMultipleConnectListener(RcDaoImpl(address))
    sppTws.createBondAndConnectDevice("")
}
