package com.syretro.nebula.devices.tws.back

import android.content.ContentValues
import android.net.Uri
import android.provider.Settings
import brarato.SppControl
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.devices.tws.TwsPages
import com.syretro.nebula.devices.tws.connect.TwsFastBindDeviceTest
import com.syretro.nebula.devices.tws.iml.TwsDeviceSpiImlTest
import com.syretro.nebula.start.Waits
import com.transsion.widgetslistitemlayout.OSListItemView
import com.transsion.xuanniao.account.AccountPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemProperties
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The user turns on the earbuds' auto game mode on their game-mode page; when the
 * system's game mode starts a game it tells the app's game-mode provider, which switches the signed-in user's
 * bound, connected earbuds to game mode. Its own sandbox: the device manager, the earbud link and the account
 * SDK keep process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.back.DataProvider"])
class DataProviderTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()

        @ClassRule
        @JvmField
        val ACCOUNTS: ExternalResource = AccountPages.server()
    }

    @After
    fun tearDown() {
        CloudGatewayServer.shared().store().remove("room", "r9515")
        TwsFastBindDeviceTest.cleanUp()
    }

    @Test
    fun aGameStartTurnsOnGameModeOfTheBoundEarbudsWithAutoGameModeOn() {
        val app = RuntimeEnvironment.getApplication()
        // A phone whose system game mode offers the earbuds' auto game mode.
        ShadowSystemProperties.override("ro.tranos.type", "hios")
        Settings.Global.putInt(app.contentResolver, "transsion_game_tws_mode", 1)
        // The catalogue lists the earbuds before the app first loads it (their link coming up asks for it).
        TwsDeviceSpiImlTest.listEarbudsInTheCatalogue()

        // The earbuds (which offer game mode) open on their game-mode page, where the user turns auto game mode on.
        val activity = TwsPages.openControlPage("""{"pid":"${TwsPages.PID}","supportGameMode":1}""")
        TwsPages.page(activity).requireView().findViewById<OSListItemView>(R.id.liv_game_mode).performClick()
        TwsPages.idle()
        val page = activity.supportFragmentManager.fragments.last()
        page.requireView().findViewById<OSListItemView>(R.id.liv_auto_game_mode).switch!!.performClick()
        TwsPages.idle()

        // The Home tab binds the connected earbuds to the signed-in user's family (into its unassigned room, which keeps
        // them when the family is loaded again).
        CloudGatewayServer.shared().store().put("room", "r9515",
            JsonParser.parseString("{roomId:'r9515',familyId:951,roomName:'R13',sort:0}").asJsonObject)
        TwsFastBindDeviceTest.openHomeTabWithConnectedEarbuds()
        // The bind ends (state 1) once the device manager has paired them, and the user is told.
        Waits.await(Duration.ofMillis(100)) { ShadowToast.showedToast(app.getString(R.string.module_tws_bind_default_home)) }
        SppControl.mArrayBlockingQueue.clear()

        // A game starts: the system's game mode is on and it tells the provider.
        Settings.Global.putInt(app.contentResolver, "transsion_game_mode", 1)
        app.contentResolver.update(Uri.parse("content://com.sybenex.provider/gameMode"),
            ContentValues().apply { put("game_mode_support", "1") }, null, null)
        Waits.await { TwsPages.sent().any { it.first == 0x41.toByte() } }
        // Function 0x41: game mode 1, not kept.
        assertEquals(listOf(0x41.toByte() to listOf<Byte>(1)), TwsPages.sent().filter { it.first == 0x41.toByte() })
    }
}
