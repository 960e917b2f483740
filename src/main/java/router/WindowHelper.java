package router;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;

import com.obrevo.protocol.CommonConstant;

import fenvobex.ObrevoP2pService;

/**
 * Sizes the router screens' dialogs: full width less a side margin, at the bottom of the screen.
 */
public final class WindowHelper {
    private static final int MARGIN_DP = 16;

    private WindowHelper() {
    }

    /** Bottom dialog (prompts and pickers): full width less the margins, lifted by one margin. */
    public static void adjustDialogAttributes(WindowManager.LayoutParams params, Context context) {
        if (params == null || context == null) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int margin = (int) (MARGIN_DP * metrics.density + 0.5f);
        params.width = metrics.widthPixels - 2 * margin;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.y = margin;
    }

    /** The same size as {@link #adjustDialogAttributes}, for the block and unblock prompts. */
    public static void adjustAttributes(WindowManager.LayoutParams params, Context context) {
        adjustDialogAttributes(params, context);
    }

    /**
     * The cloud backup app's sync switches, one row per category (1 contacts, 2 block list, 3 WLAN) with its
     * "sync_state"; null when that app is absent or refuses the query.
     */
    public static Cursor getAllCloudSyncState(Context context) {
        try {
            return context.getContentResolver().query(Uri.parse("content://com.transsion.cloudserver.syncstate/sync_state"),
                    new String[]{"category", "sync_state"}, null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Whether Wi-Fi is on, waiting up to the P2P service's WIFI_ENABLE_TIMEOUT seconds for it (checked every
     * WIFI_ENABLE_DELAY_INTERVAL ms); false without the protocol library's context.
     */
    public static boolean waitWifiEnabled() {
        Context context = CommonConstant.INSTANCE.getMContext();
        WifiManager wifiManager = context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        long deadline = System.currentTimeMillis() + ObrevoP2pService.WIFI_ENABLE_TIMEOUT * 1000L;
        while (!wifiManager.isWifiEnabled()) {
            if (System.currentTimeMillis() >= deadline) {
                return false;
            }
            try {
                Thread.sleep(ObrevoP2pService.WIFI_ENABLE_DELAY_INTERVAL);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
