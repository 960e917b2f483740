// Stand-in for the HPPlay component SDK's logger: forwards to android.util.Log.
package com.hpplay.component.common.utils;

import android.util.Log;

public final class CLog {
    private CLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
