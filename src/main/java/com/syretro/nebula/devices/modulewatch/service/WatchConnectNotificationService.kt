/*
 * Keeps a foreground notification that shows today's step count and calories for a watch, and can
 * merge the system's posted notifications into a shared cache. Start intents carry a "behavior"
 * extra, and onStartCommand dispatches on it in a coroutine: "start_foreground" loads the device
 * config and identity fields, posts the notification, then starts the step listener and the
 * notification collector. After that, the step and sync listeners call foregroundNotification
 * again to refresh the text. onCreate loads the last MAC's config, sets call handling and
 * registers the sync and time-tick hooks, and onDestroy removes them.
 */
package com.syretro.nebula.devices.modulewatch.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.syretro.nebula.devices.modulewatch.device.StepChangeListener
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.receiver.TimeReceiver
import com.syretro.nebula.devices.modulewatch.utils.LogUtil
import com.syretro.nebula.devices.modulewatch.utils.TelUtil
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.devices.modulewatch.viewmodel.OnSyncDataListener
import com.syretro.nebula.devices.modulewatch.viewmodel.TimeTickListener
import com.syretro.nebula.librarybase.db.WatchConfigEntity

import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 手表连接前台/消息通知服务
 *
 */
class WatchConnectNotificationService : LifecycleService() {
    /**
     * 用于设置一次channel
     */
    private var mSetChannel = false

    /**
     * 通知栏监听通知数据
     */
    private var notificationMonitorJob: Job? = null

    @JvmField val TAG = "NotificationMonitorService"

    /**
     * Loaded in onCreate from the last MAC and replaced by "start_foreground" or "reload_config";
     * its macAddress picks whose steps are shown, and a null config queries with an empty MAC.
     */
    private var mWatchConfig: WatchConfigEntity? = null

    /**
     * Set only from the "mac" extra, so it stays empty when that extra is absent, even though
     * mWatchConfig then falls back to the last MAC.
     */
    @JvmField var mMac = ""
    private var mTitle = ""
    private var mIcon = ""
    private var mPid = ""

    /**
     * 步数变化监听
     */
    private val mStepChangeListener = StepChangeListener(this::foregroundNotification)

    /**
     * Rebuilds the notification on each sync callback; registered in onCreate and removed in
     * onDestroy.
     */
    private val mOnSyncDataListener = OnSyncDataListener(this::foregroundNotification)

    /**
     * Added to TimeReceiver in onCreate and removed in onDestroy.
     */
    private val mOnTimeTick = TimeTickListener(this, 1)

    companion object {
        // Set to true after the first foregroundNotification run on API 26+; nothing in this class
        // sets it back to false.
        var isInitNotificationChannel = false
    }

    /**
     * 允许或监听通知栏消息
     *
     * @param isAllow
     */
    private suspend fun startNotificationMonitorService(isAllow: Boolean) {
        LogUtil.i("$TAG,startNotificationMonitorService:$isAllow")
        if (isAllow) {
            val notificationEnable =
                try {
                    // A failure while checking the permission counts as disabled, so no collector
                    // is started.
                    NotificationManagerCompat.from(this).areNotificationsEnabled()
                } catch (e: Exception) {
                    LogUtil.e(e.message ?: "")
                    false
                }
            LogUtil.i("$TAG,notificationEnable:$notificationEnable")
            if (notificationEnable) {
                AppNotificationManager.initCoroutineScope(this)
                // Cancelling the earlier job first keeps repeated start requests from running two
                // collectors that would each merge every emission into the cache.
                notificationMonitorJob?.cancel()
                notificationMonitorJob = lifecycleScope.launch(Dispatchers.IO) {
                    // Each emission is appended to the cache and sorted by postTime, oldest first.
                    // For example, a cache [5] plus an emission [3, 9] becomes [3, 5, 9].
                    AppNotificationManager.mShareStateFlow.collect { fullNotificationList ->
                        //处理通知
                        val mergedList =
                            (AppNotifyList.appCache + fullNotificationList).sortedBy { it.postTime }.toMutableList()
                        // mergedList is a new list built by plus and toMutableList, so clearing
                        // the old cache does not empty it.
                        AppNotifyList.appCache.clear()
                        AppNotifyList.appCache = mergedList
                    }
                }
            }
        } else {
            // Disabling drops the manager's owner and scope references and stops the collector,
            // but leaves the cached list in place.
            AppNotificationManager.mLifecycleOwner = null
            AppNotificationManager.mLifecycleCoroutineScope = null
            notificationMonitorJob?.cancel()
        }
    }

