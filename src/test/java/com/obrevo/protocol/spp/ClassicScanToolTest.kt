package com.obrevo.protocol.spp

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import com.obrevo.protocol.InitProtocol
import com.obrevo.protocol.utils.DeviceInfo
import com.syretro.nebula.start.Waits
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The classic Bluetooth scan and the phone's own classic advertisement (no screen
 * starts them: joined to their host, Robolectric's Bluetooth).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.spp"])
class ClassicScanToolTest {
    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * With Bluetooth off the discovery turns it on; of the devices it finds, the earbuds whose name
     * carries the header and short pid are reported decoded, a plain device is left out by the
     * sub-type filter; stopping ends the discovery.
     */
    @Test
    fun discoveryReportsTheEarbudsThatTheFilterAsksFor() {
        InitProtocol.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)

        val found = ArrayList<Pair<String, DeviceInfo?>>()
        val filter = ClassicBtScanFilter().apply { productSubTypeList = mutableListOf(ClassicScanTool.PRODUCT_SUB_TYPE_TWS_EARBUD) }
        val tool = ClassicScanTool(app)
        tool.startDiscovery(filter) { device, info -> found.add(device.address to info) }
        assertTrue("Bluetooth is turned on", adapter.isEnabled)
        assertTrue("the discovery runs", adapter.isDiscovering)

        found("00:11:22:33:44:55", "JBL Speaker")
        found("00:11:22:33:44:66", "R1#~02030102Buds")
        assertTrue("the earbuds are reported", Waits.await { found.isNotEmpty() })
        assertEquals(listOf("00:11:22:33:44:66" to DeviceInfo(ClassicScanTool.PRODUCT_SUB_TYPE_TWS_EARBUD,
            ClassicScanTool.PRODUCT_BRAND_NAME_TECNO, "0102", null, false, null)), found)

        tool.stopDiscovery()
        assertFalse("the discovery is stopped", adapter.isDiscovering)
    }

    /**
     * The phone advertises itself: its Bluetooth name becomes the header, the pid's short form and the name.
     * (Its discoverable mode goes through setDiscoverableTimeout(int), which SDK 35's adapter no longer has.)
     */
    @Test
    fun discoverableNameCarriesTheShortPid() {
        InitProtocol.init(app)
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(false)

        BtDiscoverableTool.startBtDiscoverable("0A0B0C0D0E0F101112", "Phone")

        assertTrue("Bluetooth is turned on", adapter.isEnabled)
        assertEquals("R1#~0B0D2Phone", adapter.name)
    }

    /** The Bluetooth host's broadcast of a device the discovery found. */
    private fun found(address: String, name: String) {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
        shadowOf(device).setName(name)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothDevice.EXTRA_RSSI, (-60).toShort()))
    }
}
