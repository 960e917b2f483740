// Stand-in for the OS core library's static logger (com.transsion.core.log.LogUtils): global
// switches plus a level-based log call that writes through android.util.Log.
package com.transsion.core.log;

import android.util.Log;

public final class LogUtils {
    /** Master switch: nothing is written while it is false. */
    public static volatile boolean sLogSwitch = true;
    /** When true each message is prefixed with the calling thread's name. */
    public static volatile boolean sLogHeadSwitch = true;

    private LogUtils() {
    }

    /** Writes msg with the android.util.Log priority given (2 verbose ... 7 assert). */
    public static void log(int priority, String tag, String msg) {
        if (!sLogSwitch) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (sLogHeadSwitch) {
            text = "[" + Thread.currentThread().getName() + "] " + text;
        }
        Log.println(priority, tag == null ? "LogUtils" : tag, text);
    }
}
