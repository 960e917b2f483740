package com.syretro.nebula.devices.modulewatch.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import com.syretro.nebula.R

/**
 * Checks of the notification permissions the watch needs: posting notifications (the ongoing
 * step notification) and reading them (forwarding them to the watch).
 */
object NotificationUtil {

    /** Whether the app may post notifications at all. */
    fun isNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /**
     * Whether the app's channel named [channelName] (matched by name or id) is enabled. A channel
     * not created yet counts as enabled; before Android O there are no channels.
     */
    fun checkNotificationsChannelEnabled(context: Context, channelName: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = manager.notificationChannels.firstOrNull {
            it.name?.toString() == channelName || it.id == channelName
        } ?: return true
        return channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    /**
     * True when the app may read notifications. Otherwise it asks the user, returns false, and on
     * consent runs [onOpenSetting] and opens the notification access settings.
     */
    fun notificationDialog(activity: Activity, onOpenSetting: () -> Unit): Boolean {
        if (NotificationManagerCompat.getEnabledListenerPackages(activity).contains(activity.packageName)) {
            return true
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.module_device_watch_notification_access)
            .setMessage(R.string.module_device_watch_notification_access_desc)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onOpenSetting.invoke()
                try {
                    activity.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))
                } catch (e: Exception) {
                    LogUtil.e(e.message ?: "")
                }
            }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.cancel() }
            .show()
        return false
    }
}

/** [NotificationUtil.notificationDialog] for this activity. */
fun Activity.notificationDialog(onOpenSetting: () -> Unit): Boolean =
    NotificationUtil.notificationDialog(this, onOpenSetting)

/** Whether the app may read the phone's notifications (the listener access is granted). */
fun Context.isNotificationUsedEnabled(): Boolean =
    NotificationManagerCompat.getEnabledListenerPackages(this).contains(packageName)
