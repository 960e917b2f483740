package com.syretro.nebula.devicemanager

import android.content.Context
import android.content.pm.PackageManager
import com.syretro.nebula.application.SybenexApplication

/**
 * The app on its second start: the first start's APK scan left the device-list classes it found
 * (package com.syretro.nebula.device.all) in the "deviceList" cache under this version, which the device
 * manager's local repository reads instead of scanning again (Robolectric has no dex to scan).
 */
class SecondStartApplication : SybenexApplication() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        val info = base.packageManager.getPackageInfo(base.packageName, PackageManager.GET_CONFIGURATIONS)
        @Suppress("DEPRECATION")
        base.getSharedPreferences("deviceList", Context.MODE_PRIVATE).edit()
            .putString("LAST_VERSION_NAME", info.versionName).putInt("LAST_VERSION_CODE", info.versionCode)
            .putStringSet("deviceList", listOf("DEVICE_TV", "DEVICE_WATCHS", "DORREZO", "ROUTER")
                .map { "com.syretro.nebula.device.all.${it}_DeviceList" }.toSet()).commit()
    }
}
