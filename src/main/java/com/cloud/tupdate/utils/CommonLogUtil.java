/*
 * Forwards update-SDK log messages to ObjectLogUtils loggers. A static logger is tagged UPDATE_N,
 * and a per-instance logger tagged UPDATE handles every call made here. The e and logUpdateError
 * methods wrap the message in asterisks and pass it to log at error level, and log prefixes the
 * tag and picks the level.
 */
package com.cloud.tupdate.utils;

import android.text.TextUtils;
import android.util.Log;

import com.transsion.core.log.ObjectLogUtils;

/**
 * LOG工具
 */
public abstract class CommonLogUtil {
    public static final ObjectLogUtils netLog;
    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(0);
        builder.setGlobalTag("UPDATE_N");
        builder.sLogHeadSwitch = false;
        builder.sLogBorderSwitch = false;
        netLog = new ObjectLogUtils(builder);
    }

    public final ObjectLogUtils logUtils;

    {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(0);
        builder.setGlobalTag("UPDATE");
        builder.sLogSwitch = true;
        builder.sLogBorderSwitch = false;
        logUtils = new ObjectLogUtils(builder);
        logUtils.invokeLayer = 3;
    }

    public CommonLogUtil() {
    }

    public final void e(String msg) {
        // An empty tag skips the UPDATE_SDK_S_ prefix in log, so e("x") logs "******x******" with
        // no prefixed tag.
        log(Log.ERROR, "", "******" + msg + "******");
    }

    public final void logUpdateError(String msg) {
        log(Log.ERROR, "update", "******" + msg + "******");
    }

    public final void log(int type, String tag, String msg) {
        // Log.VERBOSE is 2, so any type below 2 is dropped before anything is logged.
        if ( type < Log.VERBOSE ) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(tag)) {
                tag = "UPDATE_SDK_S_" + tag;
            }
            switch (type) {
                case Log.DEBUG:
                    logUtils.log(Log.DEBUG, tag, msg);
                    break;
                case Log.VERBOSE:
                    logUtils.log(Log.VERBOSE, tag, msg);
                    break;
                case Log.INFO:
                    logUtils.log(Log.INFO, tag, msg);
                    break;
                case Log.WARN:
                    logUtils.log(Log.WARN, tag, msg);
                    break;
                case Log.ERROR:
                    logUtils.log(Log.ERROR, tag, msg);
                    break;
                // Type 9 is not passed through as is; it is forwarded as level 35.
                case 9:
                    logUtils.log(35, tag, msg);
                    break;
                case Log.ASSERT:
                // Log.ASSERT and any unknown type log nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // Errors thrown while logging are reported through the same logger instead of reaching
            // the caller.
            logUtils.e(e.getMessage());
        }
    }
}
