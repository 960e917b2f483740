/*
 * Single-method callback that receives a boolean telling whether Wi-Fi has been switched on or
 * off.
 */
package com.syretro.nebula.devicemanager.data.receiver;

public interface WifiStateBroadcastReceiver$IWifiStateCallback {
    void onWifiEnable(boolean enabled);
}
