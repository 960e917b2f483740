package com.syretro.nebula.devices.matter

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import chip.devicecontroller.ChipClusters
import cloudgw.CloudGatewayServer
import androidx.compose.runtime.mutableStateOf
import com.google.gson.JsonParser
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.ui.activity.AddDeviceActivity
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.devices.matter.utils.MatterUtil
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.devices.matter.view.page.WifiPageConnectEffect
import com.syretro.nebula.devices.matter.viewModel.InputCodeIntent
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel
import com.syretro.nebula.devices.matter.viewModel.WifiIntent
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel
import com.syretro.nebula.start.Waits
import com.transsion.xuanniao.account.AccountPages
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Pairing by the typed setup code: the manual pairing code is parsed, Bluetooth is scanned for a
 * Matter advertisement (service 0xFFF6) that the code's filter lets through, and the device found
 * leads to the Wi-Fi step with its address and the typed code's PIN; the Wi-Fi step commissions it
 * over its BLE link with the network typed there, and it then answers as a node on the LAN; the
 * device manager binds it to the current family and the room page opens for it. The product table
 * is the app's own asset, imported when the home screen starts. Its own sandbox: BleUtil keeps the
 * adapter and scanner it first looked up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.matter.utils"])
class MatterSetupCodeTest {

    companion object {
        @JvmField
        @ClassRule
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }

        /** A manual code (Matter core specification 5.1.4): short discriminator 0, PIN 20202021. */
        const val CODE = "00054912336"

        const val BULB = "0x03040006003110B002"

        /** The home screen of a signed-in user whose family "Home" is loaded (its unallocated room R13). */
        internal fun home() {
            val store = CloudGatewayServer.shared().store()
            store.put("family", "931", JsonParser.parseString("{familyId:931,familyName:'Home',createUserId:7,roomCount:1,deviceCount:0,defaultFamily:true,modifyTime:1}").asJsonObject)
            store.put("room", "r9311", JsonParser.parseString("{roomId:'r9311',familyId:931,roomName:'R13',sort:0}").asJsonObject)
            AccountPages.signedInUser()
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // The family load hands work to the main thread, which await keeps running.
            Thread { runBlocking { ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)!!.getFamilyListFromRemote() } }.start()
            Waits.await { FamilyManager.getCurrentFamily() != null }
        }

        internal fun bluetoothOn(): BluetoothAdapter {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            val adapter = app.getSystemService(BluetoothManager::class.java).adapter
            shadowOf(adapter).setEnabled(true)
            MatterUtil.mExtraEntity = null
            return adapter
        }
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        val store = CloudGatewayServer.shared().store()
        mapOf("family" to "familyId", "room" to "roomId", "appliance" to "applianceId").forEach { (table, key) ->
            store.all(table).forEach { store.remove(table, it.get(key).asString) }
        }
    }

    @Test
    fun typedCodeFindsTheDeviceAndTheWifiStepCommissionsIt() {
        home()
        val adapter = bluetoothOn()
        // Flags, then service data 0xFFF6: opcode, discriminator 171 (version 0), vendor 0xFFF1, product 0x8000.
        val record = byteArrayOf(
            2, 1, 6, 11, 0x16, 0xF6.toByte(), 0xFF.toByte(), 0, 0xAB.toByte(), 0, 0xF1.toByte(), 0xFF.toByte(), 0,
            0x80.toByte(), 0, 0
        )
        val device = ShadowBluetoothDevice.newInstance("A4:C1:38:00:00:01")
        shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0L))

        val page = InputCodeViewModel()
        runBlocking { page.mChannel.send(InputCodeIntent.OperateCode(CODE)) }
        Waits.await { page.mState.launchWifi }

        assertTrue("no Matter device was found for the typed code", page.mState.launchWifi)
        assertFalse(page.mState.loading)
        val found = MatterUtil.mExtraEntity!!
        assertEquals("A4:C1:38:00:00:01", found.mac)
        assertEquals(20202021L, found.matterEntity.setupPinCode)
        assertEquals(171, found.matterEntity.discriminator)
        assertEquals(0xFFF1, found.matterEntity.vendorId)

        // The product is one the app knows (its Matter table maps it to the bulb's pid); the
        // device's BLE side accepts the link and offers the Matter service.
        Waits.await { runBlocking { DbUtils.getDb().matterConfigDao()!!.getMatterConfigEntity("65521", "32768") } != null }
        shadowOf(adapter.getRemoteDevice("A4:C1:38:00:00:01")).setGattConnectionInterceptor { gatt ->
            val matterService = UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB")
            shadowOf(gatt).addDiscoverableService(BluetoothGattService(matterService, BluetoothGattService.SERVICE_TYPE_PRIMARY))
            shadowOf(gatt).notifyConnection("A4:C1:38:00:00:01")
        }
        found.ssid = "Home"
        found.password = "secret"
        val wifiStep = WifiViewModel()
        runBlocking { wifiStep.mChannel.send(WifiIntent.ConnectDevice(found)) }
        // The device joined the network: it answers on the LAN where the controller found it.
        var on: Boolean? = null
        val read = object : ChipClusters.BooleanAttributeCallback {
            override fun onSuccess(value: Boolean) {
                on = value
            }

            override fun onError(error: Exception) = Unit
        }
        Waits.await {
            ChipClusters.OnOffCluster(found.matterEntity.deviceId, 1).readOnOffAttribute(read)
            on != null
        }
        assertEquals("127.0.0.1", MatterUtil.getNetworkLocation(found.matterEntity.deviceId)?.ipAddress)
        assertEquals("the commissioned node does not answer", false, on)

        // Bound to the family (in its unallocated room), then the room page opens for the bulb.
        Waits.await { wifiStep.mState.connectStates != null }
        assertEquals(true, wifiStep.mState.connectStates)
        val bound = CloudGatewayServer.shared().store().all("appliance").single()
        assertEquals(BULB, bound.get("pid").asString)
        assertEquals("R13", bound.get("roomName").asString)
        val host = Robolectric.buildActivity(MatterActivity::class.java).get()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        runBlocking { WifiPageConnectEffect(wifiStep, host, mutableStateOf("Home"), mutableStateOf("secret")).invoke(this) }
        val roomPage = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AddDeviceActivity::class.java.name, roomPage.component?.className)
        assertEquals(BULB, roomPage.getStringExtra("bundle_key_device_pid"))
        assertEquals(DidUtil.convertToMacAddress(found.matterEntity.deviceId.toDidStr()), roomPage.getStringExtra("bundle_key_device_address"))
    }
}
