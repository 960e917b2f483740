package com.transsion.http.log;

import android.util.Log;

/**
 * The HTTP library's log, shared through Console.log; kind 0 is the library's own log.
 */
public final class HttpLog {

    public static volatile HttpLog mInstance;

    public final int kind;

    public HttpLog(int kind) {
        this.kind = kind;
    }

    public final void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
