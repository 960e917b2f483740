package obrevo;

import com.transsion.kolun.kolunscanner.IKolunScannerCallback$Stub;

/**
 * The scan client's callback binder handed to the Kolun scanner: results the scanner sends
 * arrive in IKolunScannerCallback$Stub.onTransact and go to KolunScanHelper's callbacks.
 */
public final class ScanClientCallback extends IKolunScannerCallback$Stub {
}
