// Stand-in for the UTE watch SDK's BLEServiceOperate (the SDK is not served): the SDK's entry for
// connecting a watch by its address.
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.yc.pedometer.utils.ICallbackStatus;
import com.yc.pedometer.utils.UUIDUtils;

public class BLEServiceOperate {
    private static BLEServiceOperate sInstance;

    /** The application context (the latest one handed in). */
    private Context mContext;
    private ServiceStatusCallback mServiceStatusCallback;

    /** The SDK's BLE service (its name in the minified SDK). */
    public BluetoothLeService b;

    private BLEServiceOperate(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized BLEServiceOperate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BLEServiceOperate(context);
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void setServiceStatusCallback(ServiceStatusCallback callback) {
        mServiceStatusCallback = callback;
    }

    /** The app's callback for what the SDK learns (the BLE service reports through it). */
    public void setICallback(ICallback callback) {
        BluetoothLeService.sCallback = callback;
    }

    /**
     * Opens a GATT connection to the watch; false when Bluetooth is off or unavailable, the address
     * is invalid or the permission is missing.
     */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        try {
            if (!adapter.isEnabled()) {
                return false;
            }
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothGatt gatt = device.connectGatt(mContext, false, new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    // The SDK keeps the link's state in its preferences, where the app reads it.
                    mContext.getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit()
                            .putBoolean("ble_connected", newState == BluetoothProfile.STATE_CONNECTED).apply();
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        g.discoverServices();
                    }
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    // The watch is linked once its password characteristic is there (every command needs it).
                    BluetoothGattService service = g.getService(UUIDUtils.PASS_WORD_SERVICE_UUID);
                    if (status == BluetoothGatt.GATT_SUCCESS && service != null
                            && service.getCharacteristic(UUIDUtils.PASS_WORD_CHARACTERISTIC_UUID) != null) {
                        BluetoothLeService.onResult(true, ICallbackStatus.CONNECTED_STATUS);
                    }
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
                    // What the watch sends is parsed by the SDK's data processing.
                    DataProcessing.getInstance(mContext).onWatchData(mContext, value);
                }
            });
            BluetoothLeService.mBluetoothGatt = gatt;
            return gatt != null;
        } catch (SecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
