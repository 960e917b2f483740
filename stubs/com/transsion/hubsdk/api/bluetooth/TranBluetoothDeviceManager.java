// Stand-in for the OS hub SDK's TranBluetoothDeviceManager (com.transsion.hubsdk, not served by
// any Maven registry): the connection state and battery level of a Bluetooth device, read through
// the platform's hidden BluetoothDevice methods.
package com.transsion.hubsdk.api.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

public class TranBluetoothDeviceManager {

    /** Whether the device has an open connection; false when it cannot be told. */
    public boolean isConnected(BluetoothDevice device) {
        Object value = callHidden(device, "isConnected");
        return value instanceof Boolean && (Boolean) value;
    }

    /** The battery level the device reported, in percent, or -1 when unknown. */
    public int getBatteryLevel(BluetoothDevice device) {
        Object value = callHidden(device, "getBatteryLevel");
        return value instanceof Integer ? (Integer) value : -1;
    }

    private static Object callHidden(BluetoothDevice device, String name) {
        if (device == null) {
            return null;
        }
        try {
            Method method = BluetoothDevice.class.getMethod(name);
            return method.invoke(device);
        } catch (Exception e) {
            return null;
        }
    }
}
