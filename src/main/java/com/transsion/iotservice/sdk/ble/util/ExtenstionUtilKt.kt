/*
 * Holds Bluetooth helpers: one suspends the caller until the given block resumes the continuation
 * it is handed, the other checks whether a device is bonded.
 */
package com.transsion.iotservice.sdk.ble.util

import android.bluetooth.BluetoothDevice
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

suspend inline fun <T : Any> suspendCoroutineWithTimeout(crossinline block: (CancellableContinuation<T>) -> Unit): T {
    // Cancelling the calling coroutine cancels this wait; otherwise the caller stays suspended
    // until the block resumes.
    return suspendCancellableCoroutine { cancellableContinuation ->
        block.invoke(cancellableContinuation)
    }
}

/**
 * True when the device is bonded (paired) with this phone.
 */
fun BluetoothDevice.isBondDevice(): Boolean = bondState == BluetoothDevice.BOND_BONDED
