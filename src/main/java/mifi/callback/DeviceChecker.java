package mifi.callback;

import android.content.Context;
import android.util.TypedValue;

/**
 * Theme lookups for the account screens' system bars.
 */
public final class DeviceChecker {

    private DeviceChecker() {
    }

    /** The color the context's theme gives attr, or defaultColor when the theme has none. */
    public static int getColor(int attr, int defaultColor, Context context) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return defaultColor;
        }
        if (value.resourceId != 0) {
            return context.getColor(value.resourceId);
        }
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : defaultColor;
    }
}
