/*
 * Callback that receives one String result through onResult.
 */
package app.storage;

public interface StringResultCallback {

    void onResult(String qrCode);
}
