package mifi.logging;

import android.content.res.Resources;
import android.util.Log;

/**
 * Display helpers shared by the account screens.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** Converts dp to whole pixels with the system density, rounded to the nearest pixel. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Logs msg at error level under tag. */
    public static void e(String msg, String tag) {
        Log.e(tag, msg);
    }

    /** Logs msg at info level under tag. */
    public static void i(String msg, String tag) {
        Log.i(tag, msg);
    }
}
