package com.syretro.nebula.devices.modulewatch.service

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import android.app.Notification
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Jobs 6.12 and 6.8: the watch's service, started for a watch, keeps an ongoing step notification
 * that opens the watch's page, and receives the phone notifications the monitor service posts.
 */
@RunWith(RobolectricTestRunner::class)
class WatchConnectNotificationServiceTest {

    @After
    fun tearDown() {
        AppNotificationManager.mLifecycleOwner = null
        AppNotificationManager.mLifecycleCoroutineScope = null
        GlobalContext.stopKoin()
    }

    private fun startForWatch(mac: String): WatchConnectNotificationService {
        val app: Application = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WatchConnectNotificationService::class.java)
            .putExtra("behavior", "start_foreground").putExtra("mac", mac).putExtra("title", "Tempo W")
        val controller = Robolectric.buildService(WatchConnectNotificationService::class.java, intent).create()
        controller.startCommand(0, 1)
        val service = controller.get()
        // The command runs on the IO dispatcher.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(service).lastForegroundNotification != null && AppNotificationManager.mLifecycleCoroutineScope != null) break
            Thread.sleep(25)
        }
        return service
    }

    @Test
    fun startedServiceShowsStepNotificationOpeningTheWatchPage() {
        val service = startForWatch("AA:BB:CC:DD:EE:03")
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        val opened = shadowOf(notification!!.contentIntent).savedIntent
        assertEquals(WatchControlActivity::class.java.name, opened.component?.className)
        assertEquals("AA:BB:CC:DD:EE:03", opened.getStringExtra("device_control_mac"))
        assertEquals("Tempo W", opened.getStringExtra("device_control_name"))
    }

    @Test
    fun postedPhoneNotificationReachesTheWatchService() {
        startForWatch("AA:BB:CC:DD:EE:04")
        val sbn = StatusBarNotification(
            "com.whatsapp", "com.whatsapp", 7, null, Process.myUid(), 0,
            Notification(), UserHandle.getUserHandleForUid(Process.myUid()), null, 1234L
        )
        WatchtNotificationMonitorService().onNotificationPosted(sbn)
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AppNotifyList.appCache.isNotEmpty()) break
            Thread.sleep(25)
        }
        assertTrue(AppNotifyList.appCache.any { it.packageName == "com.whatsapp" })
    }
}
