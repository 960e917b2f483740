/*
 * Starts or stops the notification listener service depending on whether notifications are
 * granted, then reports the outcome to WatchConnectNotificationService through a "behavior" extra.
 * It also keeps one lifecycle owner and that owner's coroutine scope.
 * WatchtNotificationMonitorService launches its emissions into mShareStateFlow from that scope.
 * initCoroutineScope stores both references and registers this object as an observer. When that
 * owner is destroyed, the observer is removed and both references are cleared. Until
 * initCoroutineScope runs again, posted notifications are not forwarded.
 */
package com.syretro.nebula.devices.modulewatch.service

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import kotlinx.coroutines.flow.MutableSharedFlow
import android.service.notification.StatusBarNotification

object AppNotificationManager : LifecycleEventObserver {

    /**
     * Created with no replay and no buffer, so a value emitted while nothing collects is lost.
     */
    val mShareStateFlow = MutableSharedFlow<StatusBarNotification>()

    var mLifecycleOwner: LifecycleOwner? = null

    var mLifecycleCoroutineScope: LifecycleCoroutineScope? = null

    /**
     * 根据是否有通知权限开启或关闭通知监听服务,并把结果告知 WatchConnectNotificationService
     */
    fun startWatchtNotificationMonitorService(activity: Activity, isGranted: Boolean) {
        // Until the channel is set up, nothing is started, stopped or reported.
        if (!WatchConnectNotificationService.isInitNotificationChannel) {
            LogUtil.w("AppNotificationManager,initNotifacationChannel :${WatchConnectNotificationService.isInitNotificationChannel} ")
            return
        }
        LogUtil.d("AppNotificationManager,startWatchtNotificationMonitorService:$isGranted")

        val monitorServiceIntent = Intent(activity, WatchtNotificationMonitorService::class.java)

        val behavior: String
        if (isGranted) {
            activity.startService(monitorServiceIntent)
            behavior = "start_monitor_service"
        } else {
            activity.stopService(monitorServiceIntent)
            behavior = "stop_monitor_service"
        }
        //上报通知情况
        val intent = Intent(activity, WatchConnectNotificationService::class.java).apply {
            this.putExtra("behavior", behavior)
        }
        // The report is sent whether the monitor service was started or stopped.
        activity.startService(intent)
    }

    /**
     * Makes owner's scope the one that forwards posted notifications, until owner is destroyed.
     */
    fun initCoroutineScope(owner: LifecycleOwner) {
        mLifecycleOwner = owner
        mLifecycleCoroutineScope = owner.lifecycleScope
        // The observer is added inside a coroutine on the main dispatcher, since LifecycleRegistry
        // requires addObserver to be called on the main thread.
        owner.lifecycleScope.launch(Dispatchers.Main) { initCoroutineScopeBlock(owner, this@AppNotificationManager) }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only the stored owner's destroy event clears the references, so a destroy event from any
        // other observed owner leaves them in place.
        if (event == Lifecycle.Event.ON_DESTROY && source == mLifecycleOwner) {
            mLifecycleOwner?.let {
                it.lifecycle.removeObserver(this)
            }
            mLifecycleOwner = null
            mLifecycleCoroutineScope = null
        }
    }
}
