package com.syretro.nebula.devices.tws.iml

import android.content.Intent
import android.os.Looper
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.transsion.xuanniao.account.AccountPages
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The TWS facade serves the other modules. Started by another app with the earbuds' short
 * pid and address (after the privacy agreement, signed in), the main page asks the facade for the
 * full pid of the supported earbuds, and the Home tab opens the add-device page for them.
 * Its own sandbox: the app's data store keeps the agreement process-wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.iml"])
class TwsDeviceSpiImlTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()

        /** The cloud's catalogue lists the earbuds (the local list keeps this model hidden); waits for the app to load it. */
        fun listEarbudsInTheCatalogue() {
            CloudGatewayServer.shared().store().put("appliance_category", "tws", JsonParser.parseString(
                "{\"navigationId\":2,\"name\":\"Earbuds\",\"sort\":1,\"applianceTypeList\":[{\"pid\":\"${TwsPages.PID}\",\"name\":\"KORVO True 1\",\"url\":\"\"}]}").asJsonObject)
            TwsPages.online()
            val spi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)!!
            Executors.newSingleThreadExecutor().submit<Any?> { runBlocking { spi.getSupportDevice(TwsPages.PID) } }.get(60, TimeUnit.SECONDS)
        }
    }

    @After
    fun tearDown() {
        CloudGatewayServer.shared().store().remove("appliance_category", "tws")
        CloudGatewayServer.shared().store().remove("family", "951")
        GlobalContext.stopKoin()
    }

    @Test
    fun externalStartOpensTheEarbudsByTheFullPidTheFacadeGives() {
        val app = RuntimeEnvironment.getApplication()
        listEarbudsInTheCatalogue()
        // The signed-in user's family: the Home tab opens the page once it has loaded the family's devices.
        CloudGatewayServer.shared().store().put("family", "951", JsonParser.parseString(
            "{familyId:951,familyName:'Home',createUserId:7,roomCount:0,deviceCount:0,defaultFamily:true,modifyTime:1}").asJsonObject)
        AccountPages.signedInUser()
        DataStoreUtil.input(app, "agreement_version", "3.1")
        val intent = Intent("com.syretro.nebula.MAIN_PAGE").setClass(app, MainActivity::class.java)
            .putExtra("key_device_pid", "0x3006")
            .putExtra("key_device_mac", TwsPages.MAC.lowercase())
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        // The Home tab opens the add-device page for those earbuds.
        var added: Fragment? = null
        val deadline = System.nanoTime() + Duration.ofSeconds(30).toNanos()
        while (added == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            added = pages(main.supportFragmentManager).firstOrNull { it.arguments?.getString("device_pid") != null }
        }
        // The short pid's last four digits name the supported earbuds.
        assertEquals(TwsPages.MAC to TwsPages.PID, added!!.requireArguments().let { it.getString("device_mac") to it.getString("device_pid") })
    }

    private fun pages(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + pages(it.childFragmentManager) }
}
