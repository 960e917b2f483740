package com.transsion.irSdk.utils;

public final class LogUtil extends GlobalLogUtil {

    public static final LogUtil INSTANCE = new LogUtil();

    static {
        // Every SDK log line uses this tag, and output still depends on mOpenLog.
        INSTANCE.TAG = "IRSdk";
    }
}
