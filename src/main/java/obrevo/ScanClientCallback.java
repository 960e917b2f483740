package obrevo;

import com.transsion.kolun.kolunscanner.IKolunScannerCallback$Stub;

/**
 * The scan client's callback binder handed to the Kolun scanner: results the scanner sends
 * arrive in IKolunScannerCallback$Stub.onTransact and go to KolunScanHelper's callbacks. The helper
 * hands over quavivik.KolunScannerCallback, which logs the death links.
 */
public class ScanClientCallback extends IKolunScannerCallback$Stub {
}
