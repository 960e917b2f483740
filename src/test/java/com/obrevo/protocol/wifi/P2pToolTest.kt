package com.obrevo.protocol.wifi

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.nfbd.ScreenStateService
import com.obrevo.protocol.nfbd.TranFileTransferController
import com.obrevo.protocol.nfbd.TranFileTransferControllerTest
import com.syretro.nebula.start.Waits
import java.net.InetAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Wi-Fi P2P: the transfer controller has its P2pTool create a group (the phone as group owner,
 * "auto GO"); once the group is formed, the tool's broadcast receiver follows it to the connected state and
 * the transfer's host service is told the group's SSID and passphrase (to hand to the peer).
 * (Its own sandbox: the controller is a process-wide singleton.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.wifi"])
class P2pToolTest {
    @After
    fun tearDown() = TranFileTransferControllerTest.release(TranFileTransferController.TRANSFER_P2P_TYPE_RESET)

    @Test
    fun createdGroupIsReportedToTheTransferService() {
        val app = RuntimeEnvironment.getApplication()
        val controller = TranFileTransferController.getInstance(app)
        controller.enableP2pListener()
        controller.createAutoGO()
        val tool = ReflectionHelpers.getField<P2pTool>(controller, "mP2pTool")

        // The group is formed with the phone as its owner at 192.168.49.1.
        val group = WifiP2pGroup()
        ReflectionHelpers.callInstanceMethod<Any>(group, "setNetworkName", ClassParameter.from(String::class.java, "DIRECT-ph"))
        ReflectionHelpers.callInstanceMethod<Any>(group, "setPassphrase", ClassParameter.from(String::class.java, "go-pass1"))
        ReflectionHelpers.callInstanceMethod<Any>(group, "setIsGroupOwner", ClassParameter.from(Boolean::class.javaPrimitiveType, true))
        val p2p = shadowOf(app.getSystemService(WifiP2pManager::class.java))
        p2p.setGroupInfo(tool.mChannel, group)
        p2p.setConnectionInfo(tool.mChannel, WifiP2pInfo().apply {
            groupFormed = true
            isGroupOwner = true
            groupOwnerAddress = InetAddress.getByName("192.168.49.1")
        })
        val connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
            0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, connected))

        assertTrue("the group is connected", Waits.await { tool.getP2pState() == 2 })
        val notice = shadowOf(app).nextStartedService
        assertEquals(ScreenStateService::class.java.name, notice.component?.className)
        assertEquals("com.obrevo.protocol.nfbd.action.NOTIFY_GO_STARTED", notice.action)
        assertEquals("DIRECT-ph", notice.getStringExtra("com.obrevo.protocol.nfbd.extra.ssid"))
        assertEquals("go-pass1", notice.getStringExtra("com.obrevo.protocol.nfbd.extra.pwd"))
    }
}
