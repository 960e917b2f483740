// Stand-in for the Matter SDK's attestation hook (chip.devicecontroller.DeviceAttestationDelegate).
package chip.devicecontroller;

public interface DeviceAttestationDelegate {
    void onDeviceAttestationCompleted(long devicePtr, AttestationInfo attestationInfo, int errorCode);
}
