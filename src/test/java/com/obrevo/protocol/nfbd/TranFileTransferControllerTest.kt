package com.obrevo.protocol.nfbd

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Handler
import com.obrevo.protocol.wifi.P2pTool
import com.syretro.nebula.start.Waits
import java.net.InetAddress
import java.util.concurrent.atomic.AtomicReference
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
 * Near-field file transfer by QR code: the phone joins the group that the PC's code names (SSID,
 * passphrase, address, channel) over Wi-Fi P2P; once the group is formed with the PC as its owner, the
 * transfer's caller is told the PC's address and the phone's P2P interface, over which the files go.
 * (Its own sandbox: the controller is a process-wide singleton.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.obrevo.protocol.nfbd"])
class TranFileTransferControllerTest {
    companion object {
        /** Stops the controller's P2P listening of [type] and quits the loopers of its handlers. */
        fun release(type: Int) {
            val controller = TranFileTransferController.getInstance(RuntimeEnvironment.getApplication())
            controller.disableP2pListener(type)
            for (owner in listOf<Any>(controller, ReflectionHelpers.getField(controller, "mFileSendController"),
                ReflectionHelpers.getField(controller, "mFileReceiveController"), ReflectionHelpers.getField(controller, "mP2pTool"))) {
                ReflectionHelpers.getField<Handler>(owner, "mHandler").looper.quitSafely()
            }
        }
    }

    @After
    fun tearDown() = release(TranFileTransferController.TRANSFER_P2P_TYPE_QRSCAN)

    @Test
    fun scannedGroupIsJoinedAndItsOwnerReported() {
        val app = RuntimeEnvironment.getApplication()
        val controller = TranFileTransferController.getInstance(app)
        val link = AtomicReference<TranFileTransferController.MessageInfo>()
        controller.registerQrConnCallback { link.set(it) }
        controller.enableP2pListener()
        controller.connectP2p("DIRECT-pc", "pass1234", "02:11:22:33:44:55", 6)
        val tool = ReflectionHelpers.getField<P2pTool>(controller, "mP2pTool")
        assertTrue("the join is under way", Waits.await { tool.getP2pState() == 1 })

        // The group is formed: the PC owns it at 192.168.49.1, the phone is its client on the interface "lo".
        val group = WifiP2pGroup()
        ReflectionHelpers.callInstanceMethod<Any>(group, "setNetworkName", ClassParameter.from(String::class.java, "DIRECT-pc"))
        ReflectionHelpers.callInstanceMethod<Any>(group, "setInterface", ClassParameter.from(String::class.java, "lo"))
        val p2p = shadowOf(app.getSystemService(WifiP2pManager::class.java))
        p2p.setGroupInfo(tool.mChannel, group)
        p2p.setConnectionInfo(tool.mChannel, WifiP2pInfo().apply {
            groupFormed = true
            groupOwnerAddress = InetAddress.getByName("192.168.49.1")
        })
        val connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
            0, true, NetworkInfo.State.CONNECTED)
        app.sendBroadcast(Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            .putExtra(WifiP2pManager.EXTRA_NETWORK_INFO, connected))

        assertTrue("the caller is told of the link", Waits.await { link.get() != null })
        assertEquals("192.168.49.1", link.get().serverIp)
        assertEquals(TranFileTransferController.FILE_TRANSFER_SEND, link.get().trannDir)
        assertEquals("lo", link.get().eventInfo?.interfaceName)
        assertEquals("lo", controller.getCurrentP2pInterface())
        assertEquals(2, tool.getP2pState())
    }
}
