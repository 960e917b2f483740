/*
 * Reports whether device location is switched on, using the LocationManager from the application
 * context and returning false if none is available.
 */
package com.syretro.nebula.librarybase.utils.permission

import android.content.Context.LOCATION_SERVICE
import android.location.LocationManager
import android.os.Build
import com.syretro.nebula.librarybase.app.CommonApplication

/**
 * 权限帮助类
 */
object GpsPermissionUtil {

    /**
     * 检测GPS是否开启
     */
    fun checkGpsEnable(): Boolean {
        val locationManager =
            CommonApplication.getApplication().getSystemService(LOCATION_SERVICE) as LocationManager?
                ?: return false

        // From Android 9 the single location switch is read; before that, either provider counts,
        // so GPS off with network on gives true.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            locationManager.isLocationEnabled
        } else {
            val status1 = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val status2 = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            status1 || status2
        }
    }
}
