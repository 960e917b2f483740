/*
 * Derives the peer-to-peer connection state from a group-info callback and updates the shared
 * P2pTool. If this device owns the group, has no clients and the status is 2, a disconnect is
 * reported. Otherwise, a connected network info leads to a connection-info request handled by
 * P2pConnectionInfoListener. If not connected, status 1 with device status 0 starts the network
 * wait, and a disconnect is reported unless the status is 0 and that wait is still queued. A null
 * group reports a reset, or a disconnect when the status was 2.
 */
package wificonnect

import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.P2pTool
import kotlin.jvm.internal.Ref

class P2pGroupInfoListener(
    private val tool: P2pTool,
    private val networkInfo: Ref.ObjectRef<NetworkInfo?>,
    private val wifiP2pDevice: Ref.ObjectRef<WifiP2pDevice?>
) : WifiP2pManager.GroupInfoListener {

    override fun onGroupInfoAvailable(group: WifiP2pGroup?) {
        LogUtil.i("requestGroupInfo wifiP2pGroup: $group")

        if (group != null) {
            val clientList = group.clientList
            if (clientList.isEmpty()) {
                LogUtil.i("没有设备连接。。。。。。。")
                //如果没有设备连接 并且当前状态是连接状态且本机是GO 上报断连
                if (tool.mConnectionStatus == 2 && group.isGroupOwner) {
                    LogUtil.i("没有设备连接 当前设备断开")
                    tool.mConnectionStatus = 0
                    tool.mP2pInfo = null
                    tool.mP2pActionListener?.onDisconnected()
                    return
                }
            } else {
                LogUtil.i("有设备连接上了。。。。。。。")
            }

            // Each branch only yields the log text; the requests and state changes happen inside
            // the branches.
            val text = if (networkInfo.element != null && networkInfo.element!!.isConnected) {
                tool.mWifiP2pManager?.requestConnectionInfo(
                    tool.mChannel,
                    P2pConnectionInfoListener(tool, clientList, group)
                )
                "WIFI_P2P_CONNECTION_CHANGED_ACTION: 已连接p2p设备, onConnectionInfoAvailable"
            } else {
                if (tool.mConnectionStatus == 1) {
                    if (wifiP2pDevice.element != null && wifiP2pDevice.element!!.status == 0) {
                        LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION: P2p Connecting but network is not connected, waiting for network connected")
                        tool.startWaitingForNetworkConnected()
                    }
                }
                val handler = tool.mHandler
                // Only status 0 with the wait runnable still queued holds back the disconnect; any
                // other status, or a null handler, falls through to reporting it.
                if (tool.mConnectionStatus == 0 && handler != null && handler.hasCallbacks(tool.waitForNetworkConnectedRunnable)) {
                    "WIFI_P2P_CONNECTION_CHANGED_ACTION: P2p Connecting in waiting for network connected"
                } else {
                    // Here the listener is called before the status is reset, while the
                    // empty-group path above resets first.
                    tool.mP2pActionListener?.onDisconnected()
                    tool.mConnectionStatus = 0
                    tool.mP2pInfo = null
                    "WIFI_P2P_CONNECTION_CHANGED_ACTION: 与p2p设备已断开连接"
                }
            }
            LogUtil.i(text)
        } else {
            // Without a group, only status 2 counts as a disconnect; any other status is reported
            // as a reset and the status stays as it was.
            if (tool.mConnectionStatus != 2) {
                tool.mP2pActionListener?.onP2pReset()
                return
            }
            tool.mConnectionStatus = 0
            tool.mP2pInfo = null
            LogUtil.i("wifiP2pGroup: null report disconnect")
            tool.mP2pActionListener?.onDisconnected()
        }
    }

}
