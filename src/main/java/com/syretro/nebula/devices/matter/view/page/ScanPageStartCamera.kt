/*
 * Sets up CameraX with ML Kit QR scanning and suspends until the camera provider is ready. A
 * listener on the main executor then unbinds old use cases and builds a QR-only barcode scanner.
 * It wraps the scanner in an MlKitAnalyzer whose ScanPageBarcodeConsumer forwards raw values to
 * scanRes, then binds preview and analysis to the lifecycle owner. The continuation is resumed
 * with the bound camera or null, which ends the suspension.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.CameraController.COORDINATE_SYSTEM_VIEW_REFERENCED
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.syretro.nebula.devices.matter.utils.LogUtil

/**
 * Binds the back-camera preview and QR analysis to the lifecycle. Returns the camera, or null when
 * there is no back camera or it can't be bound.
 */
suspend fun startCamera(
    cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
    previewView: PreviewView,
    lifecycleOwner: LifecycleOwner,
    scanRes: (List<String?>) -> Unit
): Camera? = suspendCoroutineWithTimeout { continuation ->
    cameraProviderFuture.addListener(
        {
            val cameraProvider = cameraProviderFuture.get()
            // Clears use cases bound earlier, so old bindings do not stay attached alongside the
            // new preview and analysis.
            cameraProvider.unbindAll()

            val barcodeScanner = BarcodeScanning.getClient(
                BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                    .enableAllPotentialBarcodes()
                    .build()
            )
            // The analyzer and its consumer run on this main executor, so scanRes is always called
            // on the main thread.
            val cameraExecutor = ContextCompat.getMainExecutor(previewView.context)
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            if (cameraProvider.hasCamera(cameraSelector)) {
                val analyzer = MlKitAnalyzer(
                    listOf(barcodeScanner),
                    COORDINATE_SYSTEM_VIEW_REFERENCED,
                    cameraExecutor,
                    ScanPageBarcodeConsumer(barcodeScanner, scanRes)
                )
                // STRATEGY_KEEP_ONLY_LATEST drops frames that arrive while the analyzer is busy,
                // so results stay current instead of queuing up.
                val imageAnalysis =
                    ImageAnalysis.Builder().setBackpressureStrategy(STRATEGY_KEEP_ONLY_LATEST)
                        .build()
                        .apply { setAnalyzer(cameraExecutor, analyzer) }
                val preview = Preview.Builder().build().also {
                    it.surfaceProvider = previewView.surfaceProvider
                }
                val camera = try {
                    cameraProvider.bindToLifecycle(
                        lifecycleOwner, cameraSelector, preview, imageAnalysis
                    )
                } catch (e: Exception) {
                    // The camera can't take these use cases (no output size for them, or it is
                    // in use): the caller gets null, as with no back camera.
                    LogUtil.e("Use case binding failed:" + e.message)
                    null
                }
                // Each branch resumes the continuation exactly once; this is the only way the
                // caller receives the camera or null.
                continuation.resume(camera) {}//关键
            } else {
                continuation.resume(null) {}//关键
            }
        }, ContextCompat.getMainExecutor(previewView.context)
    )
}
