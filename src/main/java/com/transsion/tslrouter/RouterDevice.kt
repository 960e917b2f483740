/*
 * Base class that drives a router card through the device framework and the shared TCPClient.
 * connect stores the scanned did and pid, marks the card connecting and opens the shared
 * TCPClient, registering itself as a listener until onConnectStateChanged receives a connected or
 * disconnected state. Status pushes go through update and are cached by card type, and
 * getCardContent reads that cache only for the currently stored did. Separately, showing a card
 * adds its did to the shared RequestHelper state map and, when nothing observes it yet, starts an
 * observer that pushes online status and connected-device counts to each card; hiding removes the
 * did.
 */
package com.transsion.tslrouter

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS
import com.syretro.nebula.device.SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS_CONTENT
import com.syretro.nebula.device.SybenexDevice.CardDataType.CARD_TYPE_EXPENDED_TEXT_FIRST
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.net.URLConstants
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.transsion.iot.communication.ConnectListener
import com.transsion.iot.communication.http.IRetrofitClientSpi
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.tcp.TCPClient
import com.transsion.tslrouter.helper.RequestHelper
import java.net.InetAddress

abstract class RouterDevice(
    context: Context,
    deviceManger: IDeviceManger
) : SybenexDevice(context, deviceManger), ConnectListener {

    private var isCardShow = false

    /**
     * Did from the latest connect call; isDeviceConnected compares against it and
     * onConnectStateChanged reports status for it.
     */
    private var mDid: String = ""

    private var mPid: String = ""

    /**
     * Cached card values keyed by card type, not by did; only setStatusState writes it, and
     * getCardContent consults it only when the did matches mDid.
     */
    private val mConnectedDeviceMap = HashMap<CardDataType, Any>()

    private val mContext: Context = context.applicationContext

    /**
     * Decides by did alone and does not query TCPClient: a did equal to mDid yields the CONNECTING
     * ordinal, any other did the DISCONNECTED ordinal.
     */
    private fun getStatus(did: String): Int {
        return if (isDeviceConnected(did)) {
            ConnectState.CONNECT_STATE_CONNECTING.ordinal
        } else {
            ConnectState.CONNECT_STATE_DISCONNECTED.ordinal
        }
    }

    private fun getStatusContent(did: String): String {
        return ""
    }

    private fun isDeviceConnected(did: String): Boolean {
        return TextUtils.equals(did, mDid)
    }

    /**
     * An empty did is ignored, so nothing is cached or pushed; otherwise the state ordinal is
     * cached before update sends it to the card.
     */
    private fun setStatusState(did: String, state: ConnectState) {
        if (TextUtils.isEmpty(did)) {
            return
        }
        mConnectedDeviceMap[CardDataType.CARD_DATA_TYPE_STATUS] = state.ordinal
        update(
            did,
            Pair(CARD_DATA_TYPE_STATUS.ordinal, state.ordinal)
        )
    }

    /**
     * Online routers push status code 3 and the reported connected-device count into the first
     * expanded text slot; offline ones push status code 4 and a count of 0.
     */
    private fun updateConnectStatusAndNum(stateInfo: StateInfo) {
        if (stateInfo.onlineStatus) {
            update(
                stateInfo.did,
                Pair(CARD_DATA_TYPE_STATUS.ordinal, 3)
            )
            update(
                stateInfo.did,
                Pair(CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal, stateInfo.curDevConnectNum)
            )
        } else {
            update(
                stateInfo.did,
                Pair(CARD_DATA_TYPE_STATUS.ordinal, 4)
            )
            update(
                stateInfo.did,
                Pair(CARD_TYPE_EXPENDED_TEXT_FIRST.ordinal, 0)
            )
        }
    }


    /**
     * The ids are stored first so later callbacks and getCardContent refer to this device, and the
     * card shows connecting before any socket work.
     */
    override fun connect(deviceInfo: IScannedDeviceInfo) {
        LogUtil.i("RouterDevice start connect  ${Thread.currentThread().name}  ${deviceInfo.pid} ${deviceInfo.did}${deviceInfo.deviceName}")

        mDid = deviceInfo.did
        mPid = deviceInfo.pid

        setStatusState(deviceInfo.did, ConnectState.CONNECT_STATE_CONNECTING)
        // If the shared client already reports state 2, the card is marked connected at once and
        // no connection is started or listener registered.
        if (TCPClient.mConnectState == 2) {
            setStatusState(deviceInfo.did, ConnectState.CONNECT_STATE_CONNECTED)
            return
        }
        // The contains check keeps repeated connect calls from adding this instance twice to the
        // shared listener list.
        if (TCPClient.mConnectListeners.contains(this) == false) {
            TCPClient.mConnectListeners.add(this)
        }
        // The host is recomputed by getRouterIp on every attempt.
        TCPClient.ip = getRouterIp()
        TCPClient.port = 8889
        TCPClient.connect()

    }

    /**
     * The shared client is closed whichever did is passed, and this instance is dropped from its
     * listeners.
     */
    override fun disconnect(did: String) {
        LogUtil.i("RouterDevice disconnect  did $did")
        setStatusState(did, ConnectState.CONNECT_STATE_DISCONNECTED)
        TCPClient.disconnect()
        if (TCPClient.mConnectListeners.contains(this)) {
            TCPClient.mConnectListeners.remove(this)
        }
    }

    override fun remove(did: String) {

    }


    override fun getCardContent(
        isExpended: Boolean,
        did: String,
        cardDataType: CardDataType
    ): Any {
        // Example: for a did other than mDid, STATUS gives the DISCONNECTED ordinal from
        // getStatus, STATUS_CONTENT gives an empty string, and every other card type gives an
        // empty string even when a cached value exists.
        var data = if (isDeviceConnected(did)) {
            mConnectedDeviceMap[cardDataType]
        } else {
            null
        }
        when (cardDataType) {
            CARD_DATA_TYPE_STATUS_CONTENT -> {
                if (data == null) {
                    data = getStatusContent(did)
                }
            }

            CARD_DATA_TYPE_STATUS -> {
                if (data == null) {
                    data = getStatus(did)
                }
            }

            else -> {
                data = ""
            }
        }
        return data
    }

    /**
     * Only the status-content slot is filled, always with an empty string.
     */
    override fun getCardContents(isExpended: Boolean, did: String): HashMap<Int, Any> {
        val map = HashMap<Int, Any>()
        map[CARD_DATA_TYPE_STATUS_CONTENT.ordinal] = ""
        return map
    }

    override fun getDeviceExtraInfo(pid: String?, callback: ISybenexDeviceParameterCallback) {

    }

    override fun isCardCanExpend(): Boolean {
        return false
    }


    /**
     * Trace: a current address equal to the default is returned with no lookup; otherwise a valid
     * current address becomes the fallback, else the default does; then the router host name is
     * resolved and its address used, with any lookup exception returning the fallback.
     */
    fun getRouterIp(): String {
        val defaultIp = "192.168.188.1"
        val currentIp = WifiUtils.getCurrentIp(mContext).apply {
            LogUtil.d("curIp:" + this)
        }
        if (defaultIp == currentIp) {
            return defaultIp
        }
        val routerDns: String = if (WifiUtils.isValidIP(currentIp)) {
            currentIp
        } else {
            defaultIp
        }

        // Resolve the router's domain name, falling back to the address chosen above
        try {
            val ip: InetAddress = InetAddress.getByName("router-admin.example")
            LogUtil.d("ping ip:" + ip.hostAddress)
            // A resolved address equal to the current one returns the current one; a null host
            // address also falls back.
            return if (ip.hostAddress == currentIp) {
                currentIp
            } else {
                ip.hostAddress ?: routerDns
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        return routerDns
    }


    /**
     * Removes this did from the shared request map and posts the reduced map; an absent or empty
     * map leaves nothing to do.
     */
    override fun onCardHide(did: String) {
        super.onCardHide(did)
        isCardShow = false
        val stateInfoList = RequestHelper.routerDeviceState
        val value = stateInfoList.value as? HashMap<String, DeviceRequestInfo>
        if (value.isNullOrEmpty()) {
            return
        }
        value.remove(did)
        stateInfoList.postValue(value)
    }


    override fun onCardShow(did: String) {
        super.onCardShow(did)
        isCardShow = true
        val stateInfoList = RequestHelper.routerDeviceState
        // Setup runs only while the shared state has no active observers, so a second shown card
        // does not register a second observer or reinitialise the client.
        if (!stateInfoList.hasActiveObservers()) {
            val token = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.getToken() ?: ""
            ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.initRetrofit(
                mContext,
                token,
                URLConstants.getHttpBaseUrl()
            )
            // The cast relies on mContext being the application context taken in the constructor.
            DeviceControlRepository.context = mContext as Application
            DeviceControlRepository.token = token
            // Each reported StateInfo updates the card of its own did, so one observer serves
            // every shown router.
            RequestHelper.observeRouterDeviceState { stateInfoList ->
                if (stateInfoList.isNullOrEmpty()) {
                    return@observeRouterDeviceState
                }
                LogUtil.d("RouterDevice onCardShow  stateInfoList $stateInfoList")
                stateInfoList.forEach {
                    updateConnectStatusAndNum(stateInfo = it)
                }
            }
        }
        // A new did gets an entry with this fixed product id; an existing entry is kept, and the
        // map is posted either way.
        val value = stateInfoList.value as? HashMap<String, DeviceRequestInfo> ?: HashMap()
        val deviceRequestInfo = DeviceRequestInfo("0x050B00030910107000", did)
        if (!value.containsKey(did)) {
            value[did] = deviceRequestInfo
        }
        stateInfoList.postValue(value)
    }


    /**
     * State 2 marks mDid connected and state 3 disconnected; both unregister this instance, so a
     * later connect registers again, and other states are only logged.
     */
    override fun onConnectStateChanged(connectState: Int) {
        LogUtil.d("RouterDevice onConnectStateChanged connectState=$connectState")
        when (connectState) {
            2 -> {


                setStatusState(mDid, ConnectState.CONNECT_STATE_CONNECTED)
                if (TCPClient.mConnectListeners.contains(this)) {
                    TCPClient.mConnectListeners.remove(this)
                }

            }


            3 -> {

                setStatusState(mDid, ConnectState.CONNECT_STATE_DISCONNECTED)
                if (TCPClient.mConnectListeners.contains(this)) {
                    TCPClient.mConnectListeners.remove(this)
                }
            }
        }
    }

    /**
     * Errors are only logged; the card status stays as it was.
     */
    override fun onError(errMsg: String, errorCode: Int) {
        LogUtil.e("RouterDevice connect onError errMsg=${errMsg}, errorCode=$errorCode")
    }

}
