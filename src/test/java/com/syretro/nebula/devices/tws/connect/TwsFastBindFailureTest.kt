package com.syretro.nebula.devices.tws.connect

import cloudgw.CloudGatewayServer
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.DeviceManagerPages
import com.syretro.nebula.start.Waits
import com.syretro.nebula.devices.tws.connect.TwsFastBindDeviceTest.Companion.did
import com.syretro.nebula.devices.tws.connect.TwsFastBindDeviceTest.Companion.openHomeTabWithConnectedEarbuds
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The fast-bind's error path: a bind the cloud refuses ends the Home tab's fast-bind (state 2 from the device manager)
 * at once. Its own sandbox: the failed bind unbinds the earbuds, which marks them in process-wide state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devices.tws.connect", "com.syretro.nebula.devicemanager.data"])
class TwsFastBindFailureTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() = TwsFastBindDeviceTest.cleanUp()

    @Test
    fun aBindTheCloudRefusesEndsTheFastBindWithoutTellingTheUser() {
        val store = CloudGatewayServer.shared().store()
        // The family is gone from the cloud when the device manager binds the earbuds to it.
        openHomeTabWithConnectedEarbuds { store.remove("family", "951") }
        assertNotNull(TwsClassicBluetoothConnect.mBluetoothA2dp)
        // The device manager ends the failed bind with state 2: fast-bind lets the A2DP proxy go.
        Waits.await(Duration.ofMillis(100)) { TwsClassicBluetoothConnect.mBluetoothA2dp == null }
        assertNull(TwsClassicBluetoothConnect.mBluetoothA2dp)
        assertTrue(store.all("appliance").none { it.get("did")?.asString == did })
        assertFalse(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.module_tws_bind_default_home)))
    }
}
