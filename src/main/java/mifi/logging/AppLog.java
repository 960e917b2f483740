package mifi.logging;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * Number parsing for the device replies (which send numbers as text) and the SDK's leveled log
 * calls. A text that does not parse counts as 0.
 */
public final class AppLog {
    private static final String TAG = "AppLog";

    private AppLog() {
    }

    /** The integer in text (surrounding blanks ignored), or 0 when it is null or not a number. */
    public static int parseInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInt(String text) {
        return parseInt(text);
    }

    /** The number in text, or 0 when it is null, empty or not a number. */
    public static float toFloat(String text) {
        if (text == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** value with the given number of decimals, e.g. formatNumber(1.46f, 1) gives "1.5". */
    public static String formatNumber(float value, int decimals) {
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** Name the app's preference stores start with: its package name. */
    public static String getStoreName(Context context) {
        return context.getPackageName();
    }

    public static void printLog(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    /** Verbose log; the flag asks for it only in debug builds of the SDK. */
    public static void v(String msg, boolean debugOnly) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, boolean debugOnly) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
