/*
 * Prepares the cast screen by setting up its view model and views, creating a dim-screen wake
 * lock, then showing the device name.
 */
package com.syretro.nebula.devices.moduletv.ui

import android.content.Context
import android.os.PowerManager
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.CoroutineScope

/**
 * The scope is used only for its class name as the wake lock tag, and the lock is created but not
 * acquired here.
 */
internal suspend fun TvCastActivity.setUp(scope: CoroutineScope) {
    initViewModel()
    initViews()
    (applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager)
        .let { manager ->
            wakeLock =
                manager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                    scope::class.java.simpleName
                )
        }
    //显示TV显示名称
    LogUtil.i("mDeviceInfo : $mDeviceInfo")
    showDeviceName()
}
