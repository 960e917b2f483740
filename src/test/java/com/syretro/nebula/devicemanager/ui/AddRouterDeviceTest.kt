package com.syretro.nebula.devicemanager.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import cloudgw.CloudGatewayServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.SecondStartApplication
import com.syretro.nebula.devicemanager.ui.view.fragment.AddRouterDeviceFragment
import com.syretro.nebula.family.ui.fragment.AddDeviceRoomFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.transsion.iot.communication.tcp.TCPClient
import com.transsion.xuanniao.account.AccountPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import routerdevice.RouterDeviceServer

/**
 * Job 4.5, the admin password step: with the phone on the router's Wi-Fi and its local link up
 * (the router stand-in, reached through the router setting), the password typed on the add-router
 * page is checked by the router; a password it refuses shows the error under the field, one it
 * accepts binds the router to the current family (FamilyDeviceSpi) and opens the room page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SecondStartApplication::class, instrumentedPackages = ["com.transsion.iot.communication.tcp"])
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
        router?.stop()
        GlobalContext.stopKoin()
        val store = CloudGatewayServer.shared().store()
        store.all("appliance").filter { it.get("familyId").asLong == 951L }.forEach { store.remove("appliance", it.get("applianceId").asString) }
        store.remove("room", "r9511")
        store.remove("family", "951")
    }

    /**
     * The add-router page opened for the router it was handed (the device types known, as on the app's
     * second start); it links to the router (the router stand-in, reached through the router setting).
     */
    private fun openPage(psn: String): Pair<TvAddGuideTest.Host, AddRouterDeviceFragment> {
        router = RouterDeviceServer.start().apply {
            state.add("getDeviceBasicInfo", JsonObject().apply { addProperty("psn", psn) })
            state.addProperty("adminpasswd", "s3cret-admin")
        }
        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val page = AddRouterDeviceFragment.newInstance(PidConsts.ROUTER_AX1800_PID, "AA:BB:CC:00:20:01", psn)
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, page).commitNow()
        DataBindingUtil.getBinding<ViewDataBinding>(page.requireView())!!.executePendingBindings()
        return host to page
    }

    /** The typed password saved. */
    private fun savePassword(page: AddRouterDeviceFragment, password: String) {
        page.requireView().findViewById<EditText>(R.id.etPassword).setText(password)
        page.requireView().findViewById<View>(R.id.btSave).findViewById<View>(R.id.btn_top).performClick()
    }

    @Test
    fun refusedAdminPasswordShowsTheError() {
        AccountPages.signedInUser() // the add-device pages are behind sign-in
        val page = openPage("RT0001").second
        // Linked: the page waits for the password.
        val field = page.requireView().findViewById<EditText>(R.id.etPassword)
        DeviceManagerPages.idleUntil { field.isShown }
        assertEquals(true, field.isShown)
        savePassword(page, "wrong-one")

        val tip = page.requireView().findViewById<TextView>(R.id.tvPwdErrorTip)
        DeviceManagerPages.idleUntil { tip.text.isNotEmpty() }
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(page.getString(R.string.module_device_wifi_connect_password_failed_tip), tip.text.toString())
        // Still linked, one state's texts at a time: "Connection failed" (in binding_7) stays hidden.
        assertEquals(false, page.requireView().findViewById<View>(R.id.tvFailed).isShown)
        // It was the router that refused it.
        val check = router!!.writes.single { it.get("serviceId").asString == "passwordAuthentication" }
        assertEquals("wrong-one", check.getAsJsonObject("params").get("adminpasswd").asString)
    }

    @Test
    fun acceptedAdminPasswordBindsTheRouterAndOpensTheRoomPage() {
        // The signed-in user's family, loaded as the Home tab does.
        val store = CloudGatewayServer.shared().store()
        store.put("room", "r9511", JsonParser.parseString("{roomId:'r9511',familyId:951,roomName:'R13',sort:0}").asJsonObject)
        DeviceManagerPages.familyLoaded(951)

        val (host, page) = openPage("RT0002")
        DeviceManagerPages.idleUntil { TCPClient.mConnectState == 2 }
        savePassword(page, "s3cret-admin")
        DeviceManagerPages.idleUntil { host.supportFragmentManager.findFragmentById(R.id.fl_container) is AddDeviceRoomFragment }

        val room = host.supportFragmentManager.findFragmentById(R.id.fl_container)!!
        assertEquals("RT0002", room.requireArguments().getString("bundle_key_device_address"))
        val bound = store.all("appliance").single { it.get("did").asString == "RT0002" }
        assertEquals(PidConsts.ROUTER_AX1800_PID + "|951|AA:BB:CC:00:20:01", bound.get("pid").asString + "|" + bound.get("familyId").asLong + "|" + bound.get("mac").asString)
    }
}
