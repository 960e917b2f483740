/*
 * Runs a suspending block, reports any failure other than cancellation to error as a
 * ResponseError, and calls complete afterwards in every case.
 */
package com.transsion.iot.communication.http

import communication.core.http.model.error.ResponseError

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object ExceptionHandle {
    suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseError) -> Unit,
        complete: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            try {
                // The nested scope waits for coroutines launched in block and rethrows their
                // failure here, so the catch below sees it.
                coroutineScope { block() }
            } catch (e: Throwable) {
                // Cancellation is not reported as an error
                run {
                    if (e !is CancellationException) {
                        error(ResponseError().apply {
                            code = 1000001
                            errorMessage = e.message
                        })
                    }
                }
            } finally {
                // Runs after success, a reported error or cancellation alike.
                complete()
            }
        }
    }
}
