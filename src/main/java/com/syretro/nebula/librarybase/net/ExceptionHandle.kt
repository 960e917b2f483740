/*
 * Runs a suspending block, reports its failures to an error callback and always runs complete
 * afterwards.
 */
package com.syretro.nebula.librarybase.net

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * desc 全局异常捕获类
 */
object ExceptionHandle {

    suspend fun handleException(block: suspend CoroutineScope.() -> Unit,
                                error: (suspend CoroutineScope.(ResponseThrowable) -> Unit),
                                complete: suspend CoroutineScope.() -> Unit) =
            coroutineScope {
                try {
                    // The nested scope makes failures of coroutines launched inside block surface
                    // here as a thrown exception.
                    coroutineScope { block() }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Cancellation skips error and is not rethrown, while any other failure is
                    // wrapped as REQUEST_ERROR.
                    if (e !is CancellationException) {
                        error(ResponseThrowable(ErrorCode.REQUEST_ERROR, e))
                    }
                } finally {
                    complete()
                }
            }
}
