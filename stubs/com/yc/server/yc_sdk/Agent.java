// Stand-in for the UTE upgrade server SDK's Agent (the SDK is not served): the client of the vendor's
// upgrade server. No server is reached here: a version check finds no newer firmware.
package com.yc.server.yc_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class Agent {
    private static final String TAG = "Agent";

    public static String appkey = "";
    public static String btmac = "";
    public static String language = "";
    public static boolean mUpdateOnlyWifi = false;
    /** The listener told the result of an upgrade check (no server here: never told). */
    public static Object mUpdateListener;
    public static final Handler handler = new Handler(Looper.getMainLooper());

    private Agent() {
    }

    /**
     * The check for a firmware newer than version of the watch named btName (type 0 the BLE
     * firmware, 1 a patch).
     */
    public static Runnable f(Context context, String btName, String version, int type) {
        return () -> Log.d(TAG, "no upgrade server: " + btName + " stays at " + version + " (type " + type + ")");
    }

    /** Falls back to the default report policy. */
    public static void setLocalDefaultReportPolicy(Context context) {
        mUpdateOnlyWifi = false;
    }
}
