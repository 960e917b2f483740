/*
 * Turns each ML Kit analysis result into a list of raw barcode strings and hands it to the scanRes
 * callback, skipping frames with no barcodes or no raw values.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.core.util.Consumer
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.common.Barcode
import com.syretro.nebula.devices.matter.utils.LogUtil

class ScanPageBarcodeConsumer(
    private val barcodeScanner: BarcodeScanner,
    private val scanRes: (List<String?>) -> Unit,
) : Consumer<MlKitAnalyzer.Result> {
    override fun accept(result: MlKitAnalyzer.Result) {
        // A null or empty list means this scanner found nothing in the frame, so the callback is
        // not called.
        val barcodeResults: List<Barcode>? = result.getValue(barcodeScanner)
        if (barcodeResults.isNullOrEmpty()) {
            return
        }
        // Barcodes whose raw value is null are dropped, so the callback fires only when at least
        // one string remains.
        val rawList = barcodeResults.mapNotNull { it.rawValue }
        if (rawList.isNotEmpty()) {
            LogUtil.i("rawList:$rawList")
            scanRes(rawList)
        }
    }
}
