package com.syretro.nebula.devices.moduletv.ui

import android.app.Application
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import com.syretro.nebula.R
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.moduletv.device.TvSyinix43A1S
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import java.lang.reflect.Proxy
import java.net.InetAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A Syinix TV found on the LAN connects (its cast port answers), and its
 * device control (as the system's device controls show it) opens the cast page, which sets up the
 * shared cast state, the photo and video tabs, the title and the intent the casting service is
 * started with for this TV.
 */
@RunWith(RobolectricTestRunner::class)
class TvCastActivityTest {

    @After
    fun stopKoin() {
        TvCastActivity.mMediaCastViewModel = null
        GlobalContext.stopKoin()
    }

    @Test
    fun connectedTvsDeviceControlOpensCastPageForThatTv() {
        val app: Application = RuntimeEnvironment.getApplication()
        val mac = "AA:BB:CC:DD:EE:02"
        // The device manager is another part's; the TV only asks it whether the phone's Wi-Fi is on.
        val manager = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IDeviceManger::class.java)) { _, method, _ ->
            if (method.name == "isWifiEnable") true else null
        } as IDeviceManger
        val device = TvSyinix43A1S(app, manager)
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { tv ->
            val info = LelinkServiceInfo("SmartTV", tv.inetAddress.hostAddress, tv.localPort, mac)
            device.connect(mac, info)
            val deadline = System.currentTimeMillis() + 30_000
            // The device reports connected just before it keeps the chosen TV: wait for both.
            while ((device.getDeviceCardInfoByMac(mac) != SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED ||
                    TvSdkUtil.mSelectedDeviceInfo !== info) && System.currentTimeMillis() < deadline) {
                Thread.sleep(10)
            }
            assertEquals(SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED, device.getDeviceCardInfoByMac(mac))
            assertSame(info, TvSdkUtil.mSelectedDeviceInfo)
        }
        val config = device.getDeviceConfig()
        val control = config.deviceControlProvide!!.createStatelessControl(app, config.pid, mac).first()!!
        val intent = shadowOf(control.appIntent).savedIntent
        val activity = Robolectric.buildActivity(TvCastActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        device.remove(mac)

        assertNotNull(TvCastActivity.mMediaCastViewModel)
        val tabs = activity.findViewById<TabLayout>(R.id.tl_cast)
        assertEquals(listOf("Photos", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("Syinix-TV  Cast", activity.findViewById<Toolbar>(R.id.toolbar).title.toString())
        val service = TvCastActivity.getIntentForService()
        assertEquals(mac, service.getStringExtra("device_control_mac"))
        assertEquals(config.pid, service.getStringExtra("device_control_pid"))
    }
}
