// Stand-in for the Matter SDK's controller (chip.devicecontroller.ChipDeviceController), which
// drives the native CHIP stack. No stack is here: a device commissioned over its BLE link (a valid
// setup PIN and the Wi-Fi to join) or paired by address on the LAN is a plain stand-in device
// (ChipClusters.DEVICES) on this machine, connects by its node id and is removed by unpairing.
package chip.devicecontroller;

import android.bluetooth.BluetoothGatt;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChipDeviceController {
    /** Error code the stand-in reports: CHIP_ERROR_NOT_IMPLEMENTED. */
    static final int ERROR_NOT_IMPLEMENTED = 0x2D;
    /** CHIP_ERROR_INVALID_ARGUMENT: a setup PIN or network the commissioning cannot use. */
    static final int ERROR_INVALID_ARGUMENT = 0x2F;
    /** The operational port of a Matter node. */
    static final int MATTER_PORT = 5540;
    /** Where each commissioned node answers on the LAN, by node id: set before the node answers. */
    static final Map<Long, NetworkLocation> LOCATIONS = new ConcurrentHashMap<>();

    private final ControllerParams params;
    private CompletionListener completionListener;
    private DeviceAttestationDelegate attestationDelegate;
    private boolean closed;

    /** The native library is not bundled; nothing to load. */
    public static void loadJni() {
    }

    public ChipDeviceController(ControllerParams params) {
        this.params = params;
    }

    public ControllerParams getControllerParams() {
        return params;
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    public void setDeviceAttestationDelegate(int failSafeExpiryTimeoutSecs, DeviceAttestationDelegate delegate) {
        this.attestationDelegate = delegate;
    }

    /**
     * Commissioning over BLE: the device behind the connected GATT link takes a valid setup PIN
     * (PASE) and the Wi-Fi network to join, then answers as a node on this machine's LAN.
     */
    public void pairDevice(BluetoothGatt gatt, int connId, long deviceId, long setupPincode,
            NetworkCredentials networkCredentials) {
        CompletionListener listener = completionListener;
        NetworkCredentials.WiFiCredentials wifi = networkCredentials == null ? null : networkCredentials.getWiFiCredentials();
        if (gatt == null || listener == null || !isValidSetupPin(setupPincode)
                || wifi == null || wifi.getSsid() == null || wifi.getSsid().isEmpty()) {
            reportPairingFailed(ERROR_INVALID_ARGUMENT);
            return;
        }
        listener.onConnectDeviceComplete();
        listener.onPairingComplete(0);
        LOCATIONS.put(deviceId, new NetworkLocation("127.0.0.1", MATTER_PORT, 0));
        ChipClusters.DEVICES.putIfAbsent(deviceId, new ConcurrentHashMap<>());
        listener.onCommissioningComplete(deviceId, 0);
    }

    /** A setup PIN the Matter specification allows (5.1.7.1): 1..99999998, not a trivial sequence. */
    static boolean isValidSetupPin(long pin) {
        return pin > 0 && pin < 99999999L && pin != 11111111L && pin != 22222222L && pin != 33333333L
                && pin != 44444444L && pin != 55555555L && pin != 66666666L && pin != 77777777L
                && pin != 88888888L && pin != 12345678L && pin != 87654321L;
    }

    /** Commissioning over IP: with no stack, pairing ends with an error code. */
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator,
            long pinCode, byte[] csrNonce) {
        CompletionListener listener = completionListener;
        if (address == null || listener == null) {
            reportPairingFailed();
            return;
        }
        LOCATIONS.put(deviceId, new NetworkLocation(address, port, 0));
        ChipClusters.DEVICES.putIfAbsent(deviceId, new ConcurrentHashMap<>());
        listener.onPairingComplete(0);
        listener.onCommissioningComplete(deviceId, 0);
    }

    public void continueCommissioning(long devicePtr, boolean ignoreAttestationFailure) {
        if (!ignoreAttestationFailure) {
            reportPairingFailed();
        }
    }

    public void getConnectedDevicePointer(long nodeId,
            GetConnectedDeviceCallbackJni.GetConnectedDeviceCallback callback) {
        if (ChipClusters.DEVICES.containsKey(nodeId)) {
            callback.onDeviceConnected(nodeId);
            return;
        }
        callback.onConnectionFailure(nodeId,
                new ChipDeviceControllerException(ERROR_NOT_IMPLEMENTED, "no Matter stack: node " + nodeId + " unreachable"));
    }

    public void releaseConnectedDevicePointer(long devicePtr) {
    }

    /** Unpairing removes the node's fabric: it no longer answers. */
    public void unpairDeviceCallback(long deviceId, UnpairDeviceCallback callback) {
        LOCATIONS.remove(deviceId);
        if (ChipClusters.DEVICES.remove(deviceId) != null) {
            callback.onSuccess(deviceId);
        } else {
            callback.onError(ERROR_NOT_IMPLEMENTED, deviceId);
        }
    }

    public boolean openPairingWindowCallback(long devicePtr, int duration, OpenCommissioningCallback callback) {
        callback.onError(ERROR_NOT_IMPLEMENTED, 0L);
        return false;
    }

    /** The commissioned node's address on the LAN; null for a node never commissioned. */
    public NetworkLocation getNetworkLocation(long deviceId) {
        return LOCATIONS.get(deviceId);
    }

    public void close() {
        closed = true;
    }

    private void reportPairingFailed() {
        reportPairingFailed(ERROR_NOT_IMPLEMENTED);
    }

    private void reportPairingFailed(int errorCode) {
        CompletionListener listener = completionListener;
        if (listener != null) {
            listener.onPairingComplete(errorCode);
            listener.onError(new ChipDeviceControllerException(errorCode, "commissioning failed"));
        }
    }

    /** Commissioning events of one controller. */
    public interface CompletionListener {
        void onConnectDeviceComplete();

        void onStatusUpdate(int status);

        void onPairingComplete(int errorCode);

        void onPairingDeleted(int errorCode);

        void onCommissioningComplete(long nodeId, int errorCode);

        void onNotifyChipConnectionClosed();

        void onCloseBleComplete();

        void onError(Throwable error);

        void onOpCSRGenerationComplete(byte[] csr);
    }
}
