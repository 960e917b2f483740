// Stand-in for the Athena analytics SDK's internal logger (obfuscated name kept): a() for errors,
// b() for formatted warnings, c() for debug lines.
package com.transsion.athena.taaneh;

import android.util.Log;

public final class aethna {
    private static final String TAG = "Athena";

    private aethna() {
    }

    public static void a(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void b(String format, Object... args) {
        Log.w(TAG, args == null || args.length == 0 ? String.valueOf(format) : String.format(format, args));
    }

    public static void c(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
