package com.syretro.nebula.devices.modulewatch.service

import android.service.notification.StatusBarNotification

/**
 * The phone notifications the watch service last received from the notification monitor, oldest
 * first.
 */
object AppNotifyList {
    var appCache: MutableList<StatusBarNotification> = ArrayList()
}
