package com.syretro.nebula.devicemanager.ui

import androidx.recyclerview.widget.RecyclerView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectingFragment
import com.syretro.nebula.device.ARouterDeviceInfo
import com.syretro.nebula.devices.modulewatch.WatchPages
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.start.Finger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer

/**
 * From the Home tab: its add button opens the catalogue page, whose search part
 * lists the watch the BLE scan finds; a tap on it (the signed-in user's families loaded) opens the
 * connecting dialog for that watch, which the watch (the host's NearbyWatch) answers: the app binds it
 * to the family and opens its page, connected. Its own sandbox: the connect check's load state, the
 * family manager and the scan are process-wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager",
    "com.syretro.nebula.devicemanager.ui.view.fragment.search"])
class ScanListConnectTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    private var connecting: ConnectingFragment? = null

    @After
    fun tearDown() {
        connecting?.dismissAllowingStateLoss()
        ShadowChoreographer.setPaused(false)
        DeviceManagerPages.tearDown("wear")
        val store = CloudGatewayServer.shared().store()
        store.all("appliance").filter { it.get("familyId").asLong == 961L }.forEach { store.remove("appliance", it.get("applianceId").asString) }
        store.remove("family", "961")
    }

    @Test
    fun tappingTheListedWatchConnectsIt() {
        val (main, search) = DeviceManagerPages.openCatalogue(961)
        WatchPages.bluetoothOn()
        DeviceManagerPages.advertiseWatch("C0:11:22:33:44:66", "oraimo Watch")
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycle_device_result)
        DeviceManagerPages.idleUntil { list.childCount > 0 }
        Finger.tap(list.getChildAt(0))

        DeviceManagerPages.idleUntil {
            connecting = DeviceManagerPages.all(main.supportFragmentManager).firstOrNull { it is ConnectingFragment } as ConnectingFragment?
            connecting != null
        }
        assertEquals("C0:11:22:33:44:66|${PidConsts.OSW_16}", connecting!!.mCurrentScannedDeviceInfo.did + "|" + connecting!!.mCurrentScannedDeviceInfo.pid)

        // The watch takes the link: the app's watch module reports it connected, the device manager binds it to
        // the family, and the dialog closes on the watch's page, which shows it connected.
        val app = RuntimeEnvironment.getApplication()
        DeviceManagerPages.idleUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == WatchControlActivity::class.java.name }
        assertFalse(connecting!!.isAdded)
        val bound = CloudGatewayServer.shared().store().all("appliance").single { it.get("familyId").asLong == 961L }
        assertEquals(PidConsts.OSW_16, bound.get("pid").asString)
        val page = Robolectric.buildActivity(WatchControlActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        WatchPages.idle()
        assertEquals("C0:11:22:33:44:66", page.intent.getParcelableExtra<ARouterDeviceInfo>("deviceInfo")!!.mac)
        assertEquals(listOf(page.getString(R.string.module_device_watch_connected)), WatchPages.linkStates(page))
    }
}
