package mifi.logging;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device form checks for the MiFi pages.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True on a large screen (screen layout size LARGE or above), which the pages treat as a tablet. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
