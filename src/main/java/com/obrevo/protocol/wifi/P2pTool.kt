/*
 * Runs Wi-Fi Direct connections through the platform WifiP2pManager and keeps shared mutable
 * state: one connection status, the target P2pInfo, and the credentials of a pending group.
 * setP2pListener has to run first, because it obtains the manager, opens a channel and registers
 * the broadcast receiver. Until then the connect, discover and group calls find a null manager and
 * do nothing. A peer can be reached by MAC address, or on Android 11 and later by SSID and
 * passphrase, after first asking whether a group already exists. Separate binder transactions to a
 * scanner service read the p2p0 address and MAC and set the P2P channels.
 */
package com.obrevo.protocol.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.net.MacAddress
import android.net.wifi.WifiManager
import android.net.wifi.WpsInfo
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException

import androidx.annotation.RequiresApi

import app.handler.MultiBroadcastReceiver

import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.util.KolunLog
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.event.P2pActionListener
import com.obrevo.protocol.model.P2pInfo
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.LogUtil

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale

import ixvilia.P2pToolActionListener
import prirovan.KolunScannerManager

/**
 * wifi-p2p工具类。
 */
class P2pTool(context: Context) {
    /**
     * updateContext replaces this; while a listener is set, the channel and receiver are rebuilt
     * against the new context.
     */
    var mContext: Context = context
    /**
     * Registered with the intents from getIntentFilter by setP2pListener and updateP2pListener,
     * and unregistered by unsetP2pListener and updateP2pListener.
     */
    private var mP2pReceiver: BroadcastReceiver? = MultiBroadcastReceiver(this, 26)
    var mHandler: Handler? = null

    /**
     * Each P2pTool starts its own handler thread, which this class uses only to run the
     * network-connect timeout off the main thread.
     */
    init {
        val handlerThread = HandlerThread("P2pToolHandlerThread")
        handlerThread.start()
        mHandler = Handler(handlerThread.looper)
    }

    @JvmField
    var mP2pActionListener: P2pActionListener? = null
    /**
     * Null until setP2pListener runs and again after unsetP2pListener; the calls that use it check
     * for null first, so they silently send nothing without it.
     */
    var mWifiP2pManager: WifiP2pManager? = null
    var mChannel: WifiP2pManager.Channel? = null

    /**
     * Set by connectP2pDevice(ssid, ...) and read later by the asynchronous group-info callback,
     * which passes them to connectWithSsidPwd.
     */
    @JvmField
    var mSsid: String? = null
    @JvmField
    var mPassword: String? = null
    @JvmField
    var mBssid: String? = null
    /**
     * Channel number; connectWithSsidPwd maps 1–14 and 36–165 to a frequency and every other value
     * to 0.
     */
    @JvmField
    var mChan = 0

    /**
     * p2p连接状态
     */
    @JvmField
    var mConnectionStatus = 0

    /**
     * p2p是否正在搜索设备
     */
    var mDiscovering = false

    /**
     * Target of the current or last connection request; the connectP2pDevice overloads compare
     * against it, and resetP2p and the timeout clear it.
     */
    @JvmField
    var mP2pInfo: P2pInfo? = null

    /**
     * 通过p2p连接指定的设备。
     *
     * @param p2pInfo p2p设备的信息。
     */
    fun connectP2pDevice(p2pInfo: P2pInfo) {
        // Ignores the call when any non-zero status is recorded, or when an equal P2pInfo is
        // already the target.
        if (mConnectionStatus != 0 || mP2pInfo == p2pInfo) {
            LogUtil.i("connectP2pDevice: has connect this device before, do not need connect it again, ignore")
            return
        }
        LogUtil.i("connectP2pDevice: now connect " + p2pInfo.macAddress)
        connectPeer(p2pInfo)
        // Set right after the request is issued, before its asynchronous result arrives, so a
        // second call for the same device is ignored.
        mP2pInfo = p2pInfo
    }

