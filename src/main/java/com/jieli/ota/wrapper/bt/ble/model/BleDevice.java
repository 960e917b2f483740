/*
 * Mutable record for one BLE device connection. It pairs a fixed BluetoothDevice and its
 * BleDeviceInfo with changeable connection state, the MTU, the GATT handle, the send thread and
 * reconnect bookkeeping.
 */
package com.jieli.ota.wrapper.bt.ble.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.jieli.ota.wrapper.bt.ble.tool.SendBleDataThread;

/**
 * BLE设备对象<br>
 *     <p>BLE设备的信息如BluetoothDevice和SendBleDataThread</p>
 */
public final class BleDevice {

    public final BluetoothDevice device;
    public final BleDeviceInfo deviceInfo;
    /**
     * Holds a BluetoothProfile connection state constant and starts as disconnected until updated.
     */
    public int connection = BluetoothProfile.STATE_DISCONNECTED;
    /**
     * Starts at 20 bytes, which matches the payload of the default 23-byte BLE ATT MTU.
     */
    public int mtu = 20;
    public BluetoothGatt gatt;
    public SendBleDataThread sendDataThread;
    public int reconnectCount;
    public boolean isNeedReconnect;
    public long connectedTime;

    public BleDevice(BluetoothDevice device, BleDeviceInfo deviceInfo) {
        this.device = device;
        this.deviceInfo = deviceInfo;
    }

    private final static int RECONNECT_LIMIT = 2;

    @Override
    public final String toString() {
        // Leaves out deviceInfo and isNeedReconnect, and prints the constant reconnect limit next
        // to the per-device counter.
        return "BleDevice{" +
                "device=" + device +
                ", reconnectLimit=" + RECONNECT_LIMIT +
                ", connection=" + connection +
                ", mtu=" + mtu +
                ", gatt=" + gatt +
                ", connectedTime=" + connectedTime +
                ", sendDataThread=" + sendDataThread +
                ", reconnectCount=" + reconnectCount +
                '}';
    }
}
