/*
 * Starts the watch service for one watch through a Robolectric service controller and checks three
 * things: its foreground step notification, the clock frame it writes on a minute tick, and phone
 * notifications reaching its app list. Each test starts the service with startForWatch, which
 * waits for the foreground notification and the shared notification scope. tearDown destroys the
 * service and clears the state that AppNotificationManager and Koin keep between tests.
 */
package com.syretro.nebula.devices.modulewatch.service

import android.app.Application
import android.content.Intent
import android.os.Process
import android.os.UserHandle
import android.service.notification.StatusBarNotification
import android.app.Notification
import android.Manifest
import android.bluetooth.BluetoothAdapter
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.utils.WatchBleUtil
import com.syretro.nebula.start.Waits
import com.yc.pedometer.sdk.BluetoothLeService
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import java.util.Calendar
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
 * The watch's service, started for a watch, keeps an ongoing step notification
 * that opens the watch's page, sets the linked watch's clock each minute, and receives the phone
 * notifications the monitor service posts.
 */
@RunWith(RobolectricTestRunner::class)
class WatchConnectNotificationServiceTest {

    /**
     * Kept so tearDown can destroy the service that the last startForWatch created; it stays null
     * if no test started one.
     */
    private var controller: ServiceController<WatchConnectNotificationService>? = null

    @After
    fun tearDown() {
        controller?.destroy()
        // AppNotificationManager holds its lifecycle owner and coroutine scope statically, so they
        // are cleared to keep them from leaking into the next test.
        AppNotificationManager.mLifecycleOwner = null
        AppNotificationManager.mLifecycleCoroutineScope = null
        GlobalContext.stopKoin()
    }

    private fun startForWatch(mac: String): WatchConnectNotificationService {
        val app: Application = RuntimeEnvironment.getApplication()
        val intent = Intent(app, WatchConnectNotificationService::class.java)
            .putExtra("behavior", "start_foreground").putExtra("mac", mac).putExtra("title", "Tempo W")
        // The intent's "behavior" value asks for foreground start; "mac" and "title" come back
        // later as the content intent's device_control_mac and device_control_name extras.
        val controller = Robolectric.buildService(WatchConnectNotificationService::class.java, intent).create()
        this.controller = controller
        controller.startCommand(0, 1)
        val service = controller.get()
        // The command runs on the IO dispatcher.
        Waits.await { shadowOf(service).lastForegroundNotification != null && AppNotificationManager.mLifecycleCoroutineScope != null }
        return service
    }

    @Test
    fun startedServiceShowsStepNotificationOpeningTheWatchPage() {
        val service = startForWatch("AA:BB:CC:DD:EE:03")
        val notification = shadowOf(service).lastForegroundNotification
        assertNotNull(notification)
        // The service posts its foreground notification under id 100.
        assertEquals(100, shadowOf(service).lastForegroundNotificationId)
        // No steps recorded today.
        assertEquals("Today: 0 steps, 0 kcal", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opened = shadowOf(notification!!.contentIntent).savedIntent
        assertEquals(WatchControlActivity::class.java.name, opened.component?.className)
        assertEquals("AA:BB:CC:DD:EE:03", opened.getStringExtra("device_control_mac"))
        assertEquals("Tempo W", opened.getStringExtra("device_control_name"))
    }

    @Test
    fun minuteTickSetsTheLinkedWatchsClock() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val mac = "AA:BB:CC:DD:EE:05"
        // The GATT link comes up before the service starts, so the service already sees a linked
        // watch when the tick arrives.
        assertTrue(WatchBleUtil.connect(mac))
        shadowOf(BluetoothLeService.mBluetoothGatt).notifyConnection(mac)
        startForWatch(mac)
        // Clearing the log makes WatchPages.sent() return only the frames written after the tick.
        ShadowLog.clear()

        app.sendBroadcast(Intent(Intent.ACTION_TIME_TICK))
        WatchPages.idle()

        val now = Calendar.getInstance()
        val timeFrame = WatchPages.sent().first { it[0] == 0xA3.toByte() }
        // Bytes 1 to 4 of the 0xA3 frame are the year's high byte, the year's low byte, the month
        // and the day of the month. Calendar.MONTH counts from 0, so the month is checked as MONTH
        // + 1, and March is sent as 3.
        assertEquals(listOf((now.get(Calendar.YEAR) shr 8).toByte(), now.get(Calendar.YEAR).toByte(),
            (now.get(Calendar.MONTH) + 1).toByte(), now.get(Calendar.DAY_OF_MONTH).toByte()), timeFrame.subList(1, 5))
    }

    @Test
    fun postedPhoneNotificationReachesTheWatchService() {
        startForWatch("AA:BB:CC:DD:EE:04")
        // The arguments are package, op package, id 7, no tag, this process's uid, pid 0, an empty
        // Notification, this uid's user, no group key and post time 1234.
        val sbn = StatusBarNotification(
            "com.whatsapp", "com.whatsapp", 7, null, Process.myUid(), 0,
            Notification(), UserHandle.getUserHandleForUid(Process.myUid()), null, 1234L
        )
        // The monitor service is built directly rather than bound. The post reaches
        // AppNotifyList.appCache asynchronously, so the test waits for the cache before it checks
        // the package name.
        WatchtNotificationMonitorService().onNotificationPosted(sbn)
        assertTrue(Waits.await { AppNotifyList.appCache.isNotEmpty() })
        assertTrue(AppNotifyList.appCache.any { it.packageName == "com.whatsapp" })
    }
}
