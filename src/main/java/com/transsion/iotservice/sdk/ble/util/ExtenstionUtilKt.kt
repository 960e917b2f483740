package com.transsion.iotservice.sdk.ble.util

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until block resumes the continuation it is given; block must resume it exactly once,
 * and cancelling the caller cancels the wait.
 */
suspend inline fun <T : Any> suspendCoroutineWithTimeout(crossinline block: (CancellableContinuation<T>) -> Unit): T {
    return suspendCancellableCoroutine { cancellableContinuation ->
        block.invoke(cancellableContinuation)
    }
}
