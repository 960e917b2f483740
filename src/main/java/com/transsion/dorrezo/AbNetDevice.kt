/*
 * Drives the card for a portable hotspot device, reached over a local connection. connect checks
 * Wi-Fi and the stored connected did, then either reuses a function list already loaded in
 * MbbDeviceInfo or loads it through DeviceInitCallback, which calls onDeviceInited. onDeviceInited
 * marks the card connected and starts a poll: startRequestData sends property requests through
 * LocalConnectClient and, while the card is shown, posts itself again on the main looper every
 * 2000 ms. The update helpers cache each value in mConnectedDeviceMap before pushing it with
 * update, and getCardContent reads that cache with per-type fallbacks. Disconnecting, hiding the
 * card and remove all stop the poll.
 */
package com.transsion.dorrezo

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.dorrezo.localconnectprotocol.bean.MbbDeviceInfo
import mifi.callback.AppPreconditions
import mifi.callback.ResponseCallback
import mifi.coroutines.LogUtil2
import mifi.localconnect.LocalConnectClient
import mifi.logging.AndroidUtils
import mifi.logging.AppLog
import mifi.logging.DisplayUtils

abstract class AbNetDevice(context: Context, deviceManger: IDeviceManger): SybenexDevice(context ,deviceManger) {
    internal val TAG: String = "MbbDevice"
    /**
     * The only message code mHandler handles; it is used both to post and to remove the next poll.
     */
    private val MSG_REQUEST_DATA = 1 as Int

    /**
     * Application context, used for string resources, the saved "connected_device" entry and the
     * connected did lookup.
     */
    private var mContext:Context = context.getApplicationContext()
    private var mWifiStateCallback : ((Any?) -> Unit)? = null
    private var mNetworkCallback : ConnectivityManager.NetworkCallback? = null

    /**
     * Last value sent to the card for each CardDataType: status ordinal, status text, battery,
     * signal, speed label and icon name; getCardContent reads it only for the did equal to mDid.
     */
    private var mConnectedDeviceMap: HashMap<CardDataType, Any> = HashMap()
    private val localConnectProtocolRequest: LocalConnectClient

    /**
     * Did of the device being connected or already connected; empty after cleanData, and compared
     * by isDeviceConnected and startRequestData.
     */
    @JvmField
    var mDid:String = ""
    /**
     * Battery text as reported, possibly with a trailing "%", which updateConnectedState strips
     * before parsing.
     */
    @JvmField
    var power:String = ""
    @JvmField
    var isChangeBattery: Boolean = false
    @JvmField
    var isRealSim: Boolean = false
    @JvmField
    var cardRssiValue:String = ""
    @JvmField
    var isSimAbsent: Boolean = false
    private var mDeviceManager: IDeviceManger
    /**
     * Set only by onCardShow and onCardHide; startRequestData schedules the next round only while
     * it is true.
     */
    private var isCardShow: Boolean = false
    /**
     * Main-looper handler whose MSG_REQUEST_DATA calls startRequestData, which posts the message
     * again, so the two form the poll loop.
     */
    private val mHandler: Handler

