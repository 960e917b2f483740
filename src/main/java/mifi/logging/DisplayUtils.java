package mifi.logging;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.syretro.nebula.librarybase.utils.WifiUtils;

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

    /**
     * The did of the Wi-Fi device the phone is connected to: the BSSID of the current network,
     * the id the Wi-Fi scan gives hotspot devices.
     */
    public static String getConnectedDid(Context context) {
        return WifiUtils.INSTANCE.getCurrentWifiInfo(context).getBSSID();
    }
}
