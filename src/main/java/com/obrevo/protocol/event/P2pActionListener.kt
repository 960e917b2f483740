/*
 * Callback contract for Wi-Fi P2P discovery, group and connection outcomes. Because it extends
 * WifiP2pManager.ChannelListener, implementers must also supply onChannelDisconnected.
 */
package com.obrevo.protocol.event

import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager

interface P2pActionListener : WifiP2pManager.ChannelListener {
    /**
     * WiFi P2P状态变化
     */
    fun wifiP2pEnabled(enabled: Boolean)

    /**
     * 扫描的Peers变化
     */
    fun onPeersActionChanged(wifiP2pDeviceList: WifiP2pDeviceList)

    /**
     * 当前设备的callback
     */
    fun onSelfDeviceActionChanged(wifiP2pDevice: WifiP2pDevice?)
    /**
     * onConnected is overloaded by parameter types. This form receives WifiP2pInfo and the client
     * list, while the three-String form below receives serverIp, clientIp and gcInterface as text.
     */
    fun onConnected(wifiP2pInfo: WifiP2pInfo?, clientList: Collection<WifiP2pDevice>)

    /**
     * 作为客户端的时候连接失败
     */
    fun onConnectFailed()

    /**
     * 当作为Client连接成功时回调
     */
    fun onConnected(serverIp: String?, clientIp: String?, gcInterface: String?)

    /**
     * 当前热点Group的信息与当前设备的网络信息
     */
    fun onGoConnected(
        wifiP2pGoupInfo: WifiP2pGroup?,
        wifiP2pInfo: WifiP2pInfo?,
        clientList: Collection<WifiP2pDevice>
    )

    /**
     * 失去连接
     */
    fun onDisconnected()

    /**
     * 移除组失败
     */
    fun onGroupRemoveFailed(reasonCode: Int)

    /**
     * 扫描设备成功
     */
    fun onDiscoverPeersSuccess()

    /**
     * 扫描WiFi失败
     */
    fun onDiscoverPeersFail(reasonCode: Int)

    /**
     * Pairs with onCreateGroupFail below. Unlike onDiscoverPeersFail and onGroupRemoveFailed, that
     * failure callback carries no reason code.
     */
    fun onCreateGroupSuccess()

    /**
     * 创建组失败
     */
    fun onCreateGroupFail()
    fun onP2pReset()
}
