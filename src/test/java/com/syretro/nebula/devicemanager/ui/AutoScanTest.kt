package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import androidx.databinding.DataBindingUtil
import com.syretro.nebula.devicemanager.data.ScanAdapter
import com.syretro.nebula.devicemanager.ui.databinding.FragmentSearchAddDeviceBinding
import com.syretro.nebula.devicemanager.ui.view.fragment.search.SearchFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Words
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowScanResult

/**
 * The catalogue page's search part (SearchFragment) scans every channel once the permissions and switches
 * are on; the Wi-Fi link helper reads the maker's element of a scanned network (pid and serial)
 * and the page lists the hotspot under its pid; the scan over, its scan button reads Scan, and a finger on it scans
 * again. Its own sandbox: the device manager and the scan keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.view.fragment.search"])
class AutoScanTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() = DeviceManagerPages.tearDown("mifi")

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the scan button's word is read from its pixels
    fun wifiScanListsTheHotspotByItsPid() {
        val pid = PidConsts.MIFI_TR109_PID
        DeviceManagerPages.catalogue("mifi", 5, "MiFi", pid, "TR109")
        DeviceManagerPages.allowScan(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.NEARBY_WIFI_DEVICES)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifi.isWifiEnabled = true
        // The hotspot's vendor element: the maker's mark 4C A3 A7 00, the pid's 9 bytes, its serial.
        val element = byteArrayOf(0x4C, 0xA3.toByte(), 0xA7.toByte(), 0, 5, 8, 0, 3, 0, 0x11, 0, 0, 1) + "TR109SN01".toByteArray()
        shadowOf(wifi).setScanResults(listOf(ShadowScanResult.newInstance("TR109-5A3C", "AA:BB:CC:00:11:22", "[WPA2-PSK-CCMP]",
            -40, 2437, false, listOf(ScanResult.InformationElement(221, 0, element)))))

        // The search part of the catalogue page (which adds it under its list).
        val search = SearchFragment()
        val host = Robolectric.buildActivity(ConnectFailFragmentTest.Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, search).commitNow()
        val listed = search.mSearchViewModel.filteredDeviceList
        DeviceManagerPages.idleUntil { listed.value?.isNotEmpty() == true }

        assertEquals(listOf("AA:BB:CC:00:11:22|$pid"), listed.value!!.map { it.scannedDeviceInfo.did + "|" + it.scannedDeviceInfo.pid })
        // The scan over, its button (a spinner while it scans) reads Scan; a finger on it scans again.
        ScanAdapter.stopScan()
        val scan = DataBindingUtil.getBinding<FragmentSearchAddDeviceBinding>(search.requireView())!!.pbSearching
        DeviceManagerPages.idleUntil { scan.isClickable }
        assertTrue(Words.carriesWord(scan))
        assertFalse(ScanAdapter.mIsScaning.get())
        Finger.tap(scan)
        DeviceManagerPages.idleUntil { ScanAdapter.mIsScaning.get() }
        assertTrue(ScanAdapter.mIsScaning.get())
    }
}
