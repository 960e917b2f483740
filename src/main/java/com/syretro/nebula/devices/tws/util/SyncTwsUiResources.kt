/*
 * Turns the callback-based TwsDataUtil.downloadResource into a suspending call that returns the
 * callback's result, with a time limit.
 */
package com.syretro.nebula.devices.tws.util

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun syncTwsUiResources(pid: String): Boolean {
    // Waits up to 10 s for the download result; a timeout counts as success
    return withTimeoutOrNull(10000L) {
        suspendCancellableCoroutine<Boolean> { continuation ->
            TwsDataUtil.downloadResource(pid) { result ->
                if (continuation.isActive) {
                    // A second resume that races past the check throws IllegalStateException,
                    // which is logged.
                    try {
                        continuation.resume(result)
                    } catch (e: IllegalStateException) {
                        LogUtil.e("downloadResource error:$e")
                    }
                }
            }
        }
    } ?: true
}
