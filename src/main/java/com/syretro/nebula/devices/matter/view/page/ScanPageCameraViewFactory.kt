/*
 * Builds the camera preview view and starts the camera for it in the background. The PreviewView
 * is returned at once, while a coroutine in mScope fetches the ProcessCameraProvider and runs
 * startCamera. The coroutine's outcome is stored in the shared cameraWeak reference.
 */
package com.syretro.nebula.devices.matter.view.page

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference

/**
 * Creates the camera preview view and starts the camera for it,
 * giving up after 10 seconds.
 */
internal class ScanPageCameraViewFactory(
    private val context: Context,
    private val mScope: CoroutineScope,
    private val lifecycleOwner: LifecycleOwner,
    private val scanRes: (List<String?>) -> Unit
) : (Context) -> PreviewView {
    override fun invoke(it: Context): PreviewView {
        val preview: PreviewView = PreviewView(context)
        mScope.launch {
            val previewView = preview
            val localContext = previewView.context
            val cameraProviderFuture = ProcessCameraProvider.getInstance(localContext)
            // If startCamera does not finish within 10_000 ms, the block is cancelled and result
            // is null.
            val result = withTimeoutOrNull(10_000) {
                startCamera(cameraProviderFuture, previewView, lifecycleOwner, scanRes)
            }
            // On a timeout, cameraWeak ends up wrapping null.
            cameraWeak = WeakReference(result)
        }
        return preview
    }

}
