package mifi.logging;

import android.util.Log;

/**
 * Debug switch and logger of the watch's BLE traffic. WatchApplication turns it off at start;
 * while DEBUG is false nothing is logged.
 */
public final class BleLog {
    private static final String TAG = "BleLog";

    public static boolean DEBUG = false;

    private BleLog() {
    }

    public static void d(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
