package mifi.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;

import com.syretro.nebula.device.ARouterDeviceInfo;

import mifi.logging.DisplayUtils;

/**
 * Theme lookups for the account screens' system bars, and which MiFi device a page shows.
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

    /** The display name of the hotspot device with pid (as its device class registers it), or "". */
    public static String getDeviceName(Context context, String pid) {
        if ("0x050800030011000000".equals(pid)) {
            return "TR109V";
        }
        if ("0x050800030011000001".equals(pid)) {
            return "TR109";
        }
        if ("0x050800000011000002".equals(pid)) {
            return "OM100";
        }
        return "";
    }

    /** True when the phone's Wi-Fi is the device's own network (its BSSID is the device's mac). */
    public static boolean isDeviceConnected(Context context, ARouterDeviceInfo deviceInfo) {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMac())) {
            return false;
        }
        return deviceInfo.getMac().equalsIgnoreCase(DisplayUtils.getConnectedDid(context));
    }
}
