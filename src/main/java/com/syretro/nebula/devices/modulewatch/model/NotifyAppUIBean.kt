package com.syretro.nebula.devices.modulewatch.model

import android.content.pm.PackageInfo
import androidx.lifecycle.MutableLiveData

/**
 * One row of the notification app list: the installed app and whether its notifications are
 * forwarded to the watch.
 */
class NotifyAppUIBean {
    var packageInfo: PackageInfo? = null
    var enable: MutableLiveData<Boolean> = MutableLiveData(false)
}
