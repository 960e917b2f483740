// Stand-in for the Transsion core library's CoreUtil (com.transsion.core, not served by any
// registry): the application context the library works with, set once by its host.
package com.transsion.core;

import android.content.Context;

public final class CoreUtil {
    /** True once a host has handed over its context. */
    public static boolean isInit;

    /** The host's application context; null until set. */
    public static Context context;

    private CoreUtil() {
    }

    public static Context getContext() {
        return context;
    }
}
