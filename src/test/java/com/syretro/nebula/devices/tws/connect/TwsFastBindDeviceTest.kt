package com.syretro.nebula.devices.tws.connect

import android.Manifest
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import brarato.SppControl
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.iml.TwsDeviceSpiImlTest
import com.syretro.nebula.devices.tws.repository.TwsConnectManager
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.start.Waits
import com.transsion.xuanniao.account.AccountPages
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.concurrent.Executors

/**
 * The Home tab binds the earbuds the phone has connected (A2DP) to the signed-in user's
 * family: it links them over SPP, reads their pid, checks that no other account holds them and binds
 * them through the device manager, which tells the user once it has paired them. Its own sandbox: the device manager and the earbud link keep
 * process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.connect"])
class TwsFastBindDeviceTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()

        val did = DidUtil.creatDid(TwsPages.PID, TwsPages.MAC)

        fun cleanUp() {
            val store = CloudGatewayServer.shared().store()
            store.remove("appliance_category", "tws")
            store.remove("family", "951")
            store.all("appliance").filter { it.get("did")?.asString == did }.forEach {
                store.remove("appliance", it.get("applianceId").asString)
            }
            GlobalContext.stopKoin()
        }

        /**
         * The signed-in user's family is loaded, the earbuds are connected (A2DP) with their SPP link up, the Home tab
         * opens and the earbuds answer its pid query; [beforeAnswer] runs just before that answer.
         */
        fun openHomeTabWithConnectedEarbuds(beforeAnswer: () -> Unit = {}) {
            val app = RuntimeEnvironment.getApplication()
            val store = CloudGatewayServer.shared().store()
            TwsDeviceSpiImlTest.listEarbudsInTheCatalogue()
            store.put("family", "951", JsonParser.parseString(
                "{familyId:951,familyName:'Home',createUserId:7,defaultFamily:true,modifyTime:1}").asJsonObject)
            AccountPages.signedInUser()
            val families = ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)!!
            // Off the main thread, as the account module runs it; the load hands work to the main looper meanwhile.
            val load = Executors.newSingleThreadExecutor().submit<Any?> { runBlocking { families.getFamilyListFromRemote() } }
            Waits.await(Duration.ofMillis(100)) { load.isDone }
            load.get()

            // The earbuds are paired and connected (A2DP), and their SPP link is up.
            shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
            val adapter = BluetoothAdapter.getDefaultAdapter()
            shadowOf(adapter).setEnabled(true)
            val device = adapter.getRemoteDevice(TwsPages.MAC)
            shadowOf(device).setName("KORVO True 1")
            shadowOf(device).setConnected(true)
            shadowOf(adapter).setBondedDevices(setOf(device))
            val a2dp = Shadow.newInstanceOf(BluetoothA2dp::class.java)
            shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED)
            shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp)
            val earbuds = DeviceMultiSppTws(TwsPages.MAC, app).apply { mIsSocketConnected = true; mIsMTUSet = true }
            TwsDeviceManager.mTwsDeviceSppClientMap[TwsPages.MAC] = earbuds
            TwsDeviceManager.initTwsMap(TwsPages.MAC)
            TwsConnectManager.setSppTwsConnected(TwsPages.MAC, true)
            SppControl.mArrayBlockingQueue.clear()

            Robolectric.buildActivity(MainActivity::class.java).setup()
            // The earbuds answer the app's pid query (function 0x40) with their pid's bytes.
            Waits.await(Duration.ofMillis(100)) { TwsPages.sent().any { it.first == 0x40.toByte() } }
            beforeAnswer()
            earbuds.workReceiveData(0x40, 0, false, false, listOf<Byte>(0, 2, 0, 3, 5, 3, 0x10, 0x30, 6))
        }
    }

    @After
    fun tearDown() = cleanUp()

    @Test
    fun homeTabBindsTheConnectedEarbudsToTheFamily() {
        val app = RuntimeEnvironment.getApplication()
        val store = CloudGatewayServer.shared().store()
        openHomeTabWithConnectedEarbuds()
        Waits.await(Duration.ofMillis(100)) { store.all("appliance").any { it.get("did")?.asString == did } }
        assertEquals(listOf(951L), store.all("appliance").filter { it.get("did")?.asString == did }.map { it.get("familyId").asLong })
        // The device manager ends the bind with state 1: the earbuds are marked as new and the user is told.
        val told = app.getString(R.string.module_tws_bind_default_home)
        Waits.await(Duration.ofMillis(100)) { ShadowToast.showedToast(told) }
        assertTrue(ShadowToast.showedToast(told))
    }
}
