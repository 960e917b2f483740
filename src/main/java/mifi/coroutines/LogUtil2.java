/*
 * Static switch gating debug logging; setting enabled to false silences every call.
 */
package mifi.coroutines;

import android.util.Log;

public abstract class LogUtil2 {
    public static boolean enabled = true;

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
