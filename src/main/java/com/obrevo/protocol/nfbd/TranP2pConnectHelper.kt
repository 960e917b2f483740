package com.obrevo.protocol.nfbd

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.MacAddress
import android.net.NetworkInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Looper
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.LogUtil
import java.net.Inet4Address
import java.net.NetworkInterface
import wificonnect.P2pPeersListener

/**
 * Joins the sender's P2P group as a client (GC) with the SSID, passphrase, BSSID and channel it
 * sent over BLE, and reports the request, the connection and its loss to one listener.
 */
class TranP2pConnectHelper(private var mContext: Context) {

    interface IP2pConnectListener {
        fun onPeersActionChanged(wifiP2pDeviceList: WifiP2pDeviceList)

        /**
         * serverIp is the group owner's address, clientIp this device's address in the group and
         * gcInterface the group's network interface.
         */
        fun onConnectSuccess(serverIp: String?, clientIp: String?, gcInterface: String?)

        /**
         * The framework accepted the connect request; the link itself is not up yet.
         */
        fun onP2pRequestSuccess()

        fun onConnectFail()

        fun onDisconnected()
    }

    private var mWifiP2pManager: WifiP2pManager? = null
    private var mChannel: WifiP2pManager.Channel? = null
    private var mListener: IP2pConnectListener? = null
    private var mReceiver: P2pStateReceiver? = null

    /**
     * Set once the group is joined, so only the loss of a joined group is reported as a disconnect.
     */
    private var mConnected = false

    @SuppressLint("MissingPermission")
    fun startConnectP2p(ssid: String?, passwd: String?, bssid: String?, chan: Int, listener: IP2pConnectListener?) {
        mListener = listener
        registerP2pConnectState()
        val manager = mWifiP2pManager
        val channel = mChannel
        if (manager == null || channel == null || ssid == null || passwd == null ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        ) {
            LogUtil.e("startConnectP2p: no P2P manager or no group credentials")
            listener?.onConnectFail()
            return
        }
        // Channel to centre frequency in MHz, as P2pTool does; 0 lets the framework choose.
        var freq = 0
        if (chan in 1..14) {
            freq = 2407 + chan * 5
        } else if (chan in 36..165) {
            freq = 5000 + chan * 5
        }
        val builder = WifiP2pConfig.Builder()
            .setNetworkName(ssid)
            .setPassphrase(passwd)
            .setGroupOperatingFrequency(freq)
        if (bssid != null) {
            builder.setDeviceAddress(MacAddress.fromString(bssid))
        }
        mConnected = false
        LogUtil.i("startConnectP2p: connecting $ssid")
        manager.connect(channel, builder.build(), object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                mListener?.onP2pRequestSuccess()
            }

            override fun onFailure(reason: Int) {
                LogUtil.e("startConnectP2p: connect failed, reason $reason")
                mListener?.onConnectFail()
            }
        })
    }

    fun cancelConnectP2p() {
        val manager = mWifiP2pManager ?: return
        val channel = mChannel ?: return
        mConnected = false
        manager.cancelConnect(channel, null)
        manager.removeGroup(channel, null)
    }

    /**
     * Stops listening for P2P state; the listener is dropped too.
     */
    fun unregisterP2pConnectState() {
        mReceiver?.let {
            try {
                BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, it)
            } catch (e: IllegalArgumentException) {
                LogUtil.w("unregisterP2pConnectState: receiver was not registered")
            }
        }
        mReceiver = null
        mListener = null
    }

    /**
     * Moves a registered state receiver to the new context.
     */
    fun updateContext(context: Context) {
        val registered = mReceiver != null
        val listener = mListener
        unregisterP2pConnectState()
        mContext = context
        mListener = listener
        if (registered) {
            registerP2pConnectState()
        }
    }

    private fun registerP2pConnectState() {
        if (mWifiP2pManager == null) {
            mWifiP2pManager = mContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager?
            mChannel = mWifiP2pManager?.initialize(mContext, Looper.getMainLooper(), null)
        }
        if (mReceiver == null) {
            val receiver = P2pStateReceiver(this)
            val filter = IntentFilter()
            filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
            BroadcastRegisterHelper.registerBroadcastReceiver(mContext, receiver, filter)
            mReceiver = receiver
        }
    }

    @SuppressLint("MissingPermission")
    private fun onConnectionChanged(networkInfo: NetworkInfo?) {
        val manager = mWifiP2pManager ?: return
        val channel = mChannel ?: return
        if (networkInfo != null && networkInfo.isConnected) {
            manager.requestConnectionInfo(channel) { info ->
                if (info == null || !info.groupFormed || info.isGroupOwner) {
                    return@requestConnectionInfo
                }
                manager.requestGroupInfo(channel) { group: WifiP2pGroup? ->
                    if (group == null || mConnected) {
                        return@requestGroupInfo
                    }
                    mConnected = true
                    val gcAddress = NetworkInterface.getByName(group.`interface`)?.inetAddresses?.toList()
                        ?.firstOrNull { it is Inet4Address }?.hostAddress
                    mListener?.onConnectSuccess(info.groupOwnerAddress?.hostAddress, gcAddress, group.`interface`)
                }
            }
        } else if (mConnected) {
            mConnected = false
            mListener?.onDisconnected()
        }
    }

    /**
     * Follows peer and connection changes for its helper while a connect is wanted.
     */
    class P2pStateReceiver(private val helper: TranP2pConnectHelper) : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION -> {
                    val channel = helper.mChannel ?: return
                    helper.mWifiP2pManager?.requestPeers(channel, P2pPeersListener(helper, 1))
                }

                WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                    @Suppress("DEPRECATION")
                    val networkInfo: NetworkInfo? = intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO)
                    helper.onConnectionChanged(networkInfo)
                }
            }
        }

        companion object {
            @JvmStatic
            fun handlePeers(helper: TranP2pConnectHelper, peers: WifiP2pDeviceList) {
                helper.mListener?.onPeersActionChanged(peers)
            }
        }
    }
}
