package com.syretro.nebula.devicemanager.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.view.fragment.AddRouterDeviceFragment
import com.syretro.nebula.librarybase.constant.PidConsts
import com.transsion.iot.communication.tcp.TCPClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import routerdevice.RouterDeviceServer
import java.time.Duration

/**
 * Job 4.5, the admin password step: with the phone on the router's Wi-Fi and its local link up
 * (the router stand-in, reached through the router setting), the password typed on the add-router
 * page is checked by the router; a password it refuses shows the error under the field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.transsion.iot.communication.tcp"])
class AddRouterDeviceTest {
    private var router: RouterDeviceServer? = null

    @After
    fun tearDown() {
        TCPClient.disconnect()
        router?.stop()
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
    fun refusedAdminPasswordShowsTheError() {
        router = RouterDeviceServer.start().apply {
            state.add("getDeviceBasicInfo", JsonObject().apply { addProperty("psn", "RT0001") })
            state.addProperty("adminpasswd", "s3cret-admin")
        }
        TCPClient.connect()
        idleUntil { TCPClient.mConnectState == 2 }

        val host = Robolectric.buildActivity(TvAddGuideTest.Host::class.java).setup().get()
        val page = AddRouterDeviceFragment.newInstance(PidConsts.ROUTER_AX1800_PID, "AA:BB:CC:00:20:01", "RT0001")
        host.supportFragmentManager.beginTransaction().add(R.id.fl_container, page).commitNow()
        val view = page.requireView()
        view.findViewById<EditText>(R.id.etPassword).setText("wrong-one")
        view.findViewById<View>(R.id.btSave).findViewById<View>(R.id.btn_top).performClick()

        val tip = view.findViewById<TextView>(R.id.tvPwdErrorTip)
        idleUntil { tip.text.isNotEmpty() }
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(page.getString(R.string.module_device_wifi_connect_password_failed_tip), tip.text.toString())
        // It was the router that refused it.
        val check = router!!.writes.single { it.get("serviceId").asString == "passwordAuthentication" }
        assertEquals("wrong-one", check.getAsJsonObject("params").get("adminpasswd").asString)
    }
}
