// Stand-in for the OS core library's device-info helper: the Google advertising id (GAID), read
// through Play services' AdvertisingIdClient off the main thread and cached.
package com.transsion.core.deviceinfo;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public final class DeviceInfo {
    private static volatile String sGaid;

    private DeviceInfo() {
    }

    /**
     * The cached GAID; on a background thread it is read first if not known yet. Gives "" when
     * Play services cannot tell it (or on the main thread before a background read).
     */
    public static String getGAId() {
        String gaid = sGaid;
        if (gaid != null) {
            return gaid;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return "";
        }
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(app);
                if (info != null && info.getId() != null) {
                    sGaid = info.getId();
                    return sGaid;
                }
            }
        } catch (Throwable e) {
            // Play services missing or not answering: no id.
        }
        return "";
    }
}
