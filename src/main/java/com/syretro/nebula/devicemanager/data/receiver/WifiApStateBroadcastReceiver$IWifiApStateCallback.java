/*
 * Single-method callback that receives a boolean enabled state whenever Wi-Fi AP state changes are
 * reported.
 */
package com.syretro.nebula.devicemanager.data.receiver;

public interface WifiApStateBroadcastReceiver$IWifiApStateCallback {
    void onWifiApEnable(boolean enabled);
}
