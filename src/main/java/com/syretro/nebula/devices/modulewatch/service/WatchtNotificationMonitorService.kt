/*
 * A notification listener service that logs its lifecycle callbacks and forwards each posted
 * notification into AppNotificationManager's shared flow. It launches that forwarding on the
 * manager's stored scope, using GlobalBean.mDispatcher.
 */
package com.syretro.nebula.devices.modulewatch.service

import android.content.Intent
import android.os.IBinder
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import kotlinx.coroutines.launch

class WatchtNotificationMonitorService : NotificationListenerService() {

    val TAG = "WatchtNotificationMonitorService"
    override fun onCreate() {
        super.onCreate()
        LogUtil.i("$TAG, onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i("$TAG,onStartCommand ")
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        LogUtil.i("$TAG,  onBind")
        return super.onBind(intent)
    }

    override fun onNotificationPosted(sbn: StatusBarNotification?) {
        super.onNotificationPosted(sbn)
        LogUtil.i("$TAG, onNotificationPosted sbn:$sbn")
        sbn?.let {
            // If no scope is stored, the notification is dropped. Because the coroutine belongs to
            // the owner's scope, it is cancelled when that owner is destroyed.
            AppNotificationManager.mLifecycleCoroutineScope?.launch(
                    GlobalBean.mDispatcher
            ) {
                AppNotificationManager.mShareStateFlow.emit(it)
            }
        }
    }
}
