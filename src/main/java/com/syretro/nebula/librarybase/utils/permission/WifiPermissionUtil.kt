/*
 * Provides stateless Wi-Fi checks and actions: whether the nearby-devices permission is held,
 * whether Wi-Fi is enabled, and attempts to turn it on through WifiManager. The permission check
 * treats versions below API 33 as granted. The enabling calls depend on the value setWifiEnabled
 * returns, and openWifi falls back to the Wi-Fi settings page when that value is false.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.utils.LogUtil

object WifiPermissionUtil {
    private val TAG: String = "WifiPermissionUtil"

    /** 检查wifi 附近设备的权限 **/
    fun checkHasNearbyWifiDevicePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val result = BasePermissionUtil.checkHasPermission(Manifest.permission.NEARBY_WIFI_DEVICES)
            LogUtil.i("$TAG 检查是否有wifi附件的设备权限: $result")
            result
        } else {
            // The permission does not exist before API 33, so there is nothing to grant.
            true
        }
    }

    /** 检查Wifi开关 **/
    fun checkWifiSwitchIsOpen(): Boolean {
        // Uses the application context, so no activity is needed for the check.
        val wifiManager =
            CommonApplication.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        return wifiManager.isWifiEnabled
    }

    /**
     * 确保打开wifi
     * @return true: 已打开或者执行打开
     */
    fun insureWifiOpen(activity: Activity): Boolean {
        val wifiManager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (!wifiManager.isWifiEnabled) {
            // Returns what setWifiEnabled reports, which says whether the request was accepted
            // rather than whether Wi-Fi is already on.
            return wifiManager.setWifiEnabled(true)
        }
        return true
    }

    /** 打开wifi, 或者跳转打开wifi页面 **/
    fun openWifi(activity: Activity) {
        val wifiManager = activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val openWifi = wifiManager.setWifiEnabled(true)
        // When enabling is not accepted, the user is sent to the Wi-Fi settings page; no result is
        // awaited here.
        if (!openWifi) {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            activity.startActivity(intent)
        }
    }

}
