/*
 * Turns a callback API into a suspend call that throws TimeoutCancellationException if block does
 * not resume the continuation within timeMillis.
 */
package com.transsion.irSdk.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * @description: SuspendCoroutineWithTimeout
 */

suspend inline fun <T> suspendCoroutineWithTimeout(
    timeMillis: Long,
    crossinline block: (CancellableContinuation<T>) -> Unit,
): T = withTimeout(timeMillis) {
    // When the timeout hits, the continuation is cancelled, so a later resume from block is
    // ignored.
    suspendCancellableCoroutine { block(it) }
}