    /**
     * 通知栏权限通知
     */
    fun foregroundNotification() {
        // Below API 26 the whole method does nothing, because channels and the channel-id Builder
        // need Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelId = getString(R.string.sybenex_app_name)
            val channelDescription = getString(R.string.module_device_watch_health)
            // Guards channel creation once per service instance; the app-name string is the
            // channel id and the health string is its visible name.
            if (!mSetChannel) {
                mSetChannel = true
                //创建通知渠道级别
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val manager: NotificationManager =
                        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                    //创建渠道对象
                    val notificationChannel =
                        NotificationChannel(
                            channelId,
                            channelDescription,
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                    //在系统中注册该渠道
                    manager.createNotificationChannel(notificationChannel)
                }
            }
            val stepInfo =
                WatchBleUtil.queryStepInfo(
                    this.applicationContext,
                    mWatchConfig?.macAddress ?: "",
                    Calendar.getInstance().time
                )
            // When there is no record for today, both values become 0.
            val step = stepInfo?.step ?: 0
            val calories = stepInfo?.calories?.toInt() ?: 0
            // The extras carry the current device identity, so tapping opens the control screen
            // for that watch and asks it to connect.
            val intentActivity = Intent(this@WatchConnectNotificationService, WatchControlActivity::class.java)
            intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intentActivity.putExtra("device_control_mac", mMac)
            intentActivity.putExtra("device_control_name", mTitle)
            intentActivity.putExtra("device_control_icon", mIcon)
            intentActivity.putExtra("device_control_pid", mPid)
            intentActivity.putExtra("need_connect", true)
            intentActivity.putExtra("need_show_gdpr_dialog", true)
            // The number format follows the default locale; for example, 1234 calories shows as
            // "1,234" in US English.
            val notification = Notification.Builder(applicationContext, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(getString(R.string.module_device_watch_notification))
                .setContentText(
                    getString(
                        R.string.module_device_watch_notification_desc,
                        step,
                        NumberFormat.getInstance(Locale.getDefault()).format(calories)
                    )
                )
                .setContentIntent(
                    PendingIntent.getActivity(
                        applicationContext,
                        234,
                        intentActivity,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .build()
            //设置为前台服务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // The fixed id 100 makes each call replace the same notification, which is how
                // step and sync updates refresh it. On API 34+, FOREGROUND_SERVICE_TYPE_MANIFEST
                // also adds every type declared in the manifest.
                this.startForeground(
                    100, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_REMOTE_MESSAGING or ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
                )
            } else {
                this.startForeground(
                    100, notification
                )
            }
            LogUtil.d("$TAG,foregroundNotification")
            isInitNotificationChannel = true
        }
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i("$TAG, onCreate")
        try {
            // Any failure here, including a null config hitting the !! below, is logged, and the
            // rest of onCreate still runs.
            val lastMac = GlobalBean.getLastMac(this.applicationContext)
            LogUtil.i("$TAG,lastMac:$lastMac")
            mWatchConfig = GlobalBean.getWatchConfigEntity(lastMac)
            // Call-in turns the phone-call listener on or off; the reject flag is passed to the
            // watch only when call-in is enabled.
            if (mWatchConfig!!.callIn) {
                TelUtil.callInListener(this.applicationContext, true)
                WatchBleUtil.setEndCall(mWatchConfig?.reject ?: false)
            } else {
                TelUtil.callInListener(this.applicationContext, false)
            }
        } catch (e: Exception) {
            LogUtil.e(e.message ?: "")
        }
        // 添加数据同步监听
        WatchBleUtil.addOnSyncDataListener(mOnSyncDataListener)
        // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so the shared
        // TimeReceiver instance is registered on the application context.
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIME_TICK)
        // From Android 13 the overload that takes an export flag is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.applicationContext.registerReceiver(TimeReceiver.INSTANCE, filter, Context.RECEIVER_EXPORTED)
        } else {
            this.applicationContext.registerReceiver(TimeReceiver.INSTANCE, filter)
        }
        TimeReceiver.addOnTimeTick(mOnTimeTick)
    }

    override fun onDestroy() {
        // Passing true removes the foreground notification as well.
        stopForeground(true)
        LogUtil.w("$TAG, onDestroy")
        //移除数据同步监听
        WatchBleUtil.removeOnSyncDataListener(mOnSyncDataListener)
        WatchBleUtil.mStepChangeListenerList.remove(mStepChangeListener)
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is logged so the cleanup below still runs.
            this.applicationContext.unregisterReceiver(TimeReceiver.INSTANCE)
        } catch (e: IllegalArgumentException) {
            LogUtil.e(e.message ?: "")
        }
        TimeReceiver.removeOnTimeTick(mOnTimeTick)
        super.onDestroy()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The coroutine on GlobalBean.mDispatcher does the work, so this method returns at once
        // with LifecycleService's default result.
        lifecycleScope.launch(GlobalBean.mDispatcher) {
            try {
                LogUtil.i("$TAG,onStartCommand behavior:${intent?.getStringExtra("behavior")}")
                when (intent?.getStringExtra("behavior")) {
                    "start_foreground" -> {
                        val mac = intent.getStringExtra("mac") ?: GlobalBean.getLastMac(this@WatchConnectNotificationService.applicationContext)
                        mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
                        mMac = intent.getStringExtra("mac") ?: ""
                        mTitle = intent.getStringExtra("title") ?: ""
                        mIcon = intent.getStringExtra("icon") ?: ""
                        mPid = intent.getStringExtra("pid") ?: ""
                        // The notification is posted before the step listener and the collector
                        // start, so it shows before any step update arrives.
                        foregroundNotification()
                        WatchBleUtil.addStepChangeListener(mStepChangeListener)
                        startNotificationMonitorService(true)
                    }
                    "reload_config" -> {
                        val mac = intent.getStringExtra("mac") ?: GlobalBean.getLastMac(this@WatchConnectNotificationService.applicationContext)
                        mWatchConfig = GlobalBean.getWatchConfigEntity(mac)
                    }
                    "start_monitor_service" -> {
                        startNotificationMonitorService(true)
                    }
                    "stop_monitor_service" -> {
                        startNotificationMonitorService(false)
                    }
                    "stop_foreground" -> {
                        // This removes the notification and the foreground state only; the service
                        // itself keeps running until it is stopped.
                        stopForeground(STOP_FOREGROUND_REMOVE)
                        WatchBleUtil.mStepChangeListenerList.remove(mStepChangeListener)
                        startNotificationMonitorService(false)
                    }
                    "reload_step" -> {
                        // Rebuilds the notification with fresh step and calorie values from the
                        // database.
                        foregroundNotification()
                    }
                    "ble_connect" -> {
                        val mac = intent.getStringExtra("mac") ?: GlobalBean.getLastMac(this@WatchConnectNotificationService.applicationContext)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e(e.message ?: "")
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
