/*
 * Wraps one shared ObjectLogUtils instance behind static debug, error and info helpers. The static
 * initializer configures it once with the global tag "Athena", head output on and border output
 * off. Every helper sets invokeLayer to 1 on that shared logger just before writing, so the
 * setting is state shared by all callers. The single-argument forms replace a null or empty
 * message with "%s". The varargs forms run String.format only when arguments are given.
 */
package com.transsion.athena.taaneh;

import com.transsion.core.log.ObjectLogUtils;

public abstract class AthenaLog {
    public static final ObjectLogUtils logger;

    static {
        ObjectLogUtils.Builder builder = new ObjectLogUtils.Builder(0);
        builder.setGlobalTag("Athena");
        builder.sLogHeadSwitch = true;
        builder.sLogBorderSwitch = false;
        logger = new ObjectLogUtils(builder);
    }

    public static void debug(String message) {
        // A null or empty message is swapped for the literal "%s", so the logger never receives
        // null or an empty string.
        if (message == null || message.length() == 0) {
            message = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.d(message);
    }

    public static void error(String message) {
        if (message == null || message.length() == 0) {
            message = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.e(message);
    }

    public static void info(String message) {
        if (message == null || message.length() == 0) {
            message = "%s";
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.i(message);
    }

    public static void debug(String message, Object... objArr) {
        // With no arguments the message is passed through unformatted, so a stray "%" in it never
        // reaches String.format. With arguments, debug("id=%d", 5) logs "id=5", while a null
        // pattern, or one needing more arguments than given, makes String.format throw.
        if (objArr.length != 0) {
            message = String.format(message, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.d(message);
    }

    public static void error(String message, Object... objArr) {
        if (objArr.length != 0) {
            message = String.format(message, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.e(message);
    }

    public static void info(String message, Object... objArr) {
        if (objArr.length != 0) {
            message = String.format(message, objArr);
        }
        ObjectLogUtils objectLogUtils = logger;
        objectLogUtils.invokeLayer = 1;
        objectLogUtils.i(message);
    }
}
