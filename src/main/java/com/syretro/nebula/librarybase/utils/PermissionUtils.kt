/*
 * Checks whether location services are switched on and whether the location permissions and, on
 * Android 12 and later, the nearby-device Bluetooth permissions are granted. It also shows a
 * dialog asking the user to grant nearby-device access by hand. The checks keep no state, and each
 * permission check stops at the first denied permission, logs it and returns false. Both dialog
 * methods load an HTML string resource, reduce it to plain text, and pass it with the caller's
 * callback to ScanProcessDialogHelper.
 */
package com.syretro.nebula.librarybase.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.text.Html
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.syretro.nebula.R

object PermissionUtils {

    private const val TAG = "PermissionUtils"

    fun isLocationEnable(context: Context): Boolean {
        // 获取位置管理服务
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        if (locationManager == null) { // 无法获取位置服务
            return false
        }
        //如果安卓版本大于等于9.0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {

            val gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) // GPS定位
            val network =
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) // 网络定位
            gps || network
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted. Fine location is checked
     * first, so the log names only the first denied permission.
     */
    fun isLocationPermissionAccpet(context: Context): Boolean {
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.w(TAG + "," + Manifest.permission.ACCESS_FINE_LOCATION + " permission deny")
            return false
        }
        return if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.w(TAG + "," + Manifest.permission.ACCESS_COARSE_LOCATION + " permission deny")
            false
        } else true
    }

    fun isNearbyDevicesPermissionAccpet(context: Context): Boolean {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12, so on
        // older releases this method always reports granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtil.w("$TAG,BLUETOOTH_SCAN permission deny")
                return false
            }
            return if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.BLUETOOTH_CONNECT
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                LogUtil.w("$TAG,BLUETOOTH_CONNECT permission deny")
                false
            } else true
        }
        return true
    }

    fun showNearbyDevicesOpenPermissionDialog(fragment: Fragment, callback: (isGoto: Any?) -> Unit) {

        // If the fragment is not attached, activity is null, no dialog is shown and the callback
        // is never called.
        fragment.activity?.apply {
            val nearbyDesc = fragment.getString(R.string.module_device_manger_ask_for_nearby_devce_permission)
            // Parsing the HTML and then calling toString keeps the text and drops the markup.
            val nearbyDescSpanned = Html.fromHtml(nearbyDesc, Html.FROM_HTML_MODE_LEGACY)
            val permissionDesc = nearbyDescSpanned.toString()
            ScanProcessDialogHelper(this)
                .showManualOpenPermissionDialog(permissionDesc, callback)
        }
    }

    fun showNearbyDevicesOpenPermissionDialog(activity: AppCompatActivity, callback: (isGoto: Any?) -> Unit) {
        val nearbyDesc = activity.getString(R.string.module_device_manger_ask_for_nearby_devce_permission)
        val nearbyDescSpanned = Html.fromHtml(nearbyDesc, Html.FROM_HTML_MODE_LEGACY)
        val permissionDesc = nearbyDescSpanned.toString()
        ScanProcessDialogHelper(activity)
            .showManualOpenPermissionDialog(permissionDesc, callback)
    }
}
