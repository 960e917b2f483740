package com.syretro.nebula.devicemanager.data

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The device manager (the app's IDeviceManger single): what its Wi-Fi state listeners hear, and the
 * hotspot state its core starts with.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerStateTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
    }

    /** A listener added as a page adds it hears 2 when Wi-Fi turns off and 1 when it turns on. */
    @Test
    fun wifiListenerHearsOffAndOn() {
        val manager = GlobalContext.get().get<DeviceManager>()
        val states = mutableListOf<Any?>()
        manager.addWifiStateChangeListener { states.add(it) }

        manager.onWifiEnable(false)
        manager.onWifiEnable(true)

        assertEquals(listOf<Any?>(2, 1), states)
    }

    /** With Wi-Fi on and no hotspot, the core starts with the hotspot off. */
    @Test
    fun hotspotStartsOffWhileWifiIsOn() {
        val wifi = RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE) as WifiManager
        assertTrue(wifi.isWifiEnabled)
        val manager = GlobalContext.get().get<DeviceManager>()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(false, manager.mDataCore.mWifiApState.value)
    }
}
