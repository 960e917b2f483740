package com.syretro.nebula.devicemanager.ui

import android.app.Activity
import android.content.Context
import android.graphics.PixelFormat
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.AddRouterDeviceFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.ConfigureRouterDialogFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceGuideFragment
import com.syretro.nebula.devicemanager.ui.view.fragment.WifiDeviceToSettingFragment
import com.syretro.nebula.family.ui.fragment.AddDeviceRoomFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.start.Finger
import com.syretro.nebula.start.Words
import com.transsion.iot.communication.tcp.TCPClient
import com.transsion.iot.communication.udp.UDPClient
import com.transsion.widgetslib.dialog.OSLoadingDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWifiInfo
import routerdevice.RouterDeviceServer

/**
 * From the router guide: Next waits for the guide's tick box; with the phone not yet on the router's
 * Wi-Fi it leads to the "go to Wi-Fi settings" page, and back from the settings on the router's Wi-Fi (the
 * router, the stand-in reached through the router setting, announcing itself) the add-router page opens over
 * the guide and links to the router. The router checks the admin password typed there: one it refuses shows
 * the error under the field (and no loading dialog stays over it), which goes once a new one is typed, the Clear
 * then showing and emptying the field; one it accepts binds the router to the current family (FamilyDeviceSpi)
 * and opens the room page. One page a sandbox: SybenexDevice's link-state
 * listener is static, so only the first add-router page of a sandbox hears its state changes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.transsion.iot.communication.tcp"])
class AddRouterDeviceTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    private var router: RouterDeviceServer? = null

    @After
    fun tearDown() {
        TCPClient.disconnect()
        UDPClient.stopReceive()
        UDPClient.mBasicInfo = null
        router?.stop()
        GlobalContext.stopKoin()
        val store = CloudGatewayServer.shared().store()
        store.all("appliance").filter { it.get("familyId").asLong == 951L }.forEach { store.remove("appliance", it.get("applianceId").asString) }
        store.remove("room", "r9511")
        store.remove("family", "951")
    }

    /** The page the host shows on top, once its view is made. */
    private inline fun <reified T> top(host: TvAddGuideTest.Host): T {
        var page: T? = null
        DeviceManagerPages.idleUntil {
            page = host.supportFragmentManager.fragments.lastOrNull() as? T
            (page as? androidx.fragment.app.Fragment)?.view != null
        }
        return page!!
    }

    @Test
    fun fromTheGuideARefusedPasswordShowsItsErrorAndTheAcceptedOneBindsTheRouter() {
        // The signed-in user's family, loaded as the Home tab does.
        val store = CloudGatewayServer.shared().store()
        store.put("room", "r9511", JsonParser.parseString("{roomId:'r9511',familyId:951,roomName:'R13',sort:0}").asJsonObject)
        DeviceManagerPages.familyLoaded(951)
        router = RouterDeviceServer.start().apply {
            state.add("getDeviceBasicInfo", JsonParser.parseString("{pid:'${PidConsts.ROUTER_AX1800_PID}',psn:'RT0002'," +
                "mac:'AA:BB:CC:00:20:01','24Gssid':'Router-2.4G',userInit:1}").asJsonObject)
            state.addProperty("adminpasswd", "s3cret-admin")
        }
        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val guide = WifiDeviceGuideFragment.newInstance(PidConsts.ROUTER_AX1800_PID, null)
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, guide).commitNow()
        DeviceManagerPages.idleUntil { guide.mDeviceInfo != null }

        // Next waits for the tick box.
        val next = guide.requireView().findViewById<View>(R.id.btNext).findViewById<View>(R.id.btn_top)
        assertFalse(next.isEnabled)
        Finger.tap(guide.requireView().findViewById(R.id.cbConfirm))
        assertTrue(next.isEnabled)
        Finger.tap(next)
        val toSetting = top<WifiDeviceToSettingFragment>(host)
        Finger.tap(toSetting.requireView().findViewById<View>(R.id.btToSetting).findViewById(R.id.btn_top))
        val settings = shadowOf(host).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.action)

        // There the user joins the router's Wi-Fi, where it announces itself (heard as the catalogue page
        // listens), and comes back.
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Router-2.4G") })
        UDPClient.startReceive()
        DeviceManagerPages.idleUntil { router!!.announce(UDPClient.mPort); UDPClient.mBasicInfo != null }
        shadowOf(host).receiveResult(settings, Activity.RESULT_CANCELED, null)
        val page = top<AddRouterDeviceFragment>(host)
        // It covers the guide under it.
        assertTrue(guide.isAdded)
        assertEquals(PixelFormat.OPAQUE, page.requireView().background.opacity)

        // Linked: the page waits for the password.
        val field = page.requireView().findViewById<EditText>(R.id.etPassword)
        DeviceManagerPages.idleUntil { field.isShown }
        val save = page.requireView().findViewById<View>(R.id.btSave).findViewById<View>(R.id.btn_top)
        field.setText("wrong-one")
        Finger.tap(save)
        val tip = page.requireView().findViewById<TextView>(R.id.tvPwdErrorTip)
        DeviceManagerPages.idleUntil { tip.isShown }
        assertEquals(page.getString(R.string.module_device_wifi_connect_password_failed_tip), tip.text.toString())
        assertTrue(ShadowDialog.getShownDialogs().none { it is OSLoadingDialog && it.isShowing })
        // Still linked, one state's texts at a time: "Connection failed" (in binding_7) stays hidden.
        assertEquals(false, page.requireView().findViewById<View>(R.id.tvFailed).isShown)
        // It was the router that refused it.
        val check = router!!.writes.single { it.get("serviceId").asString == "passwordAuthentication" }
        assertEquals("wrong-one", check.getAsJsonObject("params").get("adminpasswd").asString)

        // Typing a new one hides that tip and shows the Clear, whose tap empties the field and hides it.
        field.setText("s3cret")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tip.isShown)
        val clear = page.requireView().findViewById<View>(R.id.ivClear)
        Finger.tap(clear)
        assertEquals("", field.text.toString())
        assertFalse(clear.isShown)
        field.setText("s3cret-admin")
        Finger.tap(save)
        val room = top<AddDeviceRoomFragment>(host)
        assertEquals("RT0002", room.requireArguments().getString("bundle_key_device_address"))
        val bound = store.all("appliance").single { it.get("did").asString == "RT0002" }
        assertEquals(PidConsts.ROUTER_AX1800_PID + "|951|AA:BB:CC:00:20:01", bound.get("pid").asString + "|" + bound.get("familyId").asLong + "|" + bound.get("mac").asString)
    }

    /**
     * A router not yet set up (userInit 0), the phone already on its Wi-Fi: Next on the guide opens the configure
     * dialog, whose close carries its word and closes it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the close's picture as drawn
    fun anUnsetRouterOpensTheConfigureDialogWhoseCloseCarriesItsWord() {
        DeviceManagerPages.familyLoaded(951)
        router = RouterDeviceServer.start().apply {
            state.add("getDeviceBasicInfo", JsonParser.parseString("{pid:'${PidConsts.ROUTER_AX1800_PID}',psn:'RT0003'," +
                "mac:'AA:BB:CC:00:20:02','24Gssid':'Router-2.4G',userInit:0}").asJsonObject)
        }
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Router-2.4G") })
        UDPClient.startReceive()
        DeviceManagerPages.idleUntil { router!!.announce(UDPClient.mPort); UDPClient.mBasicInfo != null }
        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val guide = WifiDeviceGuideFragment.newInstance(PidConsts.ROUTER_AX1800_PID, null)
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, guide).commitNow()
        DeviceManagerPages.idleUntil { guide.mDeviceInfo != null }
        Finger.tap(guide.requireView().findViewById(R.id.cbConfirm))
        Finger.tap(guide.requireView().findViewById<View>(R.id.btNext).findViewById(R.id.btn_top))
        val dialog = top<ConfigureRouterDialogFragment>(host)

        val close = dialog.requireView().findViewById<View>(R.id.ivClose)
        assertTrue(Words.carriesWord(close))
        Finger.tap(close)
        DeviceManagerPages.idleUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }
}
