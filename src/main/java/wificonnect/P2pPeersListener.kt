/*
 * Forwards a discovered-peers list to one of two receivers, chosen by the integer given at
 * construction. 0 sends it to a P2pTool's action listener; any other value passes it to
 * P2pStateReceiver.handlePeers with a TranP2pConnectHelper.
 */
package wificonnect

import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.nfbd.TranP2pConnectHelper
import com.obrevo.protocol.nfbd.TranP2pConnectHelper.P2pStateReceiver
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.P2pTool

class P2pPeersListener(private val other: Any?, name: Int) : WifiP2pManager.PeerListListener {

    private val mName = name


    override fun onPeersAvailable(peers: WifiP2pDeviceList) {
        when (mName) {
            0 -> {
                // The cast throws if other is not a P2pTool, so the two constructor arguments must
                // match.
                val tool = other as P2pTool
                LogUtil.i("WIFI_P2P_PEERS_CHANGED_ACTION: peers is $peers")
                tool.mP2pActionListener?.onPeersActionChanged(peers)
            }

            else -> {
                P2pStateReceiver.handlePeers(other as TranP2pConnectHelper, peers)
            }
        }
    }
}
