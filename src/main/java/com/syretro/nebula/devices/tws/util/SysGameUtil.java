/*
 * Reports whether the system's game mode has automatic TWS handling turned on by reading a global
 * setting through the app-wide Context. The static block runs once when the class loads, before
 * the first call.
 */
package com.syretro.nebula.devices.tws.util;

import android.content.Context;
import android.provider.Settings;

import com.syretro.nebula.librarybase.app.CommonApplication;
import com.transsion.widgetscore.utils.CoreUtils;
import com.transsion.widgetslib.util.Utils;

import oneid.Intrinsics;

public abstract class SysGameUtil {

    static {
        // Touches the widget library's OS type and reads the game default-off property; results are unused.
        String[] osType = Utils.mOsType;
        Intrinsics.areEqual("1", CoreUtils.getSystemProperties("ro.os_game_def_off"));
    }

    public static final boolean isSupportTwsAuto() {
        try {
            Context application = CommonApplication.Companion.getApplication();
            boolean supported = true;
            // The default 0 is used when the setting was never written, so such a device reads as
            // unsupported.
            int i = Settings.Global.getInt(application.getContentResolver(), "transsion_game_tws_mode", 0);
            LogUtil.INSTANCE.i("isSupportTwsAuto: " + i);
            // Only the exact value 1 gives true; for example 0 or 2 both give false.
            if (i != 1) {
                supported = false;
            }
            return supported;
        } catch (Exception e) {
            LogUtil.INSTANCE.e("isSupportTwsAuto Exception : " + e);
            return false;
        }
    }
}
