/*
 * Turns a callback API into a suspend call: block receives a cancellable continuation to resume,
 * and the result is null if it is not resumed before the timeout.
 */
package com.syretro.nebula.librarybase.utils

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object CommonTool {

    const val OVERTIME: kotlin.Long = 10 * 1000

    suspend inline fun <T : Any> suspendCoroutineWithTimeout(
        timeout: kotlin.Long = OVERTIME,
        crossinline block: (CancellableContinuation<T?>) -> Unit
    ): T? = withTimeoutOrNull(timeout) {
        suspendCancellableCoroutine<T?> { continuation ->
            block(continuation)
        }
    }
}
