package com.syretro.nebula.devices.matter

import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import androidx.compose.runtime.mutableStateOf
import cloudgw.CloudGatewayServer
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.devices.matter.view.page.WifiPageConnectEffect
import com.syretro.nebula.devices.matter.viewModel.InputCodeIntent
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import com.syretro.nebula.devices.matter.viewModel.WifiIntent
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.start.Waits
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * A refused bind: the typed code's device, commissioned from the Wi-Fi step, whose bind the cloud refuses
 * (its family was deleted meanwhile) is not bound; the device manager tells the Wi-Fi step that the connect failed,
 * and the page closes without opening the room page. Its own sandbox: BleUtil keeps the adapter and scanner it first
 * looked up (MatterSetupCodeTest has the other).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.api"])
class MatterSetupRefusedTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        MatterSetupCodeTest().tearDown()
    }

    @Test
    fun refusedBindClosesTheWifiStep() {
        MatterSetupCodeTest.home()
        val adapter = MatterSetupCodeTest.bluetoothOn()
        // Flags, then service data 0xFFF6: opcode, discriminator 171 (version 0), vendor 0xFFF1, product 0x8000.
        val record = byteArrayOf(
            2, 1, 6, 11, 0x16, 0xF6.toByte(), 0xFF.toByte(), 0, 0xAB.toByte(), 0, 0xF1.toByte(), 0xFF.toByte(), 0,
            0x80.toByte(), 0, 0
        )
        val device = ShadowBluetoothDevice.newInstance("A4:C1:38:00:00:02")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L))
        val page = InputCodeViewModel()
        runBlocking { page.mChannel.send(InputCodeIntent.OperateCode(MatterSetupCodeTest.CODE)) }
        Waits.await { page.mState.launchWifi }
        val found = MatterUtil.mExtraEntity!!
        Waits.await { runBlocking { DbUtils.getDb().matterConfigDao()!!.getMatterConfigEntity("65521", "32768") } != null }
        shadowOf(adapter.getRemoteDevice("A4:C1:38:00:00:02")).setGattConnectionInterceptor { gatt ->
            val matterService = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB")
            shadowOf(gatt).addDiscoverableService(BluetoothGattService(matterService, BluetoothGattService.SERVICE_TYPE_PRIMARY))
            shadowOf(gatt).notifyConnection("A4:C1:38:00:00:02")
        }

        // Another member deletes the family in the cloud: binding a device to it is refused.
        val store = CloudGatewayServer.shared().store()
        store.remove("family", "931")
        found.ssid = "Home"
        found.password = "secret"
        val wifiStep = WifiViewModel()
        runBlocking { wifiStep.mChannel.send(WifiIntent.ConnectDevice(found)) }
        Waits.await { wifiStep.mState.connectStates != null }
        assertEquals(false, wifiStep.mState.connectStates)
        assertTrue("the bind was not asked", store.calls().any { it.get("path").asString.contains("user/family/appliance/bind") })
        assertTrue(store.all("appliance").isEmpty())

        val host = Robolectric.buildActivity(MatterActivity::class.java).get()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        runBlocking { WifiPageConnectEffect(wifiStep, host, mutableStateOf("Home"), mutableStateOf("secret")).invoke(this) }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        assertTrue(host.isFinishing)
    }
}
