/*
 * Hooks into app activity callbacks. On every resume, it checks whether notifications are enabled
 * both app-wide and on the app-named channel, then starts or stops the monitor service to match.
 * The other callbacks only log.
 */
package com.syretro.nebula.devices.modulewatch.spi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.syretro.nebula.devices.modulewatch.utils.NotificationUtil
import com.google.auto.service.AutoService
import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.service.AppNotificationManager
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.common.IAppLifeCycleSpi

/**
 * AutoService generates the service-loader entry that lets ServiceLoader discover this class as an
 * IAppLifeCycleSpi.
 */
@AutoService(value = [IAppLifeCycleSpi::class])
class NotificationMonitorServiceLifeCycleSpi : IAppLifeCycleSpi {

    override fun onCreate(activity: AppCompatActivity, savedInstanceState: Bundle?) {
        LogUtil.d("onCreate ")
    }

    override fun onResume(activity: AppCompatActivity) {
        val isNotifyEnabled = NotificationUtil.isNotificationEnabled(activity)
        val notificationChannelName =
                activity.getString(R.string.sybenex_app_name)
        // The channel is looked up by a name equal to the app-name string.
        val isNotificationChannelEnabled: Boolean = NotificationUtil.checkNotificationsChannelEnabled(
                activity,
                notificationChannelName
        )
        LogUtil.d("NotificationMonitorServiceSpi initNotificationMonitorService")
        // Both checks must pass. For example, if app notifications are on but the channel is off,
        // this is false and the monitor service is stopped.
        val isGranted: Boolean = isNotifyEnabled && isNotificationChannelEnabled

        // Because this runs on every resume, a permission change made in system settings takes
        // effect when the user returns.
        AppNotificationManager.startWatchtNotificationMonitorService(activity, isGranted)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.i("onSaveInstanceState ")

    }

    override fun onNewIntent(activity: AppCompatActivity, intent: Intent?) {
        LogUtil.i("onNewIntent ")
    }

    override fun onDestroy() {
        LogUtil.i("onDestroy ")
    }
}
