/*
 * Walks the MiFi add flow under Robolectric. It first seeds a "mifi" catalogue category for the
 * pid, grants location and nearby-Wi-Fi permissions, turns Wi-Fi on and gives the Wi-Fi shadow two
 * scan results. It then mounts the connection guide in a host activity, polls until the MiFi guide
 * child has a view, and taps its Next. Last, it polls the host's fragments until the search's
 * filtered list fills. The scan results are in place before the Next tap, so the search that the
 * tap starts can find the hotspot.
 */
package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.ConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.MifiConnectGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.utils.WifiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowScanResult

/**
 * The MiFi's connection guide, with Wi-Fi on, leads to the search for its pid, which
 * scans Wi-Fi only and lists the hotspot whose maker's element carries that pid. Its own sandbox:
 * the device manager and the scan keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.viewmodel"])
class MifiAddGuideTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    /**
     * Passes the same category key that catalogue is given below, so that entry goes away with
     * this test.
     */
    @After
    fun tearDown() = DeviceManagerPages.tearDown("mifi")

    @Test
    fun guideNextSearchesTheWifiAndListsTheHotspot() {
        val pid = PidConsts.MIFI_TR109_PID
        DeviceManagerPages.catalogue("mifi", 5, "MiFi", pid, "TR109")
        DeviceManagerPages.allowScan(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)
        val app = RuntimeEnvironment.getApplication()
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Wi-Fi is switched on both in the platform manager's shadow and in the app's WifiUtils,
        // so the guide finds it on whichever of the two it checks.
        wifi.isWifiEnabled = true
        WifiUtils.refreshWifiState(true)
        // A neighbour's network without the maker's element, and the hotspot with it (mark 4C A3 A7 00, pid, serial).
        val element = byteArrayOf(0x4C, 0xA3.toByte(), 0xA7.toByte(), 0, 5, 8, 0, 3, 0, 0x11, 0, 0, 1) + "TR109SN02".toByteArray()
        // The neighbour carries no information elements, so only the hotspot can match the pid,
        // through its one element of id 221 (vendor-specific); the expected list below holds just
        // that entry.
        shadowOf(wifi).setScanResults(listOf(
            ShadowScanResult.newInstance("Neighbour", "AA:BB:CC:00:11:01", "[WPA2-PSK-CCMP]", -60, 2412),
            ShadowScanResult.newInstance("TR109-77C1", "AA:BB:CC:00:11:33", "[WPA2-PSK-CCMP]", -40, 2437, false,
                listOf(ScanResult.InformationElement(221, 0, element)))))

        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val guide = ConnectGuideFragment.newInstance(pid)
        // commitNow attaches the guide at once, so its child fragment manager exists before the
        // polling starts.
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, guide).commitNow()
        var mifi: MifiConnectGuideFragment? = null
        // The MiFi guide arrives as a child of the guide under the tag "tagTvConnectTypeFragment";
        // the loop waits until it has a view, so that Next can be found.
        DeviceManagerPages.idleUntil {
            mifi = guide.childFragmentManager.findFragmentByTag("tagTvConnectTypeFragment") as MifiConnectGuideFragment?
            mifi?.view != null
        }
        mifi!!.requireView().findViewById<View>(R.id.tv_next).performClick()

        var search: BaseSeachFragment? = null
        DeviceManagerPages.idleUntil {
            search = host.supportFragmentManager.findFragmentByTag("SearchManualDevicesFragment") as BaseSeachFragment?
            search?.mSearchViewModel?.filteredDeviceList?.value?.isNotEmpty() == true
        }
        // Each entry joins did, pid and extraString; for the hotspot, the extraString expected is
        // its SSID.
        assertEquals(listOf("AA:BB:CC:00:11:33|$pid|TR109-77C1"), search!!.mSearchViewModel.filteredDeviceList.value!!
            .map { it.scannedDeviceInfo.did + "|" + it.scannedDeviceInfo.pid + "|" + it.scannedDeviceInfo.extraString })
    }
}
