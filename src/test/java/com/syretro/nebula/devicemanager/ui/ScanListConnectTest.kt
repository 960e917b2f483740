package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.WifiManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devicemanager.SecondStartApplication
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectingFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment
import com.syretro.nebula.family.ui.fragment.FamilyMainFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

/**
 * Jobs 4.2 and 4.4 from the Home tab: its add button opens the catalogue page, whose search part
 * lists the watch the BLE scan finds; a tap on it (the signed-in user's families loaded) opens the
 * connecting dialog for that watch. Its own sandbox: the connect check's load state, the family
 * manager and the scan are process-wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SecondStartApplication::class, instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager",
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
        val (main, search) = openCatalogue(961)
        DeviceManagerPages.advertiseWatch("C0:11:22:33:44:66", "oraimo Watch")
        val list = search.requireView().findViewById<RecyclerView>(R.id.recycle_device_result)
        DeviceManagerPages.idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()

        DeviceManagerPages.idleUntil {
            connecting = all(main.supportFragmentManager).firstOrNull { it is ConnectingFragment } as ConnectingFragment?
            connecting != null
        }
        assertEquals("C0:11:22:33:44:66|${PidConsts.OSW_16}", connecting!!.mCurrentScannedDeviceInfo.did + "|" + connecting!!.mCurrentScannedDeviceInfo.pid)
    }
}

internal fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

/**
 * The catalogue page opened by the Home tab's add button (the signed-in user's family [familyId] loaded, the scan's
 * permissions granted, Bluetooth and Wi-Fi on); its search part.
 */
internal fun openCatalogue(familyId: Long): Pair<MainActivity, SearchFragment> {
    val pid = PidConsts.OSW_16
    DeviceManagerPages.catalogue("wear", 2, "Wearables", pid, "Watch")
    DeviceManagerPages.allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.NEARBY_WIFI_DEVICES)
    // The catalogue page's search scans every channel: Bluetooth and Wi-Fi on.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
    (RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled = true
    val main = DeviceManagerPages.familyLoaded(familyId)
    DeviceManagerPages.idleUntil { DeviceConnectCheckUtils.mLoadState == 4 }

    // The catalogue page sets its lists' layout params on every offset of its app bar, which the bar
    // reports on every layout: frames come at a display's pace, not as soon as the looper idles.
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    (all(main.supportFragmentManager).first { it is FamilyMainFragment } as FamilyMainFragment).go2AddDevicePage()
    var search: SearchFragment? = null
    DeviceManagerPages.idleUntil {
        search = all(main.supportFragmentManager).firstOrNull { it is SearchFragment } as SearchFragment?
        search?.view != null
    }
    return main to search!!
}
