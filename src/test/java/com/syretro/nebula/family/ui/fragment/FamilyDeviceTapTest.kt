package com.syretro.nebula.family.ui.fragment

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.obrevo.protocol.spp.spec.sppFramesSent
import com.syretro.nebula.R
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.databinding.WatchFragmentSettingBindingImpl
import com.syretro.nebula.devices.modulewatch.model.GlobalBean
import com.syretro.nebula.devices.modulewatch.service.WatchConnectNotificationService
import com.syretro.nebula.devices.modulewatch.view.activity.WatchAlarmActivity
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import com.transsion.tslrouter.helper.RequestHelper
import com.transsion.widgetslib.dialog.PromptDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import java.util.UUID

/**
 * Tapping a device's card: on the app's first start (the device manager knows its device types from its scan), the Home tab lists
 * the watch bound in a room of the family in the cloud, and a finger on its card opens the watch's control page
 * for that watch, with its tabs, one link state and its settings (enabled while the watch is linked), as a tap on the
 * watch's notification does. Its own sandbox:
 * the family manager and the main page keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.family.ui.fragment", "com.syretro.nebula.family.manager"])
class FamilyDeviceTapTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        FamilyMainFragmentTest.store().remove("appliance", "5061")
        FamilyMainFragmentTest.store().remove("appliance", "5062")
        FamilyMainFragmentTest.store().remove("appliance", "5063")
        FamilyMainFragmentTest.store().remove("appliance_category", "tws")
        FamilyMainFragmentTest.store().remove("router", "RT0005")
        FamilyMainFragmentTest.clearFamilies()
        DeviceManagerPages.tearDown("wear")
    }

    @Test
    fun tappingTheFamilysWatchOpensItsControlPage() {
        val pid = PidConsts.OSW_16
        DeviceManagerPages.catalogue("wear", 2, "Wearables", pid, "Watch")
        DeviceManagerPages.allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // The cloud lists a family's devices room by room: the watch stands in the family's only room.
        val devices = familysOnlyCard(5061, "My watch", pid, "0000C01122334466", "C0:11:22:33:44:66", "Bedroom")

        Finger.tap(devices.getChildAt(0))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        DeviceManagerPages.idleUntil { started = app.nextStartedActivity; started != null }
        assertEquals(WatchControlActivity::class.java.name, started!!.component!!.className)
        @Suppress("DEPRECATION")
        val info = started!!.getParcelableExtra<ARouterDeviceInfo>("deviceInfo")!!
        assertEquals("C0:11:22:33:44:66|My watch", info.mac + "|" + info.name)
        assertWatchPage(Robolectric.buildActivity(WatchControlActivity::class.java, started).setup().get(), false)

        // Once the watch is linked (and reports 24-hour heart rates), its card opens its page with the settings
        // enabled: a finger on Alarms opens their page and one on the heart-rate switch turns it. A drop disables them,
        // a relink enables them again.
        RuntimeEnvironment.getApplication().getSharedPreferences("SettingSP", Context.MODE_PRIVATE).edit()
            .putInt("function_support_second", 16384).commit()
        WatchPages.bluetoothOn()
        WatchPages.connect(info.mac)
        WatchPages.link(info.mac)
        app.clearNextStartedActivities()
        Finger.tap(devices.getChildAt(0))
        DeviceManagerPages.idleUntil { started = app.nextStartedActivity; started != null }
        val settings = assertWatchPage(Robolectric.buildActivity(WatchControlActivity::class.java, started).setup().get(), true)
        WatchPages.open(settings.flAlarm, WatchAlarmActivity::class.java)
        val rate = settings.scRate.isChecked
        WatchPages.tap(settings.scRate)
        assertEquals(!rate, settings.scRate.isChecked)
        GlobalBean.notifyConnectStatusChange(null, info.mac, "status_disconnected")
        WatchPages.idle()
        assertEquals(false, settings.flAlarm.isEnabled)
        WatchPages.link(info.mac)
        assertEquals(true, settings.flAlarm.isEnabled)

        // The watch's ongoing notification (as WatchDevice.startForeground starts its service) opens its page too.
        val service = Robolectric.buildService(WatchConnectNotificationService::class.java,
            Intent(RuntimeEnvironment.getApplication(), WatchConnectNotificationService::class.java)
                .putExtra("behavior", "start_foreground").putExtra("mac", info.mac).putExtra("title", "My watch")).create()
        service.startCommand(0, 1)
        DeviceManagerPages.idleUntil { shadowOf(service.get()).lastForegroundNotification != null }
        app.clearNextStartedActivities()
        shadowOf(service.get()).lastForegroundNotification.contentIntent.send()
        val page = Robolectric.buildActivity(WatchControlActivity::class.java, app.nextStartedActivity).setup().get()
        service.destroy()
        assertWatchPage(page, true)
        assertEquals(info.mac, page.mDeviceInfo?.mac)
    }

    /** The watch's page shows its two tabs and one link state, and its settings, enabled while the watch is [linked]. */
    private fun assertWatchPage(page: WatchControlActivity, linked: Boolean): WatchFragmentSettingBindingImpl {
        DeviceManagerPages.idleUntil { page.findViewById<TabLayout>(R.id.tl_function).tabCount == 2 }
        assertEquals(2, page.findViewById<TabLayout>(R.id.tl_function).tabCount)
        assertEquals(1, WatchPages.linkStates(page).size)
        val settings = WatchPages.settings(page)
        // The page enables its settings from the link state in its suspended start-up (initView), which may end later.
        DeviceManagerPages.idleUntil { listOf(settings.scRate, settings.flAlarm, settings.frUpdate).all { it.isEnabled == linked } }
        assertEquals(List(3) { linked }, listOf(settings.scRate, settings.flAlarm, settings.frUpdate).map { it.isEnabled })
        return settings
    }

    /**
     * A tap on a device the app knows only from the cloud's catalogue (it cannot link one): the app asks for
     * its update; the prompt's "Not now" reads and a finger on it closes the prompt.
     */
    @Test
    @Config(instrumentedPackages = ["com.syretro.nebula.family.FamilyDeviceTapUpdate"]) // its own sandbox, as below
    fun tappingADeviceTheAppCannotLinkAsksForTheAppsUpdate() {
        val pid = "0x009900000000000001"
        DeviceManagerPages.catalogue("wear", 2, "Wearables", pid, "Lamp")
        val devices = familysOnlyCard(5061, "My lamp", pid, "0000C01122334499", "C0:11:22:33:44:99", "Bedroom")

        Finger.tap(devices.getChildAt(0))
        var prompt: PromptDialog? = null
        DeviceManagerPages.idleUntil { prompt = ShadowDialog.getLatestDialog() as? PromptDialog; prompt?.isShowing == true }
        val notNow = prompt!!.getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mine_not_update), notNow.text.toString())
        assertTrue(FamilySettingFragmentTest.contrast(notNow) >= 4.5)
        Finger.tap(notNow)
        assertEquals(false, prompt!!.isShowing)
    }

    /** A card's live state: the family's router card shows what the cloud reports of it, online with its 3 clients. */
    @Test
    // Its own sandbox (the family manager keeps the other test's family), by a name that matches no class: an
    // instrumented router class gains a no-argument constructor, which the device manager may take for its own.
    @Config(instrumentedPackages = ["com.syretro.nebula.family.FamilyDeviceTapTest"])
    fun aRouterCardShowsItsOnlineStateAndClientsFromTheCloud() {
        val pid = "0x050B00030910107000"
        FamilyMainFragmentTest.store().put("router", "RT0005", JsonParser.parseString("{online:true,clients:3}").asJsonObject)
        FamilyMainFragmentTest.store().put("room", "r962", JsonParser.parseString(
            "{roomId:'r962',familyId:962,roomName:'Hall',sort:0}").asJsonObject)
        FamilyMainFragmentTest.store().put("appliance", "5062", JsonParser.parseString(
            "{applianceId:5062,applianceName:'Router',pid:'$pid',did:'RT0005',deviceJoinTime:1,onlineStatus:true," +
                "curDevConnectNum:0,mac:'',bleFirmwareVersion:'',extensionObject:'{}',familyId:962,roomName:'Hall'}").asJsonObject)
        val main = DeviceManagerPages.familyLoaded(962)
        val devices = main.findViewById<RecyclerView>(R.id.rv_devices)
        DeviceManagerPages.idleUntil { devices.childCount == 1 }

        val card = devices.getChildAt(0)
        val count = card.findViewById<TextView>(R.id.tv_connected_count)
        DeviceManagerPages.idleUntil { count.text.toString() == "3" && (count.parent as View).visibility == View.VISIBLE }
        assertEquals("3", count.text.toString())
        assertEquals(View.VISIBLE, (count.parent as View).visibility)
        assertEquals(main.getString(R.string.module_common_device_state_online),
            card.findViewById<TextView>(R.id.tv_device_connect_state).text.toString())
        // The page hides its cards as it pauses: the cloud poll stops.
        (main.supportFragmentManager.findFragmentById(R.id.fl_container) as FamilyMainFragment).onCardHide()
        DeviceManagerPages.idleUntil { RequestHelper.scheduledJob?.isActive != true }
        assertEquals(false, RequestHelper.scheduledJob?.isActive)
    }

    /**
     * The card of earbuds connected to the phone: the card links them (SPP) itself, as one client, and shows the
     * left and the right battery they answer to its read, then those they report.
     */
    @Test
    @Config(instrumentedPackages = ["com.syretro.nebula.family.FamilyDeviceTapEarbuds"]) // its own sandbox, as above
    fun linkedEarbudsCardShowsTheirLeftAndRightBattery() {
        DeviceManagerPages.catalogue("tws", 1, "Audio", TwsPages.PID, "Buds")
        TwsPages.freshProcessState()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        TwsPages.bondedConnectedEarbuds()
        val devices = familysOnlyCard(5063, "Buds", TwsPages.PID, DidUtil.creatDid(TwsPages.PID, TwsPages.MAC), TwsPages.MAC, "Hall")

        // The card links them (Robolectric's socket is their end) and reads their battery (0x3B).
        DeviceManagerPages.idleUntil { TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]?.getSocketConnected() == true }
        val link = TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]!!
        val socket = shadowOf(link.mClientSocket)
        val sent = ByteArrayOutputStream()
        DeviceManagerPages.idleUntil { sppFramesSent(socket, sent).any { it[2] == 0x3B.toByte() } }
        // They answer: left 55 %, right 35 %, case 90 %.
        socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 3, 0x3B, 0, 0, 55, 35, 90))
        val left = devices.getChildAt(0).findViewById<TextView>(R.id.tv_battery_left)
        val right = devices.getChildAt(0).findViewById<TextView>(R.id.tv_battery_right)
        DeviceManagerPages.idleUntil { left.text.toString() == "55%" && left.isShown }
        assertEquals("55%|35%", left.text.toString() + "|" + right.text.toString())
        // The card's and the device manager's connects made no second client beside the first.
        assertTrue(TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] === link)

        // The earbuds report their battery (0x3D): left 47 %, right 88 %, case 90 %.
        link.workReceiveData(0x3D, 0, false, false, listOf<Byte>(47, 88, 90))
        DeviceManagerPages.idleUntil { left.text.toString() == "47%" && left.isShown }
        assertEquals("47%|88%", left.text.toString() + "|" + right.text.toString())
        assertEquals(true, left.isShown && right.isShown && left.height > 0 && right.height > 0)
        link.stopSppClient()
    }

    /**
     * The earbuds' card shown again (the Home list's next refresh) while the card's own link is still connecting: that
     * link goes on, as the one client, and the card shows the battery they answer.
     */
    @Test
    @Config(instrumentedPackages = ["com.syretro.nebula.family.FamilyDeviceTapEarbudsAgain"]) // its own sandbox, as above
    fun earbudsCardShownAgainWhileItLinksKeepsItsOneLink() {
        DeviceManagerPages.catalogue("tws", 1, "Audio", TwsPages.PID, "Buds")
        TwsPages.freshProcessState()
        val earbuds = TwsPages.bondedConnectedEarbuds()
        val devices = familysOnlyCard(5063, "Buds", TwsPages.PID, DidUtil.creatDid(TwsPages.PID, TwsPages.MAC), TwsPages.MAC, "Hall")
        // Bluetooth access is granted after the first links stopped at its check; the earbuds take the SPP link
        // (Robolectric's one socket for a device) only when the test lets them.
        val settled = Instant.now().plusSeconds(1)
        Waits.await(Duration.ofMillis(100)) { Instant.now().isAfter(settled) }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val socket = shadowOf(earbuds.createRfcommSocketToServiceRecord(UUID(0, 0)))
        socket.blockConnect()

        // The Home list shows the card, which links the earbuds, and shows it again while the socket connects.
        val card = FamilyManager.mFamilyDeviceList.value!![0].pairedDevice!!
        card.onCardShow()
        DeviceManagerPages.idleUntil { TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] != null }
        val link = TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC]!!
        card.onCardShow()
        val by = Instant.now().plusSeconds(3) // a second client would stand in the map by then
        Waits.await(Duration.ofMillis(100)) { TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] !== link || Instant.now().isAfter(by) }
        socket.unblockConnect()

        val sent = ByteArrayOutputStream()
        DeviceManagerPages.idleUntil { sppFramesSent(socket, sent).any { it[2] == 0x3B.toByte() } }
        socket.inputStreamFeeder.write(byteArrayOf(0xEE.toByte(), 3, 0x3B, 0, 0, 55, 35, 90))
        val left = devices.getChildAt(0).findViewById<TextView>(R.id.tv_battery_left)
        val right = devices.getChildAt(0).findViewById<TextView>(R.id.tv_battery_right)
        Waits.await(Duration.ofMillis(100)) { left.text.toString() == "55%" && left.isShown }
        assertTrue(TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] === link)
        assertEquals("55%|35%", left.text.toString() + "|" + right.text.toString())
        link.stopSppClient()
    }

    /** Family 962's Home tab, its device [id] (in its only room) the one card of its grid, which it returns. */
    private fun familysOnlyCard(id: Int, name: String, pid: String, did: String, mac: String, room: String): RecyclerView {
        FamilyMainFragmentTest.store().put("room", "r962", JsonParser.parseString(
            "{roomId:'r962',familyId:962,roomName:'$room',sort:0}").asJsonObject)
        FamilyMainFragmentTest.store().put("appliance", "$id", JsonParser.parseString(
            "{applianceId:$id,applianceName:'$name',pid:'$pid',did:'$did',deviceJoinTime:1,onlineStatus:true," +
                "curDevConnectNum:0,mac:'$mac',bleFirmwareVersion:'',extensionObject:'{}',familyId:962,roomName:'$room'}").asJsonObject)
        val devices = DeviceManagerPages.familyLoaded(962).findViewById<RecyclerView>(R.id.rv_devices)
        DeviceManagerPages.idleUntil { devices.childCount == 1 }
        return devices
    }
}
