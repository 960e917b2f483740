package app.storage;

/**
 * Receives one string result; the parameter is named qrCode.
 */
public interface StringCallback2 {

    void onResult(String qrCode);
}
