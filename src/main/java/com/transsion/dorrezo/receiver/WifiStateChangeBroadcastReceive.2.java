/*
 * Reacts to Wi-Fi broadcasts for HomeActivity. When the phone leaves a network after being
 * connected, it clears the device state, brings the home page forward if the app is in the
 * foreground, records two times, resets the device view and may schedule a reconnect. When the
 * phone joins a network while no device is marked connected, it clears the device info and posts a
 * delayed action on the activity's handler. Radio on and off changes post IntValue 6 and 7 on
 * EventBus. wasConnected and lastWifiState carry state between broadcasts, so each transition is
 * acted on once.
 */
package com.transsion.dorrezo.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;
import com.transsion.dorrezo.home.HomeActivity;
import com.transsion.dorrezo.home.HomeActivity$registerReceiver$1;
import com.transsion.dorrezo.home.HomeActivity$registerReceiver$1$$ExternalSyntheticLambda0;

import java.util.List;

import mifi.auth.IntValue;

import oneid.TimeRecordUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class WifiStateChangeBroadcastReceive extends BroadcastReceiver {
    /**
     * Starts at 0, which is WIFI_STATE_DISABLING, so the first DISABLED (1) or ENABLED (3)
     * broadcast is reported.
     */
    public int lastWifiState;
    /**
     * Set by a CONNECTED broadcast. It gates the disconnect work, so repeated DISCONNECTED
     * broadcasts act only on the first one.
     */
    public boolean wasConnected;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // This action string is WifiManager.NETWORK_STATE_CHANGED_ACTION; states other than
        // CONNECTED and DISCONNECTED leave wasConnected unchanged.
        if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            NetworkInfo net = intent.getParcelableExtra("networkInfo");
            if (NetworkInfo.State.DISCONNECTED.equals(net.getState())) {
                MbbDeviceInfo.isHasConnected();
                if (wasConnected) {
                    MbbDeviceInfo.setHasConnected(false);
                    VsimDeviceInfoBean.setInstance(null);
                    MbbDeviceInfo.setMbbDeviceType(0);
                    // The activity is read from the HomeActivity$registerReceiver$1 subclass this
                    // receiver runs as.
                    HomeActivity activity = ((HomeActivity$registerReceiver$1) this).activity;
                    HomeActivity.getTag(activity);
                    // 应用在前台时，将主页带到前台
                    if (activity != null) {
                        List<ActivityManager.RunningAppProcessInfo> processes =
                                ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                                        .getRunningAppProcesses();
                        if (processes != null) {
                            for (ActivityManager.RunningAppProcessInfo info : processes) {
                                if (info.processName.equals(activity.getPackageName())
                                        && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                    Intent homeIntent = new Intent(activity, HomeActivity.class);
                                    // SINGLE_TOP with CLEAR_TOP brings an existing HomeActivity to
                                    // the top and closes the activities above it, instead of
                                    // starting a second copy.
                                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    activity.startActivity(homeIntent);
                                    break;
                                }
                            }
                        }
                    }
                    TimeRecordUtils.recordTime(activity, "recharge_reminder_close_time");
                    HomeActivity.getTag(activity);
                    HomeActivity.isInForeground(activity);
                    // IntValue(2) is posted and the device view reset only while HomeActivity is
                    // in the foreground.
                    if (HomeActivity.isInForeground(activity)) {
                        HomeActivity.getTag(activity);
                        EventBus.getDefault().post(new IntValue(2));
                        activity.resetDeviceView();
                    }
                    // With auto-connect on, lambda variant 0 runs on the activity's handler after
                    // 3000 ms; the connect path below uses variant 1 after 2000 ms.
                    if (activity.isAutoConnectEnabled()) {
                        HomeActivity.getHandler(activity)
                                .postDelayed(new HomeActivity$registerReceiver$1$$ExternalSyntheticLambda0(activity, 0), 3000L);
                    }
                    activity.refreshConnectState();
                    TimeRecordUtils.recordTime(context, "connected_device");
                }
                wasConnected = false;
            } else if (NetworkInfo.State.CONNECTED.equals(net.getState())) {
                HomeActivity activity = ((HomeActivity$registerReceiver$1) this).activity;
                HomeActivity.getTag(activity);
                // If a device is already marked connected, its info is kept and nothing is
                // scheduled.
                if (!MbbDeviceInfo.isHasConnected()) {
                    MbbDeviceInfo.cleanMbbDeviceInfo();
                    HomeActivity.getHandler(activity)
                            .postDelayed(new HomeActivity$registerReceiver$1$$ExternalSyntheticLambda0(activity, 1), 2000L);
                }
                wasConnected = true;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // A missing extra yields WIFI_STATE_UNKNOWN, which is stored but posts nothing. For
            // example, ENABLING followed by ENABLED posts 6 once, and a repeated ENABLED broadcast
            // posts nothing.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (lastWifiState != state) {
                lastWifiState = state;
                if (state == WifiManager.WIFI_STATE_DISABLED) {
                    EventBus.getDefault().post(new IntValue(7));
                } else if (state == WifiManager.WIFI_STATE_ENABLED) {
                    EventBus.getDefault().post(new IntValue(6));
                }
            }
        }
    }
}
