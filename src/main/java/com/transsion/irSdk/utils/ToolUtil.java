/*
 * Device helpers for the IR screen: pinning a home-screen shortcut to IRActivity, checking for
 * that shortcut, detecting a rear IR emitter from system properties, and a short vibration.
 * createShortcut and hasShortcut both use the id "shortcut_ir", so the check finds what the
 * request pinned. mVibrator is static state that must be assigned elsewhere before vibrator does
 * anything.
 */
package com.transsion.irSdk.utils;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;

import com.syretro.nebula.R;
import com.syretro.nebula.devices.ir.utils.IRCallbacks;
import com.transsion.hubsdk.api.os.TranSystemProperties;
import com.transsion.irSdk.view.IRActivity;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class ToolUtil {

    public static Vibrator mVibrator;

    public static final String TAG = "ToolUtil";

    public static void createShortcut(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Child mode is read from Settings.System with 0 as the default, so an absent setting
        // counts as off. When it is on, a toast is shown if the host interface is registered, and
        // no shortcut is requested in either case.
        boolean childMode = Settings.System.getInt(context.getContentResolver(), "child_mode_open", 0) != 0;
        LogUtil.INSTANCE.i("childModel:" + childMode);
        if (childMode) {
            IRInterface irInterface = IRSdkUtil.mIRInterface;
            if (irInterface != null) {
                ((IRCallbacks) irInterface).showToast(R.string.ir_in_child_model, context);
                return;
            }
            return;
        }
        // Pinned shortcuts need API 26 (O). Older systems, a missing ShortcutManager or a launcher
        // that refuses pinning all end the call without feedback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        Intent intent = new Intent(context, (Class<?>) IRActivity.class);
        intent.setAction("android.intent.action.VIEW");
        // Tags launches from the shortcut with the extra wl_source=shortcut.
        intent.putExtra("wl_source", "shortcut");
        ShortcutInfo shortcutInfoBuild = new ShortcutInfo.Builder(context, "shortcut_ir").setShortLabel(context.getString(R.string.ir_remote)).setIcon(Icon.createWithResource(context, R.drawable.ir_ic_main_shortcut)).setIntent(intent).build();
        Intrinsics.checkNotNullExpressionValue(shortcutInfoBuild, "build(...)");
        Intent intentCreateShortcutResultIntent = shortcutManager.createShortcutResultIntent(shortcutInfoBuild);
        // The result intent gets the action action_shortcut_success and is wrapped in an immutable
        // broadcast PendingIntent, so the system broadcasts it once pinning succeeds.
        intentCreateShortcutResultIntent.setAction("action_shortcut_success");
        shortcutManager.requestPinShortcut(shortcutInfoBuild, PendingIntent.getBroadcast(context, 0, intentCreateShortcutResultIntent, PendingIntent.FLAG_IMMUTABLE).getIntentSender());
    }

    public static boolean hasShortcut(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // Only pinned shortcuts are checked, so a shortcut that exists only as dynamic with the
        // same id gives false.
        List<ShortcutInfo> pinnedShortcuts = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        Intrinsics.checkNotNullExpressionValue(pinnedShortcuts, "getPinnedShortcuts(...)");
        Iterable iterable = (Iterable) pinnedShortcuts;
        if ((iterable instanceof Collection) && ((Collection) iterable).isEmpty()) {
            return false;
        }
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            if (Intrinsics.areEqual(((ShortcutInfo) it.next()).getId(), "shortcut_ir")) {
                return true;
            }
        }
        return false;
    }

    public static boolean irInBack() {
        String vendorValue = TranSystemProperties.get("vendor.sys.ir.led.back");
        GlobalLogUtil globalLogUtil = LogUtil.INSTANCE;
        StringBuilder sb = new StringBuilder();
        String tag = TAG;
        sb.append(tag);
        sb.append("# vendor.sys.ir.led.back:");
        sb.append(vendorValue);
        globalLogUtil.i(sb.toString());
        String roValue = TranSystemProperties.get("ro.vendor.tran.ir.led.back");
        globalLogUtil.i(tag + "# ro.vendor.tran.ir.led.back:" + roValue);
        String odmValue = TranSystemProperties.get("ro.odm.tr_sensor.ir_led_back.support");
        globalLogUtil.i(tag + "# ro.odm.tr_sensor.ir_led_back.support:" + odmValue);
        // Any one of the three properties equal to "1" is enough, and any other value means false.
        // For example, vendor "0", ro "1" and odm "" give true.
        return Intrinsics.areEqual(vendorValue, "1") || Intrinsics.areEqual(roValue, "1") || Intrinsics.areEqual(odmValue, "1");
    }

    /**
     * Vibrates for 100 ms; does nothing when mVibrator was never set or the device has no
     * vibrator.
     */
    public static void vibrator() {
        Vibrator vibrator = mVibrator;
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        Vibrator vibrator2 = mVibrator;
        if (vibrator2 != null) {
            vibrator2.vibrate(100L);
        }
    }
}
