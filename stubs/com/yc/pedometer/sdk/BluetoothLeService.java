// Stand-in for the UTE watch SDK's BluetoothLeService (the SDK is not served): holds the GATT
// connection to the watch. No watch is reachable here, so the connection stays null unless
// BLEServiceOperate.connect opened one.
package com.yc.pedometer.sdk;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public static BluetoothGatt mBluetoothGatt;

    private static long sLastCommandTime;

    /** The app's result callback (BLEServiceOperate.setICallback). */
    static ICallback sCallback;

    /** Tells the app's callback a result of the SDK. */
    public static void onResult(boolean result, int status) {
        ICallback callback = sCallback;
        if (callback != null) {
            callback.OnResult(result, status);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Closes the connection to the watch. */
    public static void disconnect() {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                Log.w(TAG, "disconnect: " + e.getMessage());
            }
        }
        mBluetoothGatt = null;
    }

    /** True while a command was sent less than timeoutMs ago. */
    public static boolean isBusy(long timeoutMs) {
        return System.currentTimeMillis() - sLastCommandTime < timeoutMs;
    }

    public static boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null) {
            return false;
        }
        try {
            return gatt.readCharacteristic(characteristic);
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * The watchdog of a sync command: marks the service busy with the command for timeoutMs.
     */
    public static Runnable i(BluetoothLeService service, int timeoutMs, int command, int arg) {
        return () -> {
            sLastCommandTime = System.currentTimeMillis();
            Log.d(TAG, "command " + command + " (" + arg + ") watched for " + timeoutMs + " ms");
        };
    }

    /** Takes the services the watch offers after discovery. */
    public void handleGattServices(List<BluetoothGattService> services, BluetoothGatt gatt) {
        Log.d(TAG, "handleGattServices: " + (services == null ? 0 : services.size()));
    }

    static void markCommand() {
        sLastCommandTime = System.currentTimeMillis();
    }
}
