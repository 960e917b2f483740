// Stand-in for the Matter SDK's controller (chip.devicecontroller.ChipDeviceController), which
// drives the native CHIP stack. No stack is here: a device on the LAN (pairing by address) is a
// plain stand-in device (ChipClusters.DEVICES) once commissioned, and connects by its node id;
// BLE commissioning and unpairing report failure through the caller's listener or callback.
package chip.devicecontroller;

import android.bluetooth.BluetoothGatt;

public class ChipDeviceController {
    /** Error code the stand-in reports: CHIP_ERROR_NOT_IMPLEMENTED. */
    static final int ERROR_NOT_IMPLEMENTED = 0x2D;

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

    /** Commissioning over BLE: with no stack, pairing ends with an error code. */
    public void pairDevice(BluetoothGatt gatt, int connId, long deviceId, long setupPincode,
            NetworkCredentials networkCredentials) {
        reportPairingFailed();
    }

    /** Commissioning over IP: with no stack, pairing ends with an error code. */
    public void pairDeviceWithAddress(long deviceId, String address, int port, int discriminator,
            long pinCode, byte[] csrNonce) {
        CompletionListener listener = completionListener;
        if (address == null || listener == null) {
            reportPairingFailed();
            return;
        }
        ChipClusters.DEVICES.putIfAbsent(deviceId, new java.util.concurrent.ConcurrentHashMap<>());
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

    public void unpairDeviceCallback(long deviceId, UnpairDeviceCallback callback) {
        callback.onError(ERROR_NOT_IMPLEMENTED, deviceId);
    }

    public boolean openPairingWindowCallback(long devicePtr, int duration, OpenCommissioningCallback callback) {
        callback.onError(ERROR_NOT_IMPLEMENTED, 0L);
        return false;
    }

    /** No operational discovery without the stack: the location is unknown. */
    public NetworkLocation getNetworkLocation(long deviceId) {
        return null;
    }

    public void close() {
        closed = true;
    }

    private void reportPairingFailed() {
        CompletionListener listener = completionListener;
        if (listener != null) {
            listener.onPairingComplete(ERROR_NOT_IMPLEMENTED);
            listener.onError(new ChipDeviceControllerException(ERROR_NOT_IMPLEMENTED, "no Matter stack"));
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
