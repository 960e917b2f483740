package com.transsion.dorrezo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo;
import com.dorrezo.localconnectprotocol.bean.VsimDeviceInfoBean;

import mifi.auth.IntValue;

import oneid.TimeRecordUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds its last seen Wi-Fi state and connection across broadcasts.
 */
public abstract class WifiStateChangeBroadcastReceive extends BroadcastReceiver {
    public int lastWifiState;
    public boolean wasConnected;

    /**
     * The phone joined a Wi-Fi network while no device is marked connected; the page checks
     * whether it is the device's network. (The page-specific handling of an older HomeActivity is
     * in WifiStateChangeBroadcastReceive.2.java.)
     */
    public abstract void wifiConnected();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.net.wifi.STATE_CHANGE".equals(intent.getAction())) {
            NetworkInfo net = intent.getParcelableExtra("networkInfo");
            // Assumes the networkInfo extra is always present.
            if (NetworkInfo.State.DISCONNECTED.equals(net.getState())) {
                MbbDeviceInfo.isHasConnected();
                // Only a connected-to-disconnected change resets the device state. A disconnect
                // before any connect is ignored, and so are repeated disconnects.
                if (wasConnected) {
                    MbbDeviceInfo.setHasConnected(false);
                    VsimDeviceInfoBean.setInstance(null);
                    MbbDeviceInfo.setMbbDeviceType(0);
                    // Leaving the device's network clears the reminder's close time and the
                    // connected device.
                    TimeRecordUtils.recordTime(context, "recharge_reminder_close_time");
                    EventBus.getDefault().post(new IntValue(2));
                    TimeRecordUtils.recordTime(context, "connected_device");
                }
                wasConnected = false;
            } else if (NetworkInfo.State.CONNECTED.equals(net.getState())) {
                // Device info is cleared and the page told only if no device is marked connected
                // yet.
                if (!MbbDeviceInfo.isHasConnected()) {
                    MbbDeviceInfo.cleanMbbDeviceInfo();
                    wifiConnected();
                }
                // Set on every CONNECTED broadcast, so the next DISCONNECTED one resets the device
                // state.
                wasConnected = true;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            // lastWifiState starts at 0, which is WIFI_STATE_DISABLING, so a first DISABLING
            // broadcast counts as no change. Intermediate states only update lastWifiState; events
            // are posted just for DISABLED and ENABLED.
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
