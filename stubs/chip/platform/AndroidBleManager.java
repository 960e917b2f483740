// Stand-in for the Matter SDK's BLE transport (chip.platform.AndroidBleManager): it numbers the
// GATT connections handed to it and gives the app a GATT callback to forward events to. With no
// CHIP stack behind it, forwarded events are dropped and the BleCallback is only kept.
package chip.platform;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import java.util.HashMap;
import java.util.Map;

public class AndroidBleManager {
    private final Map<Integer, BluetoothGatt> connections = new HashMap<>();
    private int nextConnId = 1;
    private BleCallback bleCallback;
    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
    };

    public synchronized int addConnection(BluetoothGatt gatt) {
        int connId = nextConnId++;
        connections.put(connId, gatt);
        return connId;
    }

    public synchronized BluetoothGatt removeConnection(int connId) {
        BluetoothGatt gatt = connections.remove(connId);
        return gatt;
    }

    public synchronized BluetoothGatt getConnection(int connId) {
        return connections.get(connId);
    }

    public void setBleCallback(BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }

    public BleCallback getBleCallback() {
        return bleCallback;
    }

    public BluetoothGattCallback getCallback() {
        return callback;
    }
}