    /**
     * Get P2P0 port Ip
     */
    fun getP2p0Ip(): String? {
        val manager = KolunScannerManager.getInstance()
        var p2pIp: String? = null
        // Returns null when the service is not alive, when it has no package name, or when the
        // transaction throws RemoteException; otherwise it returns whatever string the reply
        // holds.
        if (!manager.isKolunScannerAlive()) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
        } else if (manager.getPackageName().isEmpty()) {
            KolunLog.w("KolunScannerManager", "mContext is null")
        } else {
            try {
                // Ask the scanner service for the p2p0 ip (transaction 27)
                val binder = (manager.mKolunScanner as IKolunScanner).asBinder()
                val packageName = manager.getPackageName()
                // Parcels come from the pool and are recycled in finally, so they are released
                // even when readException throws.
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                    data.writeString(packageName)
                    binder.transact(27, data, reply, 0)
                    // The reply starts with the exception header, so a remote failure is raised
                    // here before anything is read; only RemoteException is caught below.
                    reply.readException()
                    p2pIp = reply.readString()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } catch (e: RemoteException) {
                KolunLog.invoke("KolunScannerManager", 5, "getP2pIp,err:", e)
            }
        }
        LogUtil.i("=====getP2p0Ip======p2pIp is $p2pIp")
        return p2pIp
    }

    /**
     * Get P2P0 port MacAddress
     */
    fun getP2p0MacAddress(): String {
        val manager = KolunScannerManager.getInstance()
        var p2pMac: String? = null
        if (!manager.isKolunScannerAlive()) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
        } else if (manager.getPackageName().isEmpty()) {
            KolunLog.w("KolunScannerManager", "mContext is null")
        } else {
            try {
                // Ask the scanner service for the p2p0 mac address (transaction 26)
                val binder = (manager.mKolunScanner as IKolunScanner).asBinder()
                val packageName = manager.getPackageName()
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                    data.writeString(packageName)
                    binder.transact(26, data, reply, 0)
                    reply.readException()
                    p2pMac = reply.readString()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } catch (e: RemoteException) {
                KolunLog.invoke("KolunScannerManager", 5, "getP2pMac,err:", e)
            }
        }
        // A skipped or failed lookup gives an empty string instead of null, and a MAC such as
        // AA:BB:CC:00:11:22 comes back as aa:bb:cc:00:11:22.
        val macAddress = (p2pMac ?: "").lowercase(Locale.getDefault())
        LogUtil.i("=====getP2p0MacAddress======macAddress is $macAddress")
        return macAddress
    }

    /***
     * 设置P2P信道
     *
     * @param listenChannel 监听信道
     * @param operationChannel 工作信道
     */
    fun setChannel(listenChannel: Int, operationChannel: Int) {
        LogUtil.i("=====setChannel======listenChannel is $listenChannel==operationChannel is $operationChannel==")
        // The reply carries no value, and any failure is only logged, so callers cannot tell
        // whether the channels were applied.
        val manager = KolunScannerManager.getInstance()
        if (!manager.isKolunScannerAlive()) {
            KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
        } else if (manager.getPackageName().isEmpty()) {
            KolunLog.w("KolunScannerManager", "mContext is null")
        } else {
            try {
                // Pass both channels to the scanner service (transaction 24)
                val binder = (manager.mKolunScanner as IKolunScanner).asBinder()
                val packageName = manager.getPackageName()
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                    data.writeString(packageName)
                    // The order has to match what the service reads: package name, then listen
                    // channel, then operation channel.
                    data.writeInt(listenChannel)
                    data.writeInt(operationChannel)
                    binder.transact(24, data, reply, 0)
                    reply.readException()
                } finally {
                    reply.recycle()
                    data.recycle()
                }
            } catch (e: RemoteException) {
                KolunLog.invoke("KolunScannerManager", 5, "getPhoneCallState,err:", e)
            }
        }
    }

    /**
     * 通过已创建wifi-p2p group的热点信息，来连接对应的group。<br></br>
     * 仅android_11及以上支持该方法。
     *
     * @param ssid 热点名称
     * @param passwd 热点密码
     * @param bssid 设备地址
     * @param chan 信道
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun connectP2pDevice(ssid: String?, passwd: String?, bssid: String?, chan: Int) {
        // A target holding the fixed MAC written below means an SSID connection is already under
        // way, so repeated calls are ignored.
        if (mConnectionStatus != 0 || mP2pInfo?.macAddress == "02:00:00:00:00:00") {
            LogUtil.i("connectP2pDevice: has connect this device before, do not need connect it again, ignore")
            return
        }
        LogUtil.i("connectP2pDevice: now connect {$ssid}")
        // Stored before the manager check so the group-info callback can read them; with a null
        // manager they stay stored, but nothing is sent and mP2pInfo is unchanged.
        mSsid = ssid
        mPassword = passwd
        mBssid = bssid
        mChan = chan
        if (mWifiP2pManager == null) {
            return
        }
        // requestGroupInfo is asynchronous, so mP2pInfo below is assigned before the listener
        // runs.
        mWifiP2pManager?.requestGroupInfo(mChannel!!, mGroupInfoListener)
        // Marks the SSID path as in progress with a fixed MAC, IP and frequency; the guard above
        // tests that MAC.
        mP2pInfo = P2pInfo(
            true, "02:00:00:00:00:00",
            "192.168.44.1", 2412
        )
    }

    /**
     * If a group already exists, it is removed through mRemoveGroupListener instead of connecting;
     * with no group, the stored credentials are used to connect now.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private val mGroupInfoListener: WifiP2pManager.GroupInfoListener =
        WifiP2pManager.GroupInfoListener { group: WifiP2pGroup? ->
            LogUtil.i("onGroupInfoAvailable")
            if (group != null) {
                LogUtil.w("Apps using Wi-Fi P2P channels are already turned off")
                if (mWifiP2pManager != null) {
                    mWifiP2pManager!!.removeGroup(mChannel!!, mRemoveGroupListener)
                }
            } else {
                connectWithSsidPwd(mSsid, mPassword, mBssid, mChan)
            }
        }

    @RequiresApi(Build.VERSION_CODES.R)
    fun connectWithSsidPwd(ssid: String?, passwd: String?, bssid: String?, chan: Int) {
        // A null bssid leaves the device address unset; a malformed one makes
        // MacAddress.fromString throw IllegalArgumentException.
        val deviceAddress: MacAddress? = if (bssid != null) {
            MacAddress.fromString(bssid)
        } else {
            null
        }
        // Channel to centre frequency: channel 6 gives 2407 + 30 = 2437 and channel 149 gives 5000
        // + 745 = 5745, while a value such as 0 or 15 keeps 0.
        var freq = 0
        if (chan in 1..14) {
            freq = 2407 + chan * 5
        } else if (chan in 36..165) {
            freq = 5000 + chan * 5
        }
        // ssid and passwd must be non-null here, or the !! throws NullPointerException.
        val wifiP2pConfig = WifiP2pConfig.Builder()
            .setNetworkName(ssid!!)
            .setPassphrase(passwd!!)
            .setDeviceAddress(deviceAddress)
            .setGroupOperatingFrequency(freq)
            .build()

        LogUtil.i("Connecting " + wifiP2pConfig.networkName)
        if (mWifiP2pManager != null) {
            mWifiP2pManager!!.connect(
                mChannel!!,
                wifiP2pConfig,
                P2pToolActionListener(this, 1)
            )
        }
    }

    /**
     * startWaitingForNetworkConnected posts this; when it runs, it reports a disconnect and clears
     * the status and target.
     */
    val waitForNetworkConnectedRunnable: Runnable = Runnable { onNetworkConnectTimeout(this) }

    /**
     * Covers P2P state, peer list, connection and this-device changes; both registrations in this
     * class use this filter.
     */
    private fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
        return intentFilter
    }

    /**
     * Returns the first IPv4 address of the group's interface, or null when the lookup throws,
     * when the name matches no interface, or when it has no IPv4 address.
     */
    fun getInterfaceAddress(info: WifiP2pGroup): Inet4Address? {
        val iface: NetworkInterface?
        try {
            iface = NetworkInterface.getByName(info.`interface`)
        } catch (e: SocketException) {
            LogUtil.w("Could not obtain address of network interface " + info.`interface`)
            e.printStackTrace()
            return null
        }
        // getByName returns null for an unknown name, and the elvis operator then returns null at
        // once.
        val inetAddresses: Enumeration<InetAddress> = iface?.inetAddresses ?: return null
        while (inetAddresses.hasMoreElements()) {
            val address = inetAddresses.nextElement()
            if (address is Inet4Address) {
                return address
            }
        }
        LogUtil.w(
            "Could not obtain address of network interface " + info.`interface` +
                " because it had no IPv4 addresses."
        )
        return null
    }

    fun startWaitingForNetworkConnected() {
        // The timeout runs after 1000 ms on the handler thread, not on the main thread.
        mHandler?.postDelayed(waitForNetworkConnectedRunnable, 1000L)
    }

    @Suppress("DEPRECATION")
    fun connectPeer(p2pInfo: P2pInfo) {
        // Uses push-button WPS and group owner intent 0, the lowest value, so this side asks to
        // join as a client rather than own the group.
        val config = WifiP2pConfig()
        config.deviceAddress = p2pInfo.macAddress
        config.wps.setup = WpsInfo.PBC
        config.groupOwnerIntent = 0
        LogUtil.i("正在连接 " + p2pInfo.macAddress)
        mWifiP2pManager?.connect(
            mChannel, config, P2pToolActionListener(this, 0)
        )
    }

    fun createGroup() {
        mWifiP2pManager?.createGroup(
            mChannel,
            P2pToolActionListener(this, 2)
        )
    }

    fun disconnectP2p() {
        // With status 2 the group is removed; otherwise an open channel gets a cancelConnect; and
        // with no channel, a non-zero status is just reset to 0.
        if (mConnectionStatus == 2) {
            removeGroup()
        } else if (mChannel != null) {
            if (mWifiP2pManager != null) {
                mWifiP2pManager!!.cancelConnect(
                    mChannel, P2pToolActionListener(this, 3)
                )
            }
        } else {
            if (mConnectionStatus != 0) {
                LogUtil.w("P2P may be disconnected already")
                mConnectionStatus = 0
            }
        }
    }

    fun getP2pState(): Int {
        return mConnectionStatus
    }

    /**
     * Reads the context from CommonConstant, not mContext; a null context or service makes the !!
     * throw.
     */
    fun isSupport5G(): Boolean {
        val wifiManager = CommonConstant.mContext?.getSystemService(Context.WIFI_SERVICE)
                as WifiManager?
        return wifiManager!!.is5GHzBandSupported
    }

    fun removeGroup() {
        mWifiP2pManager?.removeGroup(
            mChannel,
            P2pToolActionListener(this, 5)
        )
    }

    /**
     * Clears status and target together, and only when a non-zero status is recorded; with status
     * 0, mP2pInfo is left as it is.
     */
    fun resetP2p() {
        if (mConnectionStatus != 0) {
            mConnectionStatus = 0
            mP2pInfo = null
        }
    }

    /**
     * 注册P2P的监听。
     *
     * @param p2pActionListener 监听对象。
     */
    fun setP2pListener(p2pActionListener: P2pActionListener) {
        // Only the first listener takes effect, and later calls are ignored until unsetP2pListener
        // clears it; the channel delivers its callbacks on the main looper.
        if (mP2pActionListener == null) {
            mP2pActionListener = p2pActionListener
            mWifiP2pManager = mContext.getSystemService(Context.WIFI_P2P_SERVICE)
                    as WifiP2pManager?
            mChannel = mWifiP2pManager!!.initialize(
                mContext, mContext.mainLooper, p2pActionListener
            )

            BroadcastRegisterHelper.registerBroadcastReceiver(mContext, mP2pReceiver, getIntentFilter())
        }
    }

    fun startDiscoverPeers() {
        // The flag is set even when the manager is null and no discovery starts.
        mDiscovering = true
        if (mWifiP2pManager != null) {
            mWifiP2pManager!!.discoverPeers(
                mChannel,
                P2pToolActionListener(this, 6)
            )
        }
    }

    fun stopDiscoverPeers() {
        mDiscovering = false
        if (mWifiP2pManager != null) {
            // No listener is passed, so the result of stopping is not observed.
            mWifiP2pManager!!.stopPeerDiscovery(mChannel, null)
        }
    }

    /**
     * The group-info lambda reads this only when its callback runs, by which time construction has
     * initialized it.
     */
    private val mRemoveGroupListener: WifiP2pManager.ActionListener = P2pToolActionListener(this, 4)

    /**
     * Undoes setP2pListener: it closes the channel where Channel.close exists (API 27 and later)
     * and nulls the manager and listener so setP2pListener can run again.
     */
    fun unsetP2pListener() {
        if (mP2pActionListener == null) {
            return
        }

        BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, mP2pReceiver)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mChannel?.close()
        }
        mChannel = null
        mWifiP2pManager = null
        mP2pActionListener = null
    }

    fun updateContext(context: Context) {
        // The same instance needs no work; without a listener only the reference changes, and with
        // one the channel and receiver are rebuilt.
        if (context === mContext) {
            return
        }
        if (mP2pActionListener != null) {
            updateP2pListener(context)
        } else {
            mContext = context
        }
    }

    private fun updateP2pListener(context: Context) {
        // Unregisters with the old context before switching, because a receiver has to be
        // unregistered from the context it was registered on.
        BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, mP2pReceiver)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mChannel?.close()
        }
        mChannel = null
        mWifiP2pManager = null

        mContext = context
        mWifiP2pManager = mContext.getSystemService(Context.WIFI_P2P_SERVICE) as WifiP2pManager
        // Reuses the existing listener as the channel listener, so its callbacks move to the new
        // channel.
        mChannel = mWifiP2pManager!!.initialize(mContext, Looper.getMainLooper(), mP2pActionListener)

        BroadcastRegisterHelper.registerBroadcastReceiver(mContext, mP2pReceiver, getIntentFilter())
    }

    companion object {
        /**
         * Notifies any listener of a disconnect, then clears status and target so a new connection
         * request is accepted.
         */
        private fun onNetworkConnectTimeout(mP2pTool: P2pTool) {
            LogUtil.i("waitForNetworkConnectedRunnable: timeout, network is not connected")
            val p2pActionListener = mP2pTool.mP2pActionListener
            if (p2pActionListener != null) {
                p2pActionListener.onDisconnected()
            }
            mP2pTool.mConnectionStatus = 0
            mP2pTool.mP2pInfo = null
        }
    }
}
