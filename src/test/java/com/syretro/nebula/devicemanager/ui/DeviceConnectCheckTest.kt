package com.syretro.nebula.devicemanager.ui

import androidx.lifecycle.lifecycleScope
import cloudgw.CloudGatewayServer
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Tapping a listed device: the connect check lets a signed-in user's tap through only once
 * the families and their devices have loaded, which the family repository reports through
 * IRemoteDeviceLoadStateSpi. Without that report the check waits 3 s and fails (-1). Its own
 * sandbox: the load state and the family manager are process-wide.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.syretro.nebula.devicemanager.ui.utils", "com.syretro.nebula.family.manager"])
class DeviceConnectCheckTest {
    companion object {
        @ClassRule
        @JvmField
        val GATEWAY = DeviceManagerPages.gateway()
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        CloudGatewayServer.shared().store().remove("family", "931")
    }

    @Test
    fun theCheckGoesOnOnceTheFamiliesHaveLoaded() {
        // The account module's sync loads the families off the main thread.
        val main = DeviceManagerPages.familyLoaded(931)
        DeviceManagerPages.idleUntil { DeviceConnectCheckUtils.mLoadState == 4 }
        assertEquals(4, DeviceConnectCheckUtils.mLoadState)

        val results = ArrayList<Int>()
        var checked = false
        main.lifecycleScope.launch {
            DeviceConnectCheckUtils().checkConnect(main.lifecycleScope, main,
                main.supportFragmentManager.fragments.first(), "0x0000000000110002") { results.add(it) }
            checked = true
        }
        DeviceManagerPages.idleUntil { checked }
        assertEquals(true, checked)
        assertEquals(emptyList<Int>(), results.filter { it != 4 })
    }
}
