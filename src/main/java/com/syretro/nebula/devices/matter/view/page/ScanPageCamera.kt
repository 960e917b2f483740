package com.syretro.nebula.devices.matter.view.page

import androidx.camera.core.Camera
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The camera bound by the scan page's preview, held weakly so the page does not keep it alive;
 * null until the camera has started, and holding null after a failed or timed-out start.
 */
internal var cameraWeak: WeakReference<Camera?>? = null

/**
 * Suspends until block resumes the continuation. The wait is bounded by the caller
 * (ScanPageCameraViewFactory gives up after 10 s).
 */
internal suspend inline fun <T> suspendCoroutineWithTimeout(
    crossinline block: (CancellableContinuation<T>) -> Unit
): T = suspendCancellableCoroutine { block(it) }
