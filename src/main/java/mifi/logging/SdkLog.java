package mifi.logging;

import android.util.Log;

/**
 * Logger of the watch SDK's traffic: each call gives the message and the name of the step that
 * logs it, which becomes the tag. Silent while {@link BleLog#DEBUG} is off.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static void d(String message, String tag) {
        if (BleLog.DEBUG) {
            Log.d(tag, message);
        }
    }

    public static void i(String message, String tag) {
        if (BleLog.DEBUG) {
            Log.i(tag, message);
        }
    }
}
