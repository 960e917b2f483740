/*
 * Completion listener that turns commissioning callbacks into a single Boolean on the
 * continuation. It resolves true only when commissioning completes with code 0. An error, a
 * non-zero commissioning code or a non-zero pairing code resolves false. Other callbacks only log.
 * Every resume is guarded by isActive, so the first outcome wins.
 */
package com.syretro.nebula.devices.matter.utils

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class PairCallback(private val continuation: CancellableContinuation<Boolean>) :
    GenericChipDeviceListener() {
    override fun onCloseBleComplete() {
        LogUtil.i("matter# onCloseBleComplete")
    }

    override fun onCommissioningComplete(nodeId: Long, errorCode: Int) {
        LogUtil.i("matter# Pairing onCommissioningComplete: nodeId:$nodeId  errorCode:$errorCode")
        if (errorCode == 0) {

            if (continuation.isActive) {
                continuation.resume(true)
            }
        } else {
            if (continuation.isActive) {
                continuation.resume(false)
            }
        }
    }

    override fun onConnectDeviceComplete() {
        LogUtil.i("matter# onConnectDeviceComplete")
    }

    /**
     * Any error reported by the controller ends pairing as failed.
     */
    override fun onError(error: Throwable) {
        LogUtil.i("matter# onError: $error")
        if (continuation.isActive)
            continuation.resume(false)
    }

    override fun onOpCSRGenerationComplete(csr: ByteArray) {
        LogUtil.i("matter# csr size:${csr.size}")
    }

    /**
     * A zero pairing code does not resume. The result then waits for onCommissioningComplete.
     */
    override fun onPairingComplete(code: Int) {
        LogUtil.i("matter# onPairingComplete: $code")
        if (code != 0) {
            if (continuation.isActive)
                continuation.resume(false)
        }
    }

    override fun onPairingDeleted(code: Int) {
        LogUtil.i("matter# onPairingDeleted: $code")
    }

    override fun onStatusUpdate(status: Int) {
        LogUtil.i("matter# Pairing status update: $status")
    }
}
