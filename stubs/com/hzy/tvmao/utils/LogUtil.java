// Stand-in for the Kookong IR SDK's log helper: writes to logcat under "KookongSDK" in debug mode.
package com.hzy.tvmao.utils;

import android.util.Log;

public class LogUtil {
    public static boolean debug;

    public static void d(String msg) {
        if (debug) {
            Log.d("KookongSDK", String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e("KookongSDK", String.valueOf(msg));
    }
}
