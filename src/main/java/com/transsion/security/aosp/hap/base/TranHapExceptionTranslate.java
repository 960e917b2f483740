/*
 * Maps the numeric error codes carried in IllegalStateException messages to exceptions with a
 * readable message and a fitting type, keeping the original as the cause. Any other exception
 * type, an unparsable message and an unknown code all return the original unchanged. The codes
 * fall into groups: -300s for key and storage misuse, -200s for authorization and access, -100s
 * for bad arguments, plus -1000 and -1.
 */
package com.transsion.security.aosp.hap.base;

import android.util.Log;

import kotlin.text.StringsKt;

import oneid.Intrinsics;

public final class TranHapExceptionTranslate {
    public static final TranHapExceptionTranslate INSTANCE = new TranHapExceptionTranslate();

    /**
     * For example, a message of "-201" becomes a SecurityException reading "SDK authorization code
     * invalid!!", while a message of "oops" parses to 0, matches no case, and is returned as is.
     */
    public static Exception translate(Exception origin) {
        Log.i("ExTranslate", Intrinsics.stringPlus("origin:", origin));
        // Only IllegalStateException carries a code, so every other exception type passes through
        // untouched.
        if (!(origin instanceof IllegalStateException)) {
            return origin;
        }
        // The error code is carried as the exception message; anything unparsable counts as 0.
        String message = origin.getMessage();
        int error = 0;
        if (message != null) {
            Integer parsed = StringsKt.toIntOrNull(message);
            if (parsed != null) {
                error = parsed;
            }
        }

        switch (error) {
            case -304:
                // The byte bounds are concatenated as numbers, giving the message "incorrect size
                // of aad[-128 - 127".
                return new IllegalStateException("incorrect size of aad[" + Byte.MIN_VALUE + " - " + Byte.MAX_VALUE, origin);
            case -303:
                return new IllegalStateException("illegal use to persist storage!! you must remove previous one before reuse it", origin);
            case -302:
                return new IllegalArgumentException("specified key already exists!!", origin);
            case -301:
                return new IllegalArgumentException("specified key not exist!!", origin);
            case -300:
                return new IllegalArgumentException("specified key type not correct!!", origin);
            default:
                break;
        }
        // These switches run in sequence, and each code matches at most one case, so a code
        // missing from all of them reaches the final default.
        switch (error) {
            case -211:
                return new SecurityException("illegal access to persist storage!", origin);
            case -210:
                return new SecurityException("illegal access due to password error!", origin);
        }
        switch (error) {
            case -204:
                return new SecurityException("License changed!", origin);
            case -203:
                return new SecurityException("time over!", origin);
            case -202:
                return new SecurityException("id not match!", origin);
            case -201:
                return new SecurityException("SDK authorization code invalid!!", origin);
            case -200:
                return new SecurityException("Must call configure method first to supply SDK authorization code!!", origin);
            default:
                break;
        }
        switch (error) {
            case -101:
                return new IllegalArgumentException("incorrect argument type!", origin);
            case -100:
                return new IllegalArgumentException("incorrect argument size!", origin);
        }
        switch (error) {
            case -1000:
                return new IllegalStateException("something went wrong!!", origin);
            case -1:
                // Code -1 is wrapped in a RuntimeException with an empty message, so the detail is
                // available only through the cause.
                return new RuntimeException("", origin);
            default:
                return origin;
        }
    }
}
