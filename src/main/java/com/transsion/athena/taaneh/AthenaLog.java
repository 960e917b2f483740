package com.transsion.athena.taaneh;

import com.transsion.core.log.ObjectLogUtils;

/**
 * One shared logger with the global tag "Athena", the log head on and the border off. Every helper
 * sets invokeLayer to 1 on that shared instance before it logs.
 */
public abstract class AthenaLog {
    public static final ObjectLogUtils logger;

    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(0);
        builder.setGlobalTag("Athena");
        builder.sLogHeadSwitch = true;
        builder.sLogBorderSwitch = false;
        logger = new ObjectLogUtils(builder);
    }

    public static void debug(String str) {
        // A null or empty message is replaced by "%s". The single-argument error and info helpers
        // do the same.
        if (str == null || str.length() == 0) {
            str = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.d(str);
    }

    public static void error(String str) {
        if (str == null || str.length() == 0) {
            str = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.e(str);
    }

    public static void info(String str) {
        if (str == null || str.length() == 0) {
            str = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.i(str);
    }

    public static void debug(String str, Object... objArr) {
        // The message is formatted only when arguments are given, so a message with a bare '%' and
        // no arguments is logged unchanged. Passing a null array throws here.
        if (objArr.length != 0) {
            str = String.format(str, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.d(str);
    }

    public static void error(String str, Object... objArr) {
        if (objArr.length != 0) {
            str = String.format(str, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.e(str);
    }

    public static void info(String str, Object... objArr) {
        if (objArr.length != 0) {
            str = String.format(str, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.i(str);
    }
}
