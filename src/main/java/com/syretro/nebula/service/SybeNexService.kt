/*
 * Runs a foreground service whose lifecycle is fanned out to every loaded ISybeNexServiceSpi
 * implementation. onCreate and onStartCommand both promote the service to the foreground first,
 * then call each implementation on the IO dispatcher inside lifecycleScope, passing the service
 * and that scope. onDestroy calls each implementation directly on the calling thread and then
 * removes the foreground notification. Binding is not offered, and START_NOT_STICKY means the
 * system does not recreate the service after killing it unless a new start arrives.
 */
package com.syretro.nebula.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.app.ISybeNexServiceSpi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Foreground service that forwards its lifecycle to every ISybeNexServiceSpi implementation loaded
 * through ServiceLoaderExt.
 */
internal class SybeNexService : LifecycleService() {
    private val TAG = SybeNexService::class.java.simpleName

    // 使用lazy委托确保线程安全的单例初始化
    private val mISybeNexServiceIml: List<ISybeNexServiceSpi> by lazy {
        // Loaded once, on first access, which normally happens inside the background coroutine
        // started by onCreate.
        ServiceLoaderExt.loadAll(ISybeNexServiceSpi::class.java)
    }

    // 通知相关常量
    private val NOTIFICATION_ID = 1000001
    /**
     * The notification and the channel must use this same id, or the notification has no channel
     * to post to on API 26 and above.
     */
    private val CHANNEL_ID = "sybenex_service_channel"

    override fun onBind(intent: Intent): IBinder? {
        LogUtil.i("$TAG onBind")
        // The super call keeps LifecycleService's lifecycle events in step even though no binder
        // is returned.
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        LogUtil.i("$TAG onCreate")

        // 首先启动前台服务
        startForegroundService()

        // 使用生命周期协程作用域，在后台线程执行初始化
        lifecycleScope.launch(Dispatchers.IO) {
            // The try wraps the whole loop, so an exception from one implementation skips onCreate
            // for every implementation after it.
            try {
                synchronized(mISybeNexServiceIml) {
                    for (sybeNexServiceIml in mISybeNexServiceIml) {
                        sybeNexServiceIml.onCreate(this@SybeNexService, lifecycleScope)
                    }
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG Service initialization error: $e")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i("$TAG: onDestroy")

        // 通知所有实现类服务将销毁
        for (sybeNexServiceIml in mISybeNexServiceIml) {
            // Each implementation gets its own try here, so one failing onDestroy does not stop
            // the rest from being notified.
            try {
                sybeNexServiceIml.onDestroy()
            } catch (e: Exception) {
                LogUtil.e("$TAG: Error while destroying service - ${sybeNexServiceIml.javaClass.simpleName}, ${e.message}")
            }
        }

        // 停止前台服务
        stopForeground(true)
        LogUtil.i("$TAG: Foreground service stopped")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.i("$TAG onStartCommand")

        // 重复调用前台服务启动
        startForegroundService()

        // 使用生命周期协程作用域，确保在生命周期结束时自动取消
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // As in onCreate, a throw from one implementation ends the loop for the remaining
                // ones on this start.
                mISybeNexServiceIml.forEach {
                    it.onStartCommand(this@SybeNexService, lifecycleScope, intent, flags, startId)
                }
            } catch (e: Exception) {
                LogUtil.e("$TAG Exception in onStartCommand: ${e.message}")
            }
        }

        // The superclass result is only logged; START_NOT_STICKY is what the system receives.
        LogUtil.i("$TAG onStartCommand result: ${super.onStartCommand(intent, flags, startId)}")
        return START_NOT_STICKY
    }

    /**
     * 启动前台服务
     */
    private fun startForegroundService() {
        // 仅当SDK版本大于等于8.0时启动前台服务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below API 26 the service keeps running as an ordinary background service with no
            // notification.
            LogUtil.w("$TAG startForegroundService was called on unsupported SDK version: ${Build.VERSION.SDK_INT}")
            return
        }

        try {
            createNotificationChannel()
            val notification = createNotification()

            // 启动前台服务
            LogUtil.i("$TAG startForeground")
            // From API 34 a foreground service has to state its type when starting, so data sync
            // is passed; older versions use the untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14及以上版本使用FOREGROUND_SERVICE_TYPE_DATA_SYNC
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                startForeground(NOTIFICATION_ID, notification)
            }
        } catch (e: Exception) {
            // A failure here is only logged, leaving the service running without foreground
            // status.
            LogUtil.e("$TAG startForeground Exception $e")
        }
    }

    /**
     * 创建通知
     */
    private fun createNotification(): Notification {
        // startForegroundService returns before reaching this below API 26, so the channel-based
        // builder is the branch that actually runs.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.sybenex_app_name))
                .setContentText("服务正在后台运行")
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true) // 设置为持续通知
                .build()
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
                .setContentTitle(getString(R.string.sybenex_app_name))
                .setContentText("服务正在后台运行")
                .setSmallIcon(R.drawable.notification_icon)
                .build()
        }
    }

    /**
     * 创建通知通道，适用于Android 8.0及以上版本
     */
    private fun createNotificationChannel() {
        // 仅当SDK大于等于Android 8.0才创建通知渠道
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return

        val channelName = resources.getString(R.string.sybenex_app_name)
        val notificationChannel = NotificationChannel(
            CHANNEL_ID,
            channelName,
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            // Low importance together with no lights or vibration keeps the ongoing notification
            // silent.
            enableLights(false)
            enableVibration(false)

            val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
            if (mNotificationManager != null) {
                // Runs on every foreground start; re-creating a channel with an existing id does
                // not add a second channel.
                mNotificationManager.createNotificationChannel(this)
            } else {
                LogUtil.e("$TAG NotificationManager is null, failed to create notification channel")
            }
        }
    }
}
