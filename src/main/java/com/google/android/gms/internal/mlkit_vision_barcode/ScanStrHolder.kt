package com.google.android.gms.internal.mlkit_vision_barcode

/**
 * Hands a QR text scanned elsewhere (an IoT card) to the Matter scan page. MatterActivity sets it,
 * the scan page reads it on start and clears it when paused.
 */
object ScanStrHolder {
    @JvmField
    var mScanStr: String? = null
}
