package com.syretro.nebula.devicemanager.ui

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import cloudgw.CloudGatewayServer
import com.google.gson.JsonParser
import com.syretro.nebula.activity.MainActivity
import com.syretro.nebula.devicemanager.ui.utils.DeviceConnectCheckUtils
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration
import java.util.concurrent.Executors

/**
 * Job 4.2, tapping a listed device: the connect check lets a signed-in user's tap through only once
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
        val GATEWAY: ExternalResource = object : ExternalResource() {
            override fun before() {
                CloudGatewayServer.shared()
            }
        }
    }

    @After
    fun tearDown() {
        GlobalContext.stopKoin()
        CloudGatewayServer.shared().store().remove("family", "931")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun theCheckGoesOnOnceTheFamiliesHaveLoaded() {
        CloudGatewayServer.shared().store().put("family", "931", JsonParser.parseString(
            "{familyId:931,familyName:'Home',createUserId:7,defaultFamily:true,modifyTime:1}").asJsonObject)
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The account module's sync loads the families off the main thread.
        val load = Executors.newSingleThreadExecutor().submit<Any?> {
            runBlocking { ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)!!.getFamilyListFromRemote() }
        }
        idleUntil { load.isDone && DeviceConnectCheckUtils.mLoadState == 4 }
        assertEquals(4, DeviceConnectCheckUtils.mLoadState)

        val results = ArrayList<Int>()
        var checked = false
        main.lifecycleScope.launch {
            DeviceConnectCheckUtils().checkConnect(main.lifecycleScope, main,
                main.supportFragmentManager.fragments.first(), "0x0000000000110002") { results.add(it) }
            checked = true
        }
        idleUntil { checked }
        assertEquals(true, checked)
        assertEquals(emptyList<Int>(), results.filter { it != 4 })
    }
}
