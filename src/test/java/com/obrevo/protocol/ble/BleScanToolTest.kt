/*
 * Drives BleScanTool.autoConnect against a Robolectric Bluetooth adapter and a Wi-Fi state set up
 * by hand. It then feeds one notification on the data characteristic as if the TV sent it, and
 * checks the callbacks, the global connect type, the remote address and the GATT link's state.
 * Statics that the code under test writes are saved per instance and restored after the test. Koin
 * is stopped so the next Application can start it again.
 */
package com.obrevo.protocol.ble

import android.Manifest
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanResult
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.InitProtocol
import com.obrevo.protocol.ble.spec.DeviceWifiWithBle
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.model.WifiInfoAndSupport5GAndMac
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.wifi.WifiConstant
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo

/**
 * The Bluetooth-assisted link: the phone auto-connects to a TV over BLE (with the device
 * OS's Kolun bridge present); the TV reports over that link that it is on the phone's own Wi-Fi,
 * so the phone drops the BLE link, takes connect type 104 and reports the link as made.
 */
@RunWith(RobolectricTestRunner::class)
class BleScanToolTest {
    /**
     * JUnit makes a new instance for each test, so these are read before the test body changes
     * them.
     */
    private val typeBefore = WifiConstant.CURRENT_CONNECT_TYPE
    private val remoteIpBefore = CommonConstant.mRemoteIpAddress
    private val remoteMacBefore = CommonConstant.mRemoteMacAddress

    @After
    fun tearDown() {
        WifiConstant.CURRENT_CONNECT_TYPE = typeBefore
        CommonConstant.mRemoteIpAddress = remoteIpBefore
        CommonConstant.mRemoteMacAddress = remoteMacBefore
        GlobalContext.stopKoin()
    }

    @Test
    fun tvOnThePhonesWifiLinksOverThatWifi() {
        val app = RuntimeEnvironment.getApplication()
        InitProtocol.init(app)
        // Installs the bridge package so the code finds it present on the device.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.transsion.kolun"
            applicationInfo = ApplicationInfo().apply { packageName = "com.transsion.kolun" }
        })
        // The phone is on the Wi-Fi "HomeWifi" (2.4 GHz).
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as a Wi-Fi transport, so the phone counts as being on Wi-Fi.
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val wifi = app.getSystemService(WifiManager::class.java)
        val phoneWifi = ShadowWifiInfo.newInstance()
        shadowOf(phoneWifi).setSSID("HomeWifi")
        shadowOf(phoneWifi).setBSSID("11:22:33:44:55:66")
        // 2437 MHz is a 2.4 GHz channel frequency; the TV's report below repeats it along with
        // this BSSID.
        shadowOf(phoneWifi).setFrequency(2437)
        shadowOf(wifi).setConnectionInfo(phoneWifi)
        // The TV's BLE side accepts the phone's link.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        var link: BluetoothGatt? = null
        // When the code opens GATT to the TV's address, the interceptor keeps the link and reports
        // it connected at once, so the connection completes inside the autoConnect call.
        shadowOf(adapter.getRemoteDevice(TV_MAC)).setGattConnectionInterceptor { gatt ->
            link = gatt
            shadowOf(gatt).notifyConnection(TV_MAC)
        }

        val tool = BleScanTool(app)
        tool.setDeviceWifiWithBle(DeviceWifiWithBle(TV_MAC, app))
        val wifiEvents = ArrayList<EWifiConnectStatus?>()
        tool.setWifiConnectEventCallback { wifiEvents.add(it) }
        var linked: Pair<EBleConnectStatus?, EWifiConnectStatus?>? = null
        var failed: EWifiConnectStatus? = null
        // The TV's device info carries the TV sub-type and the same address that the GATT
        // interceptor listens for.
        val tv = DeviceInfo(BleScanTool.PRODUCT_SUB_TYPE_TV, 0, null, TV_MAC, false, null)
        tool.autoConnect(true, tv, ScanResult(adapter.getRemoteDevice(TV_MAC), null, -50, 0L),
            { ble, wifiStatus -> linked = ble to wifiStatus }, { _, wifiStatus, _ -> failed = wifiStatus })
        // Throws if autoConnect had opened no GATT link to the TV by the time it returned.
        val gatt = link!!

        // The TV reports its Wi-Fi (the phone's network) and that it supports 5 GHz.
        val report = WifiInfoAndSupport5GAndMac(
            Support5GAndMac(true, "a0:b1:c2:d3:e4:f5"),
            WifiInfo(true, "11:22:33:44:55:66", -45, 72, 2437, 60, "192.168.1.20", "192.168.1.1", 3,
                wifi.connectionInfo.ssid, "")
        ).toSendCommand()
        // Header: 0xEE, the payload length's low byte, byte 0x09, the length's higher bits shifted
        // into the top nibble, then packet number 0. For a 300-byte report that gives 44 and 0x10.
        val frame = byteArrayOf(0xEE.toByte(), report.size.toByte(), 0x09, (report.size shr 8 shl 4).toByte(), 0) + report
        val data = BluetoothGattCharacteristic(UUID.fromString("0000FD36-0000-1000-8000-00805f9b34fb"),
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // The two-argument callback passes the frame only through the characteristic's value, so
        // the value is set first.
        data.value = frame
        @Suppress("DEPRECATION")
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, data)

        // POWER_ON_STATE paired with CONNECTED_STATE must reach the success callback, and the
        // failure callback must not run.
        assertEquals(EBleConnectStatus.POWER_ON_STATE to EWifiConnectStatus.CONNECTED_STATE, linked)
        assertEquals(null, failed)
        assertEquals(104, WifiConstant.CURRENT_CONNECT_TYPE)
        assertEquals(listOf(EWifiConnectStatus.CONNECTED_STATE), wifiEvents)
        // The remote address is the IP the TV put in its report.
        assertEquals("192.168.1.20", CommonConstant.mRemoteIpAddress)
        assertTrue("the BLE link is kept after the shared Wi-Fi was found", shadowOf(gatt).isClosed)
    }

    private companion object {
        const val TV_MAC = "A0:B1:C2:D3:E4:F5"
    }
}
