package com.syretro.nebula.devicemanager.ui

import android.graphics.PixelFormat
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectFailedFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectingFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Waits
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Jobs 4.2 and 4.4 from the Home tab: its add button opens the catalogue page, whose search part
 * lists the watch the BLE scan finds; a tap on it (the signed-in user's families loaded) opens the
 * connecting dialog for that watch, and the failed page once no link comes. Its own sandbox: the
 * connect check's load state, the family manager and the scan are process-wide.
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
        CloudGatewayServer.shared().store().remove("family", "961")
    }

    @Test
    fun tappingTheListedWatchOpensTheConnectingDialog() {
        val (main, search) = DeviceManagerPages.openCatalogue(961)
        DeviceManagerPages.advertiseWatch("C0:11:22:33:44:66", "oraimo Watch")
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycle_device_result)
        DeviceManagerPages.idleUntil { list.childCount > 0 }
        Finger.tap(list.getChildAt(0))

        DeviceManagerPages.idleUntil {
            connecting = DeviceManagerPages.all(main.supportFragmentManager).firstOrNull { it is ConnectingFragment } as ConnectingFragment?
            connecting != null
        }
        assertEquals("C0:11:22:33:44:66|${PidConsts.OSW_16}", connecting!!.mCurrentScannedDeviceInfo.did + "|" + connecting!!.mCurrentScannedDeviceInfo.pid)

        // No link within the connecting dialog's minute: the failed page opens over the catalogue, on its own background.
        var failed: ConnectFailedFragment? = null
        Waits.await(Duration.ofSeconds(1)) {
            failed = DeviceManagerPages.all(main.supportFragmentManager).firstOrNull { it is ConnectFailedFragment } as ConnectFailedFragment?
            failed?.view?.findViewById<View>(R.id.tv_status)?.isShown == true
        }
        assertEquals(PixelFormat.OPAQUE, failed!!.requireView().background.opacity)
    }
}
