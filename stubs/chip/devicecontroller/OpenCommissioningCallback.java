// Stand-in for the Matter SDK's open-pairing-window result (chip.devicecontroller.OpenCommissioningCallback).
package chip.devicecontroller;

public interface OpenCommissioningCallback {
    void onError(int status, long deviceId);

    void onSuccess(long deviceId, String manualPairingCode, String qrCode);
}
