package mifi.logging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.syretro.nebula.device.ARouterDeviceInfo;
import com.syretro.nebula.librarybase.utils.WifiUtils;

import mifi.callback.DeviceChecker;

/**
 * Display helpers shared by the account screens.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** The system display metrics (screen size and density). */
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** Converts dp to whole pixels with the system density, rounded to the nearest pixel. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Logs msg at error level under tag. */
    public static void e(String msg, String tag) {
        Log.e(tag, msg);
    }

    /** Logs msg at debug level under tag. */
    public static void debug(String msg, String tag) {
        Log.d(tag, msg);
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

    /** True when the phone's active network reaches the internet (a validated connection). */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * State of the MiFi home page for the device: 1 and 2 connected on the cloud card (with and
     * without internet), 3 and 4 connected on the device's own SIM (with and without internet), 5
     * Wi-Fi off, 6 Wi-Fi on another network.
     */
    public static int getNetworkState(Context context, ARouterDeviceInfo deviceInfo) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return 5;
        }
        if (!DeviceChecker.isDeviceConnected(context, deviceInfo)) {
            return 6;
        }
        VsimDeviceInfoBean vsim = VsimDeviceInfoBean.getInstance();
        boolean realSim = vsim == null || vsim.getRealSim();
        boolean online = isNetworkAvailable(context);
        if (realSim) {
            return online ? 3 : 4;
        }
        return online ? 1 : 2;
    }

    /** States 1 to 4 are the ones with the phone on the device's network. */
    public static boolean isConnected(int state) {
        return state >= 1 && state <= 4;
    }

    /** States 3 and 4 count data on the device's own SIM, which the page totals locally. */
    public static boolean isLocalModeState(int state) {
        return state == 3 || state == 4;
    }
}
