package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The camera preview of the scan page: QR texts read go to scanRes, and the torch follows
 * enableTorch once the camera has started.
 */
@Composable
internal fun CameraView(enableTorch: Boolean, scanRes: (List<String?>) -> Unit) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    AndroidView(
        factory = remember { ScanPageCameraViewFactory(context, scope, lifecycleOwner, scanRes) },
        modifier = Modifier.fillMaxSize()
    )
    LaunchedEffect(enableTorch) {
        cameraWeak?.get()?.cameraControl?.enableTorch(enableTorch)
    }
}
