// Stand-in for the UTE watch SDK's DFU progress callback (Updates$DfuCallback; the SDK is not
// served): what the SDK's firmware upgrade reports for one watch while the Nordic DFU runs.
package com.yc.pedometer.update;

import android.util.Log;

public abstract class Updates$DfuCallback {
    private static final String TAG = "Updates";

    /** The watch dropped its link (the DFU restarts it); only logged. */
    public static void onDeviceDisconnected(String deviceAddress) {
        Log.i(TAG, "onDeviceDisconnected: " + deviceAddress);
    }

    public abstract void onDfuProcessStarted(String deviceAddress);

    public abstract void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed,
                                           int currentPart, int partsTotal);

    public abstract void onDfuCompleted(String deviceAddress);

    public abstract void onError(int errorCode, int errorType, String deviceAddress, String message);
}
