// Stand-in for the Kolun system SDK's logger (com.transsion.kolun, part of the device OS, served by no registry): writes to logcat.
package com.transsion.kolun.util;

import android.util.Log;

public final class KolunLog {
    private KolunLog() {
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Logs msg at the android.util.Log priority level (2 verbose .. 6 error), followed by the throwable's stack trace when there is one. */
    public static void invoke(String tag, int level, String msg, Throwable tr) {
        Log.println(level, tag, tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
    }
}
