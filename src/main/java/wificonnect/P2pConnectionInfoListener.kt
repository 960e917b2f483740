/*
 * Handles connection details that arrive once a peer-to-peer group is known. It cancels the
 * pending network-wait task on the shared P2pTool, sets the tool's status to 2 and reports the
 * connection to the tool's action listener. A group owner also gets a group-owner callback. A
 * client of a formed group also reports the group owner's address, its own IPv4 address and the
 * group interface name.
 */
package wificonnect

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.P2pTool
import java.net.Inet4Address

class P2pConnectionInfoListener(
    private val tool: P2pTool,
    private val clientList: Collection<WifiP2pDevice>,
    private val wifiP2pGroup: WifiP2pGroup
) : WifiP2pManager.ConnectionInfoListener {

    override fun onConnectionInfoAvailable(info: WifiP2pInfo) {
        // The runnable is removed only when the handler exists and has it queued; a null handler
        // skips this step.
        if (tool.mHandler?.hasCallbacks(tool.waitForNetworkConnectedRunnable) == true) {
            tool.mHandler?.removeCallbacks(tool.waitForNetworkConnectedRunnable)
        }
        // 2 is the value P2pGroupInfoListener checks as the connected state.
        tool.mConnectionStatus = 2
        tool.mP2pActionListener?.onConnected(info, clientList)
        if (wifiP2pGroup.isGroupOwner) {
            tool.mP2pActionListener?.onGoConnected(wifiP2pGroup, info, clientList)
        }
        // Client branch: the owner's address comes from the connection info, while this device's
        // address is looked up on the group interface, so either may be null in the log and
        // callback.
        if (info.groupFormed && !wifiP2pGroup.isGroupOwner) {
            val goAddress: String? = info.groupOwnerAddress.hostAddress
            val gcAddressInet4: Inet4Address? = tool.getInterfaceAddress(wifiP2pGroup)
            val gcAddress = gcAddressInet4?.hostAddress
            LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION: GC P2P device, GC Addr:$gcAddress, GO Addr:$goAddress")
            tool.mP2pActionListener?.onConnected(
                goAddress,
                gcAddress,
                wifiP2pGroup.`interface`
            )
        }
    }

}