    init {
        // The flag is set on LogUtil2 itself, so creating any device turns that logging off for
        // everything that uses it.
        LogUtil2.enabled = false
        mDeviceManager = deviceManger
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                when(msg.what) {
                    MSG_REQUEST_DATA ->  {
                        startRequestData()
                    }
                }
            }
        }
        // Replies are read by the merged listener's kind 1 (battery, signal, SIM, speed and
        // connected-device properties), which updates this device.
        localConnectProtocolRequest = LocalConnectClient(ResponseCallback(this, 1))
    }

    /**
     * Resets only the per-connection fields; mConnectedDeviceMap keeps its entries, though
     * onDisconnect has already replaced the status there with disconnected.
     */
    private fun cleanData() {
        this.mDid = ""
        this.power = ""
        this.cardRssiValue = ""
        this.isRealSim = false
        this.isSimAbsent = false
        this.isChangeBattery = false
    }

    /**
     * A null parse result or a missing "num" key gives 0, and so does malformed JSON, through the
     * catch. For example {"num":3} sends 3. The value is not cached, so getCardContent falls to
     * its "" branch for this type.
     */
    fun handleData(did: String, connectedData: String?) {
        var connectedStatus = 0
        try {
            connectedStatus = JSON.parseObject(connectedData)?.getIntValue("num") ?: 0
        } catch (parseError: JSONException) {
            parseError.printStackTrace()
        }

        update(did, Pair<Int, Int?>(CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal, connectedStatus))
    }

    /**
     * setStatusState runs first, while mDid and the shared device info are still set. Polling
     * stops before MbbDeviceInfo is cleared, so no later round sends requests against cleared
     * info.
     */
    private fun onDisconnect(did: String) {
        setStatusState(did, ConnectState.CONNECT_STATE_DISCONNECTED, AndroidUtils.getStringOrEmpty(
            R.string.tsl_card_wifi_disconnect, mContext))

        stopRequestData()
        MbbDeviceInfo.cleanMbbDeviceInfo()
        MbbDeviceInfo.setHasConnected(false)

        mContext.removeString("connected_device")
        cleanData()
    }

    /**
     * If the same did already has a function list, init is skipped and the card goes straight to
     * connected. Otherwise the shared info is reset and the card shows connecting. If init reports
     * failure, the callback does nothing and the status stays at connecting.
     */
    private fun startConnect(did: String) {
        if(TextUtils.equals(did, mDid) && !MbbDeviceInfo.isSuuportFunListEmpty()) {
            this.mDid = did

            onDeviceInited()
        } else {
            this.mDid = did
            MbbDeviceInfo.cleanMbbDeviceInfo()
            MbbDeviceInfo.setHasConnected(false)

            setStatusState(did, ConnectState.CONNECT_STATE_CONNECTING, AndroidUtils.getStringOrEmpty(
                R.string.tsl_card_connecting_device, mContext))
            MbbDeviceInfo.initDevice(DeviceInitCallback(this))
        }
    }

    /**
     * Gives true only when Wi-Fi is connected and did equals the stored connected did. Otherwise
     * it sets the disconnected status, with text telling Wi-Fi disabled apart from Wi-Fi on but
     * connected elsewhere.
     */
    fun checkConnection(did: String): Boolean {
        if (mDeviceManager.isWifiConnected() && TextUtils.equals(did, DisplayUtils.getConnectedDid(mContext))) {
            return true
        } else if (!mDeviceManager.isWifiEnable()) {
            setStatusState(did, ConnectState.CONNECT_STATE_DISCONNECTED, AndroidUtils.getStringOrEmpty(
                R.string.tsl_card_wifi_disabled, mContext))
            return false
        } else {
            setStatusState(did, ConnectState.CONNECT_STATE_DISCONNECTED, AndroidUtils.getStringOrEmpty(
                R.string.tsl_card_wifi_disconnect, mContext))
            return false
        }
    }

    override fun connect(deviceInfo: IScannedDeviceInfo) {
        if (!checkConnection(deviceInfo.did)) {
            return
        }
        startConnect(deviceInfo.did)
    }

    override fun disconnect(did: String) {
        onDisconnect(did)
    }
    
    /**
     * Reads the cached status; a missing entry or any value other than the CONNECTED ordinal gives
     * false.
     */
    fun isConnectedState(): Boolean {
        val state = mConnectedDeviceMap.get(CardDataType.CARD_DATA_TYPE_STATUS)
        if(state != null)
            return state is Int && ConnectState.CONNECT_STATE_CONNECTED.ordinal == state

        return false
    }

    fun isDeviceConnected(did: String): Boolean {
        return TextUtils.equals(did, mDid)
    }

    /**
     * The CONNECTED status is pushed and cached only when it is not already cached, so repeated
     * init callbacks send it once. Polling starts either way.
     */
    fun onDeviceInited() {
        mContext.saveString("connected_device", mDid)

        if (!isConnectedState()) {
            update(mDid!!, Pair<Int, Int>(CardDataType.CARD_DATA_TYPE_STATUS.ordinal, ConnectState.CONNECT_STATE_CONNECTED.ordinal))

            mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_STATUS, ConnectState.CONNECT_STATE_CONNECTED.ordinal)
        }

        startRequestData()
    }

    /**
     * Device type 1 asks for one property; any other type asks for five in one batch. isRealSim is
     * set only on the batch path, and the signal display reads it.
     */
    fun getDeviceInfo() {
        if(MbbDeviceInfo.getMBB_DEVICE_TYPE() == 1) {
            this.localConnectProtocolRequest.getProperty("1.99.99")
        } else {
            val propertyList = HashMap<String, Any?>()
            propertyList["1.7.1"] = null
            propertyList["1.0.0"] = null
            propertyList["1.1.0"] = null
            propertyList["1.1.1"] = null
            propertyList["1.2.0"] = null
            localConnectProtocolRequest.sendBatchProperties(true, propertyList)
            isRealSim = true
        }
    }

    fun getTrafficSpeed() {
        localConnectProtocolRequest.getProperty("1.3.2")
    }

    fun getConnectedDevice() {
        localConnectProtocolRequest.getProperty("1.5.5")
    }

    /**
     * Battery is read only while MbbDeviceInfo reports connected and the text is non-empty: "85%"
     * gives 85, anything else 0. Both values are cached before the empty-did return, so
     * getCardContent still sees them. The status pair is added only when the cache is not yet
     * connected.
     */
    fun updateConnectedState(did : String) {
        val battery = power

        // This local power shadows the field; battery holds the field's text.
        val power = if (MbbDeviceInfo.isHasConnected() && !android.text.TextUtils.isEmpty(battery)) {
            AppLog.parseInt(battery.replace("%", ""))
        } else {
            0
        }

        val signalStrength = AppPreconditions.getRssiDisplay(cardRssiValue, isRealSim, isSimAbsent)

        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_BATTERY_VALUE, power)
        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_SECOND_ICON, signalStrength)

        if(TextUtils.isEmpty(did)) {
            return
        }

        if (!isConnectedState()) {
            update(
                did!!,
                Pair<Int, Int>(CardDataType.CARD_DATA_TYPE_STATUS.ordinal, ConnectState.CONNECT_STATE_CONNECTED.ordinal),
                Pair<Int, Int>(CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal, power),
                Pair<Int, Any?>(CardDataType.CARD_DATA_TYPE_SECOND_ICON.ordinal, signalStrength)
            )

            mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_STATUS, ConnectState.CONNECT_STATE_CONNECTED.ordinal)
        } else {
            update(
                did!!,
                Pair<Int, Int>(CardDataType.CARD_DATA_TYPE_BATTERY_VALUE.ordinal, power),
                Pair<Int, Any?>(CardDataType.CARD_DATA_TYPE_SECOND_ICON.ordinal, signalStrength)
            )
        }
    }

    /**
     * Does nothing until the cache is connected. The two speeds are summed: upSpeed "120" and
     * downSpeed "380" give 500 and the enabled traffic icon. A total of 0, empty input or a parse
     * failure gives the disabled icon. The icon is sent as a resource name string.
     */
    fun updateSpeedText(did : String, streamSpeed: String?) {
        if (!isConnectedState()) {
            return
        }

        var totalSpeed = 0
        if (!android.text.TextUtils.isEmpty(streamSpeed)) {
            try {
                val streamData = JSON.parseObject(streamSpeed)
                val upSpeed = streamData.getString("upSpeed")
                val downSpeed = streamData.getString("downSpeed")
                totalSpeed = AppLog.parseInt(upSpeed) + AppLog.parseInt(downSpeed)
            } catch (parseError: JSONException) {
                parseError.printStackTrace()
            }
        }

        val speedDisplay = AppPreconditions.formatSpeed(totalSpeed, mContext)
        var speedTextInfo = AppPreconditions.styleLabel(mContext, speedDisplay)

        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_FIRST_LABEL, speedTextInfo)
        var id = if (totalSpeed > 0)
            "tsl_card_traffic_icon"
        else
            "tsl_card_traffic_icon_disabled"
        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_FIRST_ICON, id)

        if(TextUtils.isEmpty(did)) {
            return
        }

        update(did!!,
            Pair<Int, Any?>(CardDataType.CARD_DATA_TYPE_FIRST_LABEL.ordinal, speedTextInfo),
            Pair<Int, Any?>(CardDataType.CARD_DATA_TYPE_FIRST_ICON.ordinal, id)
        )
    }

    /**
     * The cache is always updated, but only a non-empty did is pushed to the card.
     */
    fun setStatusState(did : String, state: ConnectState, contentText: String) {
        var statusCardContent = AppPreconditions.toSpannable(contentText)
        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_STATUS, state.ordinal)
        mConnectedDeviceMap.put(CardDataType.CARD_DATA_TYPE_STATUS_CONTENT, statusCardContent)

        if(TextUtils.isEmpty(did)) {
            return
        }

        update(
            did!!,
            Pair<Int, Int>(CardDataType.CARD_DATA_TYPE_STATUS.ordinal, state.ordinal),
            Pair<Int, Any?>(CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal, statusCardContent)
        )
    }

    /**
     * Polling stops before isCardShow is cleared, and any message still pending is removed with
     * it.
     */
    override fun onCardHide(did: String) {
        super.onCardHide(did)
        stopRequestData()
        isCardShow = false
    }

    /**
     * isCardShow is set before startRequestData, so the first round also schedules the next one.
     */
    override fun onCardShow(did: String) {
        super.onCardShow(did)
        isCardShow = true
        startRequestData()
    }

    /**
     * Stops polling; the extra cancel repeats the one stopRequestData already makes.
     */
    override fun remove(did: String) {
        stopRequestData()
        localConnectProtocolRequest.cancelPendingRequests()
    }

    /**
     * A round runs only when mDid equals the stored connected did and a function list is loaded.
     * Removing MSG_REQUEST_DATA before posting leaves at most one pending round. While the card is
     * hidden, a call sends one round and schedules nothing.
     */
    fun startRequestData() {
        if(TextUtils.equals(mDid, DisplayUtils.getConnectedDid(mContext!!)) && !MbbDeviceInfo.isSuuportFunListEmpty()) {
            getDeviceInfo()
            getTrafficSpeed()
            getConnectedDevice()

            if (isCardShow) {
                mHandler!!.removeMessages(MSG_REQUEST_DATA)
                mHandler!!.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 2000)
            }
        }
    }

    fun stopRequestData() {
        localConnectProtocolRequest.cancelPendingRequests()
        // A null token removes every pending message and callback on this handler, not only
        // MSG_REQUEST_DATA.
        mHandler!!.removeCallbacksAndMessages(null)
    }

    /**
     * Each listener is unregistered and then set to null, so a second call does nothing.
     */
    fun removeListener() {
        if (mWifiStateCallback !== null) {
            mDeviceManager.removeWifiStateChangeListener(mWifiStateCallback!!)
            mWifiStateCallback = null
        }

        if (mNetworkCallback !== null) {
            mDeviceManager.removeNetworkCallback(mNetworkCallback!!)
            mNetworkCallback = null
        }
    }

    /** The hotspot card has no function buttons: a click does nothing and gives 0. */
    override suspend fun clickCardFunction(macAddress: String, clickType: Int): Int? = 0

    override fun isCardCanExpend() : Boolean {
        return false
    }

    /**
     * Cached values are used only for the current did. With no cached value, FIRST_ICON falls back
     * to the disabled icon, FIRST_LABEL to a zero speed label, BATTERY_VALUE to 0, and the status
     * types to getStatus and getStatusContent. SECOND_ICON is always recomputed from the fields,
     * whatever the did. Any other type gives "".
     */
    override fun getCardContent(isExpended: Boolean, did: String, cardDataType: CardDataType): Any {
        var deviceInfo = if(isDeviceConnected(did))
                mConnectedDeviceMap.get(cardDataType)
            else
                null
        when (cardDataType) {
            CardDataType.CARD_DATA_TYPE_FIRST_ICON,
            -> {
                if(deviceInfo == null) {
                    return "tsl_card_traffic_icon_disabled"
                }
            }

            CardDataType.CARD_DATA_TYPE_SECOND_ICON -> {
                deviceInfo = AppPreconditions.getRssiDisplay(cardRssiValue, isRealSim, isSimAbsent)
            }
            CardDataType.CARD_DATA_TYPE_FIRST_LABEL -> {
                if(deviceInfo == null) {
                    return AppPreconditions.styleLabel(mContext, AppPreconditions.formatSpeed(0, mContext))
                }
            }
            CardDataType.CARD_DATA_TYPE_BATTERY_VALUE -> {
                if(deviceInfo == null) {
                    return 0
                }
            }
            CardDataType.CARD_DATA_TYPE_STATUS_CONTENT -> {
                if(deviceInfo == null) {
                    return getStatusContent(did)
                }
            }
            CardDataType.CARD_DATA_TYPE_STATUS -> {
                if(deviceInfo == null) {
                    return getStatus(did)
                }
            }
            else -> {
                return ""
            }
        }

        return deviceInfo as Any
    }

    /**
     * Whatever the arguments, the result holds just one entry: the Wi-Fi disconnected text.
     */
    override fun getCardContents(isExpended: Boolean, did: String): HashMap<Int, Any> {
        val statusCardContent : SpannableString = AppPreconditions.toSpannable(
            AndroidUtils.getStringOrEmpty(R.string.tsl_card_wifi_disconnect, mContext))

        var cardContents : HashMap<Int, Any> = HashMap()
        cardContents.put(CardDataType.CARD_DATA_TYPE_STATUS_CONTENT.ordinal, statusCardContent)
        return cardContents
    }

    /**
     * Used only when no status is cached: the current did reads as connecting, any other did as
     * disconnected.
     */
    fun getStatus(did: String): Int {
        return if(isDeviceConnected(did))
            ConnectState.CONNECT_STATE_CONNECTING.ordinal
        else
            ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
    }

    /**
     * Uses the same texts as checkConnection, but checks the did against mDid rather than the
     * stored connected did, and shows connecting instead of returning true.
     */
    fun getStatusContent(did: String): SpannableString {
        return if (mDeviceManager.isWifiConnected() && isDeviceConnected(did)) {
             AppPreconditions.toSpannable(AndroidUtils.getStringOrEmpty(R.string.tsl_card_connecting_device, mContext))
        } else if (!mDeviceManager.isWifiEnable()) {
             AppPreconditions.toSpannable(AndroidUtils.getStringOrEmpty(R.string.tsl_card_wifi_disabled, mContext))
        } else {
             AppPreconditions.toSpannable(AndroidUtils.getStringOrEmpty(R.string.tsl_card_wifi_disconnect, mContext))
        }
    }
}
