package com.syretro.nebula.devicemanager.ui

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.location.LocationManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import cloudgw.CloudGatewayServer
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.activity.SearchManualDevicesActivity
import com.syretro.nebula.devicemanager.ui.view.fragment.search.BaseSeachFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Job 4.3: the manual-add search page (its route, with the watch's pid on the Bluetooth channel)
 * scans over BLE through the device manager's BLE link helper and lists the watch whose broadcast
 * name gives that pid. Its own sandbox: the device manager and the BLE scan keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.data.link.helper"])
class ManualSearchTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        CloudGatewayServer.shared().store().remove("appliance_category", "wear")
        GlobalContext.stopKoin()
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun bleSearchListsTheWatchOfThePid() {
        val pid = PidConsts.OSW_16
        CloudGatewayServer.shared().store().put("appliance_category", "wear", JsonParser.parseString(
            "{\"navigationId\":2,\"name\":\"Wearables\",\"sort\":1,\"applianceTypeList\":[{\"pid\":\"$pid\",\"name\":\"Watch\",\"url\":\"\"}]}").asJsonObject)
        val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!
        Executors.newSingleThreadExecutor().submit<Any?> { runBlocking { spi.getSupportDevice(pid) } }.get(60, TimeUnit.SECONDS)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setLocationEnabled(true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)

        ARouter.getInstance().build("/devicemanager_ui/SearchManualDevicesActivity")
            .withString("device_pid", pid).withInt("scanChannel", 1).navigation(app)
        val page = Robolectric.buildActivity(SearchManualDevicesActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val search = (page as FragmentActivity).supportFragmentManager.findFragmentById(R.id.fl_container) as BaseSeachFragment

        // The watch advertises its name and the maker's "3355" mark; the scan hands it to the helper.
        val scanner = shadowOf(adapter.bluetoothLeScanner)
        idleUntil { scanner.scanCallbacks.isNotEmpty() }
        val watch = adapter.getRemoteDevice("C0:11:22:33:44:55")
        shadowOf(watch).setName("oraimo Watch")
        val name = "oraimo Watch".toByteArray()
        val record = byteArrayOf(2, 1, 6, (name.size + 1).toByte(), 9) + name + byteArrayOf(5, 0xFF.toByte(), 0x33, 0x55, 1, 2)
        val parsed = ScanRecord::class.java.getMethod("parseFromBytes", ByteArray::class.java).invoke(null, record) as ScanRecord
        @Suppress("DEPRECATION")
        val result = ScanResult(watch, parsed, -50, 0L)
        scanner.scanCallbacks.forEach { it.onScanResult(1, result) }

        val listed = search.mSearchViewModel.filteredDeviceList
        idleUntil { listed.value?.isNotEmpty() == true }
        assertEquals(listOf("C0:11:22:33:44:55|$pid"), listed.value!!.map { it.scannedDeviceInfo.did + "|" + it.scannedDeviceInfo.pid })
    }
}
