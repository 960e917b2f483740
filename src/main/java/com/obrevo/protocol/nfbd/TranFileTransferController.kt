/*
 * Coordinates file transfer between this device and a peer over BLE and Wi-Fi Direct, as one
 * shared instance that owns a send controller, a receive controller and a P2pTool. Wi-Fi P2P
 * outcomes arrive through the P2pActionListener object, which cancels pending timeout runnables
 * and turns each outcome into a MessageInfo. connectResultEventNotify builds that MessageInfo and
 * postRunnableEvent delivers it on a private HandlerThread, to the send-side callback if one is
 * registered and otherwise to the receive-side one. Starting a P2P connect, disconnect or reset
 * also posts a timeout runnable on the same handler; the matching listener callback removes it,
 * and if the runnable fires first it resets P2P and reports a timeout code. BLE scan results are
 * cached by MAC in mHashMap, and sendFile and invite handling later look devices up there, so a
 * client scan must come before sending.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.os.Build
import android.os.Handler
import android.os.HandlerThread

import androidx.annotation.RequiresApi

import com.obrevo.protocol.event.P2pActionListener
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.SingleArgSingletonHolder
import com.obrevo.protocol.wifi.P2pTool

/**
 * The private constructor means instances come only from the companion's singleton holder, so
 * every caller shares one handler thread, one pair of controllers and one set of callback slots.
 */
class TranFileTransferController private constructor(private val mContext: Context) : TranController {
    /**
     * The companion supplies the Context-taking instance accessor and holds the integer codes used
     * as event kinds, reason codes and states. Some values repeat across groups, for example
     * TRANSFER_LOCAL_OPT_CANCEL and TRANSFER_REMOTE_OPT_CANCEL are both 0, and
     * TRANSFER_EVENT_INVITE_CONNECT and TRANSFER_SERVICE_STATE_DIED are both 7, so a value only
     * has meaning together with the field it was read from.
     */
    companion object : SingleArgSingletonHolder<TranFileTransferController, Context>(::TranFileTransferController) {
        private const val TAG = "TranFileTransferController"

        /**
         * Reason codes placed in MessageInfo.dataPort and EventInfo.reasonCode when a connection
         * fails, times out or ends.
         */
        const val TRANSFER_CONNECT_FUNC_DISABLE: Int = 1
        const val TRANSFER_CONNECT_RES_FAILED: Int = -2
        const val TRANSFER_CONNECT_RES_TIMEOUT: Int = 6
        const val TRANSFER_CONNECT_UNKNOWN_UUID: Int = -4
        const val TRANSFER_DISCONNECT_RES_TIMEOUT: Int = 11
        const val TRANSFER_WIFI_ADAPTER_OPT_OFF: Int = 10
        const val TRANSFER_BT_ADAPTER_OPT_OFF: Int = 9
        const val TRANSFER_ADAPTER_OPT_OFF: Int = 2
        const val TRANSFER_USER_OPT_DISCONNECT: Int = 3
        const val TRANSFER_LOCAL_GC_DISCONNECT: Int = 5
        const val TRANSFER_REMOTE_GO_DISCONNECT: Int = 4
        const val TRANSFER_LOCAL_OPT_CANCEL: Int = 0
        const val TRANSFER_LOCAL_OPT_REJECT: Int = -1
        const val TRANSFER_REMOTE_OPT_CANCEL: Int = 0
        const val TRANSFER_REMOTE_OPT_REJECT: Int = -3

        const val TRANSFER_DISCONNECT_RES_TERMINATED: Int = 15
        const val TRANSFER_DISCONNECT_LE_RES_TIMEOUT: Int = 17
        const val TRANSFER_CONNECT_LE_RES_TIMEOUT: Int = 16
        const val TRANSFER_CONNECT_LE_CONFLICT: Int = 18

        const val TRANSFER_FUNC_ACTIVATE_STATE: Int = 19
        const val TRANSFER_FUNC_INACTIVATE_STATE: Int = 20

        const val TRANSFER_P2P_RESET_RES_TIMEOUT: Int = 21
        const val TRANSFER_P2P_RESET_RES_SUCCEED: Int = 22
        const val TRANSFER_P2P_RESET_RES_BUSY: Int = 23
        const val TRANSFER_BT_ADAPTER_OFF_BYPASS: Int = 12
        const val TRANSFER_FOUND_DIFFERENT_DEVICE: Int = 13
        const val TRANSFER_FOUND_EMPTY_DEVICE: Int = 14

        /**
         * Transfer states compared with the controllers' transferState and the P2pTool state;
         * cleanup relies on their order, treating any value below TRANSFER_STATE_P2P_CONNECTING as
         * a session that only reached the BLE stage.
         */
        const val TRANSFER_STATE_STANDBY: Int = 0
        const val TRANSFER_STATE_BLE_CONNECTING: Int = 1
        const val TRANSFER_STATE_BLE_CONNECTED: Int = 2
        const val TRANSFER_STATE_P2P_CONNECTING: Int = 3
        const val TRANSFER_STATE_P2P_CONNECTED: Int = 4
        const val TRANSFER_STATE_TRANSMITTING: Int = 5

        /**
         * Types accepted by disableP2pListener to pick which listener to drop.
         */
        const val TRANSFER_P2P_TYPE_QRSCAN: Int = 0
        const val TRANSFER_P2P_TYPE_ACTIVE: Int = 1
        const val TRANSFER_P2P_TYPE_PASSIVE: Int = 2
        const val TRANSFER_P2P_TYPE_RESET: Int = 3

        /**
         * Values passed to cleanup; gattServerCleanup also reuses RESET_PASSIVE and RESET_ACTIVE
         * as the base of its reason code.
         */
        const val TRANSFER_EVENT_RESET_PASSIVE: Int = 0
        const val TRANSFER_EVENT_RESET_ACTIVE: Int = 1
        const val TRANSFER_EVENT_RESET_QRSCAN: Int = 2
        const val TRANSFER_EVENT_BLE_PID_UPDATE: Int = 3
        const val TRANSFER_EVENT_BLE_NAME_UPDATE: Int = 4
        const val TRANSFER_EVENT_RESET_P2P: Int = 5
        const val TRANSFER_EVENT_INVITE_CONNECT: Int = 7

        const val TRANSFER_SERVICE_STATE_DIED: Int = 7
        const val TRANSFER_SERVICE_STATE_ENABLED: Int = 8

        /**
         * Event kinds stored in MessageInfo.trannDir and EventInfo.eventType, telling the callback
         * whether a message is a send, a notify, a disconnect or a failure.
         */
        const val FILE_TRANSFER_NOTIFY: Int = 3
        const val FILE_TRANSFER_RECEIVE: Int = 2
        const val FILE_TRANSFER_SEND: Int = 1
        const val FILE_TRANSFER_REJECT: Int = -1
        const val FILE_TRANSFER_DISCONNECT: Int = 4
        const val FILE_TRANSFER_OBITUARY: Int = 5
        const val FILE_TRANSFER_ENABLED: Int = 6
        const val FILE_TRANSFER_DISCONNECT_TIMEOUT: Int = 7
        const val FILE_TRANSFER_CONNECT_TIMEOUT: Int = 8
        const val FILE_TRANSFER_CONNECT_FAILED: Int = 9
        const val FILE_TRANSFER_STOP_SCAN_REQ: Int = 10
        const val FILE_TRANSFER_SCAN_FAILED: Int = 11

        /**
         * callbackType values that onScanResult dispatches on, together with
         * TRANSFER_EVENT_INVITE_CONNECT.
         */
        const val TRANSFER_EVENT_CLIENT_SCAN_RESULT: Int = 0x80
        const val TRANSFER_EVENT_SERVER_SCAN_RESULT: Int = 0xFF

        const val TRANSFER_EVENT_P2P_GO_CREATED: Int = 100
        const val TRANSFER_EVENT_P2P_GC_DISCONNECT: Int = 101
        const val TRANSFER_EVENT_FUNC_DISABLE: Int = 102
    }

    /**
     * Built in onScanResult for an invite and handed to the receive controller; both MACs are
     * stored as byte arrays converted from address strings.
     */
    inner class TransferConnectInfo {
        var is5gSupport: Boolean = false
        var channel: Int = 0
        var pcMac: ByteArray? = null
        var phoneMac: ByteArray? = null
    }

    /**
     * sendFile looks selectedMac up in the scan cache, so it must match the MAC string of an
     * earlier client scan result or the request is dropped.
     */
    data class SendFileInfo(var selectedMac: String, var fileName: String,
                              var fileCount:Int, var fileSize:Long, var fileType: String, var p2pPort: Int)

    /**
     * connectResultEventNotify puts the event kind in eventType and its dport argument in
     * reasonCode, so reasonCode mirrors MessageInfo.dataPort.
     */
    data class EventInfo(var serverIp: String?, var eventType: Int, var reasonCode: Int,
                         val interfaceName: String? = null)

    /**
     * dataPort carries either a real port, as in gattServerNewDeviceConnect, or a reason code on
     * disconnect and failure events; msgPort is the message port or a filler of -1 or 0.
     */
    data class MessageInfo(var serverIp: String?, var dataPort: Int, var msgPort: Int,
                           var devName: String?, var trannDir: Int, var msgInfo: DeviceInfo?,
                           var eventInfo: EventInfo?)

    /**
     * Assigned once in init; every posted event and timeout runs on its single thread, so they
     * execute one at a time in posting order.
     */
    private val mHandler: Handler?
    private var mScanEnabled = false
    private var mAdvEnabled = false
    /**
     * Chooses between the activate and inactivate reason codes in onDisconnected, and the base
     * code in gattServerCleanup.
     */
    private var mSmartState = false
    /**
     * When both callbacks are set, mConnCallback is the one that postRunnableEvent and the service
     * notifications use.
     */
    private var mConnCallback: ((MessageInfo) -> Unit)? = null
    private var mConnReqCallback: ((MessageInfo) -> Unit)? = null
    private var mBleScanCallback: ((result: ScanResult, info: DeviceInfo) -> Unit)? = null
    private var mVendorPid: String? = null
    private var mDeviceName: String? = null
    /**
     * Counts scan callback registrations, so the callback is cleared only after a matching number
     * of unregistrations.
     */
    private var mBleScanCallbackCount = 0
    /**
     * Gates delivery of scan results to the scan callback; written under mLock.
     */
    private var mIsSendActivityForeground = false
    private var mIsConnCallbackRegistered = false

    /**
     * Default ports reported to peers by gattServerNewDeviceConnect until onSetServerPort replaces
     * them.
     */
    private var mMessagePort = 9888
    private var mDataPort = 9889
    /**
     * Guards writes to the scan flag, the foreground flag and the scan callback with its count.
     */
    private val mLock = Object()
    /**
     * Scan cache keyed by the device MAC string from onScanResult; the key is nullable because
     * devMac may be null.
     */
    private val mHashMap = HashMap<String?, DeviceInfo>()
    private var mGatterServerMode = false
    private var mFileSendController: TranFileSendController? = null
    private var mFileReceiveController: TranFileReceiveController? = null
    private var mSendGatt : BluetoothGatt? = null
    private var mSendDevice: BluetoothDevice? = null
    private var mReceiveGatt: BluetoothGatt? = null
    private var mP2pTool: P2pTool? = null
    /**
     * Set when this device joins a group as client and cleared on every disconnect, failure,
     * timeout and reset; getCurrentP2pInterface prefers it over the controllers' interfaces.
     */
    private var mP2pInterface: String? = null
    private var mResetP2pMode : Boolean = false
    /**
     * Group owner address captured by the listener's onConnected and onGoConnected, then sent to
     * peers by gattServerNewDeviceConnect.
     */
    private var mServerP2pIP: String? = null

    // Forwards send-side events to the currently registered connection callback
    var connCallbackLmd: (MessageInfo) -> Unit = { msgInfo ->
        mConnCallback?.invoke(msgInfo)
    }

    // Forwards receive-side events to the currently registered connection request callback
    var connReqCallbackLmd: (MessageInfo) -> Unit = { msgInfo ->
        mConnReqCallback?.invoke(msgInfo)
    }

    /**
     * Starts the dedicated handler thread, then builds the send and receive controllers and the
     * P2pTool that the rest of the class uses.
     */
    init {
        val mThread = HandlerThread("TranFileControllerHandlerThread")
        mThread.start()
        mHandler = Handler(mThread.looper)
        mFileSendController = TranFileSendController(mContext)
        mFileReceiveController = TranFileReceiveController(mContext)
        mP2pTool = P2pTool(mContext)
    }

    /**
     * Posted for 5000 ms by cleanup(4) when only the P2pTool is active. onDisconnected removes it
     * and reports TRANSFER_WIFI_ADAPTER_OPT_OFF itself, so this runnable fires only if no
     * disconnect arrives in time.
     */
    private val p2pWifiPowerOffTimeoutRunnable = Runnable {
        LogUtil.e("P2p wifi off timeout")
        mP2pTool?.resetP2p()
        mP2pTool?.unsetP2pListener()
        mP2pInterface = null
        connectResultEventNotify("0", TRANSFER_WIFI_ADAPTER_OPT_OFF, -1, "pc", FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Posted for 10000 ms by disconnectP2p and removed by onDisconnected, so it fires only when
     * the disconnect never completes.
     */
    private val p2pDisconnectTimeoutRunnable = Runnable {
        LogUtil.e("P2p disconnect timeout")
        mP2pTool?.resetP2p()
        mP2pTool?.unsetP2pListener()
        mP2pInterface = null
        connectResultEventNotify("0", TRANSFER_DISCONNECT_RES_TIMEOUT, -1, "pc", FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Posted for 10000 ms by connectP2p and removed by the client onConnected, onConnectFailed or
     * onDisconnected. It also calls disconnectP2p first so a stalled attempt is abandoned before
     * the reset.
     */
    private val p2pConnectTimeoutRunnable = Runnable {
        LogUtil.e("P2p Connect timeout")
        mP2pTool?.disconnectP2p()
        mP2pTool?.resetP2p()
        mP2pTool?.unsetP2pListener()
        mP2pInterface = null
        connectResultEventNotify("0", TRANSFER_CONNECT_RES_TIMEOUT, -1, "pc", FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Posted for 1500 ms by resetP2p; onP2pReset and onGroupRemoveFailed remove it.
     */
    private val p2pResetTimeoutRunnable = Runnable {
        LogUtil.e("P2p Reset timeout")
        mP2pTool?.resetP2p()
        mP2pTool?.unsetP2pListener()
        mP2pInterface = null
        connectResultEventNotify("0", TRANSFER_P2P_RESET_RES_TIMEOUT, -1, "pc", FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Registered with P2pTool by enableP2pListener; each handled outcome clears mP2pInterface
     * where the link is gone and reports through connectResultEventNotify.
     */
    private var mP2pListener = object : P2pActionListener {

        override fun wifiP2pEnabled(enabled: Boolean) {
        }

        override fun onConnected(wifiP2pInfo: WifiP2pInfo?, clientList: Collection<WifiP2pDevice>) {
            // The non-null assertion throws if P2pTool passes a null info. Only an owner of a
            // formed group records its address.
            if (wifiP2pInfo!!.groupFormed && wifiP2pInfo.isGroupOwner) {
                mServerP2pIP = wifiP2pInfo.groupOwnerAddress?.hostAddress
                LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION:  GO Addr:${mServerP2pIP}")
            } else {
                LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION: GC P2P device?")
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onDisconnected() {
            // P2pTool state 1 means a connection is in progress
            if (mP2pTool != null && mP2pTool!!.getP2pState() == 1) {
                LogUtil.w("WIFI_P2P_CONNECTION_CHANGED_ACTION:  P2P is connecting, ignore this event")
                return
            }
            // Worked example: with smart mode on the code is 19, with it off 20, and either
            // becomes 10 below when the Wi-Fi power-off timer was still pending.
            var resCode = TRANSFER_FUNC_INACTIVATE_STATE
            if (mSmartState) {
                resCode = TRANSFER_FUNC_ACTIVATE_STATE
            }
            mP2pInterface = null
            // All pending timeouts are cancelled so none of them reports a second disconnect after
            // this one.
            if (mHandler != null && mHandler.hasCallbacks(p2pConnectTimeoutRunnable)) {
                mHandler?.removeCallbacks(p2pConnectTimeoutRunnable)
            }
            if (mHandler != null && mHandler.hasCallbacks(p2pDisconnectTimeoutRunnable)) {
                mHandler?.removeCallbacks(p2pDisconnectTimeoutRunnable)
            }
            // A pending power-off timer means cleanup(4) started this teardown, so the disconnect
            // is attributed to Wi-Fi being turned off.
            if (mHandler != null && mHandler.hasCallbacks(p2pWifiPowerOffTimeoutRunnable)) {
                mHandler?.removeCallbacks(p2pWifiPowerOffTimeoutRunnable)
                resCode = TRANSFER_WIFI_ADAPTER_OPT_OFF
            }
            // ScreenStateService is told first with type 0, then the callback gets the disconnect
            // event.
            p2pResultEventNotify(0)
            connectResultEventNotify("0", resCode, -1, "pc", FILE_TRANSFER_DISCONNECT)

        }

        // Client-side success of connectP2p: reports FILE_TRANSFER_SEND with the server IP and
        // reason -1, passing the client interface as EventInfo.interfaceName.
        override fun onConnected(serverIp: String?, clientIp:String?, gcInterface:String?) {
            if (mHandler != null) {
                mHandler?.removeCallbacks(p2pConnectTimeoutRunnable)
            }
            mP2pInterface = gcInterface
            connectResultEventNotify(serverIp, -1, -1, "pc", FILE_TRANSFER_SEND,
                null, gcInterface)
        }

        // The connect timeout is cancelled so the failure is reported once, as
        // TRANSFER_CONNECT_RES_FAILED, not again as a timeout.
        override fun onConnectFailed() {
            mHandler?.removeCallbacks(p2pConnectTimeoutRunnable)
            mP2pInterface = null
            connectResultEventNotify("0", TRANSFER_CONNECT_RES_FAILED, -1, "pc", FILE_TRANSFER_DISCONNECT)
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onP2pReset() {
            // A reset counts only while a resetP2p timeout is pending; reset callbacks with no
            // pending request produce no event.
            if(mHandler != null && mHandler.hasCallbacks(p2pResetTimeoutRunnable)) {
                mHandler?.removeCallbacks(p2pResetTimeoutRunnable)
            } else {
                LogUtil.i("P2p Disconnect onP2pReset before connect, ignore this event")
                return
            }
            // Type 3 tells ScreenStateService the disconnect came from a reset, unlike the type 0
            // used elsewhere.
            p2pResultEventNotify(3)
            mP2pInterface = null
            connectResultEventNotify("0", TRANSFER_P2P_RESET_RES_SUCCEED, -1, "pc", FILE_TRANSFER_DISCONNECT)
        }

        override fun onGoConnected(wifiP2pGoupInfo: WifiP2pGroup?, wifiP2pInfo: WifiP2pInfo?,
                                   clientList: Collection<WifiP2pDevice>) {
            if (wifiP2pInfo!!.groupFormed && wifiP2pInfo.isGroupOwner) {
                mServerP2pIP = wifiP2pInfo.groupOwnerAddress?.hostAddress
                LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION 2:  GO Addr:${mServerP2pIP}")
            } else {
                LogUtil.i("WIFI_P2P_CONNECTION_CHANGED_ACTION 2: GC P2P device?")
            }
            // The type check also rejects null, so the SSID and passphrase go to
            // ScreenStateService only when group details are present.
            if (wifiP2pGoupInfo is WifiP2pGroup) {
                val ssid = wifiP2pGoupInfo.networkName
                val password = wifiP2pGoupInfo.passphrase
                p2pResultEventNotify(0, ssid, password)
            }
        }

        override fun onCreateGroupSuccess() {
            LogUtil.i("onCreateGroupSuccess")
        }

        override fun onCreateGroupFail() {
        }

        override fun onDiscoverPeersSuccess() {
            LogUtil.i("onDiscoverPeersSuccess")
        }

        override fun onDiscoverPeersFail(reasonCode: Int) {
        }

        override fun onChannelDisconnected() {
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onSelfDeviceActionChanged(wifiP2pDevice: WifiP2pDevice?) {
            // AVAILABLE means this device has left the group, which is reported as a remote GO
            // disconnect.
            val deviceStatus = wifiP2pDevice?.status
            if(deviceStatus != null && deviceStatus == WifiP2pDevice.CONNECTED) {
                LogUtil.i("This Device is GROUP Formated")
            } else if(deviceStatus != null && deviceStatus == WifiP2pDevice.AVAILABLE) {
                LogUtil.i("This Device is in idle state")
                gattServerNewDeviceDisconnect()
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onPeersActionChanged(wifiP2pDeviceList: WifiP2pDeviceList) {
            // Each listed peer produces its own event, so a list with two connected peers sends
            // two connect events.
            for (device in wifiP2pDeviceList.getDeviceList()) {
                LogUtil.i("WIFI_P2P_PEER_CONNECTED: GC Addr:${device.deviceAddress}")
                if (device.status == WifiP2pDevice.CONNECTED) {
                    gattServerNewDeviceConnect()
                } else if (device.status ==  WifiP2pDevice.AVAILABLE) {
                    gattServerNewDeviceDisconnect()
                }
            }
        }

        @RequiresApi(Build.VERSION_CODES.Q)
        override fun onGroupRemoveFailed(reasonCode: Int) {
            LogUtil.w("onGroupRemoveFailed, reason: ${reasonCode}")
            // Only reason codes 1 and 2 are handled; other codes are just logged. A pending reset
            // timeout is cancelled and reported as 23 (busy); otherwise 22 (succeeded) is
            // reported.
            if(reasonCode == 1 || reasonCode == 2) {
                var ResCode = TRANSFER_P2P_RESET_RES_SUCCEED
                if(mHandler != null && mHandler.hasCallbacks(p2pResetTimeoutRunnable)) {
                    mHandler?.removeCallbacks(p2pResetTimeoutRunnable)
                    ResCode = TRANSFER_P2P_RESET_RES_BUSY
                }
                mP2pInterface = null
                p2pResultEventNotify(0)
                connectResultEventNotify("0", ResCode, -1, "pc", FILE_TRANSFER_DISCONNECT)
            }
        }

    }

    /**
     * Asks ScreenStateService to handle a P2P disconnect, passing the type given by the caller.
     */
    private fun p2pResultEventNotify(type: Int) {
        val intent = Intent(mContext, ScreenStateService::class.java).apply {
            action = "com.obrevo.protocol.nfbd.action.NOTIFY_P2P_DISCONNECT"
            putExtra("com.obrevo.protocol.nfbd.extra.type", type)

        }
        mContext.startService(intent)
    }

    /**
     * Hands the group's SSID and passphrase to ScreenStateService once this device becomes group
     * owner.
     */
    private fun p2pResultEventNotify(event: Int, ssid: String, password: String) {
        val intent = Intent(mContext, ScreenStateService::class.java).apply {
            action = "com.obrevo.protocol.nfbd.action.NOTIFY_GO_STARTED"
            putExtra("com.obrevo.protocol.nfbd.extra.event", event)
            putExtra("com.obrevo.protocol.nfbd.extra.ssid", ssid)
            putExtra("com.obrevo.protocol.nfbd.extra.pwd", password)
        }
        mContext.startService(intent)
    }

    /**
     * Asks ScreenStateService to refresh BLE advertising parameters for the given event.
     */
    private fun bleAdvParamsChangeEventNotify(event: Int) {
        val intent = Intent(mContext, ScreenStateService::class.java).apply {
            action = "com.obrevo.protocol.nfbd.action.ADV_PARAMS_UPDATE"
            putExtra("com.obrevo.protocol.nfbd.extra.event", event)
        }
        mContext.startService(intent)
    }


    /**
     * dport doubles as the reason code. For example, the connect timeout passes 6 and
     * FILE_TRANSFER_DISCONNECT, giving dataPort 6, reasonCode 6 and eventType 4.
     */
    private fun connectResultEventNotify (ip: String?, dport: Int, cport: Int, name: String?, event: Int,
                                          info: DeviceInfo? = null, gcInterface: String? = null) {
        val eventInfo = EventInfo(ip, event, dport, gcInterface)
        val msgInfo = MessageInfo(ip, dport, cport, name, event, info, eventInfo)
        postRunnableEvent(msgInfo)
    }
    /**
     * Returns null when there is no P2pTool, which callers treat as neither idle nor active.
     */
    private fun onGetP2pToolTransferState() : Int? {
        return mP2pTool?.getP2pState()
    }
    private fun p2pSmartConfigDisableNotify() {
        LogUtil.d("P2p Disable Notify")
        mP2pInterface = null
        connectResultEventNotify("0", TRANSFER_CONNECT_FUNC_DISABLE, -1, "pc", FILE_TRANSFER_DISCONNECT)
    }
    /**
     * Delivery happens on the handler thread, in posting order. The send-side callback wins, and
     * if neither callback is registered when the runnable runs, the event is dropped.
     */
    private fun postRunnableEvent (msgInfo: MessageInfo) {
        mHandler?.post {
            LogUtil.i("Notify Controller event: ${msgInfo.eventInfo?.eventType}, reason: ${msgInfo.eventInfo?.reasonCode}")
            if(mConnCallback != null) {
                mConnCallback?.invoke(msgInfo)
            } else if(mConnReqCallback != null) {
                mConnReqCallback?.invoke(msgInfo)
            }
        }
    }
    /**
     * Tears down whichever part of a session is active; value picks the teardown mode, and the
     * states are read once up front.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun cleanup (value: Int) {
        LogUtil.i("cleanup")
        var receiveState: Int? = mFileReceiveController?.transferState
        var sendState: Int? = mFileSendController?.transferState
        when(value) {
            TranFileTransferController.TRANSFER_EVENT_RESET_PASSIVE -> {
                // An active P2pTool takes precedence: this reports smart-config disable and starts
                // a disconnect, and then neither controller is cleaned up here.
                if(onGetP2pToolTransferState() != null && onGetP2pToolTransferState() != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    p2pSmartConfigDisableNotify()
                    disconnectP2p()
                } else if(sendState != null && sendState != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    mFileSendController?.cleanup(0)
                } else {
                    mFileReceiveController?.cleanup(0)
                }
            }
            TranFileTransferController.TRANSFER_EVENT_RESET_QRSCAN -> {
                if(receiveState != null && receiveState != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    // Cleanup argument by stage: for example a state of 2 (BLE connected) gives
                    // cleanup(3), and 4 (P2P connected) gives cleanup(4).
                    if(receiveState < TranFileTransferController.TRANSFER_STATE_P2P_CONNECTING) {
                        mFileReceiveController?.cleanup(3)
                    } else if(receiveState >= TranFileTransferController.TRANSFER_STATE_P2P_CONNECTING) {
                        mFileReceiveController?.cleanup(4)
                    }
                }
                if(sendState != null && sendState != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    if(sendState < TranFileTransferController.TRANSFER_STATE_P2P_CONNECTING) {
                        mFileSendController?.cleanup(3)
                    } else if(sendState >= TranFileTransferController.TRANSFER_STATE_P2P_CONNECTING) {
                        mFileSendController?.cleanup(4)
                    }
                }
                // With both controllers idle but the P2pTool still active, this only reports a
                // BT-adapter-off bypass; the P2P link itself is left alone.
                if((receiveState != null && receiveState == TranFileTransferController.TRANSFER_STATE_STANDBY) &&
                    sendState != null && sendState == TranFileTransferController.TRANSFER_STATE_STANDBY &&
                    onGetP2pToolTransferState() != null) {
                    if(onGetP2pToolTransferState() != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                        LogUtil.d("Get Bluetooth Adapter Off")
                        connectResultEventNotify(null, TRANSFER_BT_ADAPTER_OFF_BYPASS, 0, null, FILE_TRANSFER_DISCONNECT)
                    }
                }
            }
            // Cleans up the first active of receive, send, then P2pTool.
            4 -> {
                if(receiveState != null && receiveState != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    mFileReceiveController?.cleanup(1)
                } else if(sendState != null && sendState != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    mFileSendController?.cleanup(1)
                } else if(onGetP2pToolTransferState() != null && onGetP2pToolTransferState() != TranFileTransferController.TRANSFER_STATE_STANDBY) {
                    mP2pInterface = null
                    // No event is sent now; the result comes from onDisconnected or from the
                    // power-off runnable after 5000 ms.
                    mHandler?.postDelayed(p2pWifiPowerOffTimeoutRunnable, 5000)
                }
            }
        }
    }

    /**
     * Only starts when P2pTool reports idle (state 0); otherwise the request is silently ignored
     * and no timeout is posted.
     */
    fun connectP2p(ssid: String?, passwd: String?, bssid: String?, chan: Int) {
        // P2pTool state 0 means idle
        if (mP2pTool != null && mP2pTool!!.getP2pState() == 0) {
            mP2pTool?.connectP2pDevice(ssid, passwd, bssid, chan)
            mHandler?.postDelayed(p2pConnectTimeoutRunnable, 10000)
        }
    }

    fun createAutoGO() {
        mP2pTool?.createGroup()
    }

    /**
     * Active and passive types drop the controllers' listeners; QR and reset types drop this
     * class's P2pTool listener and clear the interface name.
     */
    fun disableP2pListener(type: Int) {
        if(type == TranFileTransferController.TRANSFER_P2P_TYPE_ACTIVE) {
            LogUtil.i("Unregister p2p listener from ble active mode")
            mFileSendController?.unsetP2pListener()
        } else if(type == TranFileTransferController.TRANSFER_P2P_TYPE_PASSIVE) {
            LogUtil.i("Unregister p2p listener from ble passive mode")
            mFileReceiveController?.unsetP2pListener()
        } else if(type == TranFileTransferController.TRANSFER_P2P_TYPE_QRSCAN ||
            type == TranFileTransferController.TRANSFER_P2P_TYPE_RESET) {
            if(type == TranFileTransferController.TRANSFER_P2P_TYPE_QRSCAN)
                LogUtil.i("Unregister p2p listener from QR mode")
            else
                LogUtil.i("Unregister p2p listener from reset mode")
            mP2pInterface = null
            mP2pTool?.unsetP2pListener()
        } else {
            LogUtil.e("Unregister p2p listener from unknown Type: ${type}")
        }
    }

    /**
     * The 10000 ms timeout is posted even if P2pTool is null, so a disconnect event is still
     * reported through the timeout.
     */
    fun disconnectP2p() {
        mP2pTool?.disconnectP2p()
        mHandler?.postDelayed(p2pDisconnectTimeoutRunnable, 10000)
    }

    /**
     * Must be called before P2P operations for their outcomes and timeout cancellations to arrive.
     */
    fun enableP2pListener() {
        mP2pTool?.setP2pListener(mP2pListener)
    }

    /**
     * Worked example: smart mode on gives 1 + 1 = 2 as the reason code, and off gives 0 + 1 = 1.
     */
    fun gattServerCleanup() {
        LogUtil.i("cleanup")

        var connectMode: Int = 0
        if(mSmartState) {
            connectMode = TRANSFER_EVENT_RESET_ACTIVE
        } else {
            connectMode = TRANSFER_EVENT_RESET_PASSIVE
        }

        connectMode += 1

        LogUtil.i("Gatt Server Remote Disconnect")
        connectResultEventNotify(null, connectMode, 0, "phone", FILE_TRANSFER_DISCONNECT)
    }

    fun gattServerConnectCancel() {
        LogUtil.i("Gatt Server connect Canceled")
        connectResultEventNotify(null, TRANSFER_LOCAL_OPT_CANCEL, 0, null, FILE_TRANSFER_DISCONNECT)
    }

    fun gattServerConnectFailed() {
        LogUtil.i("Gatt Server connect failed")
        connectResultEventNotify(null, TRANSFER_CONNECT_RES_FAILED, 0, null, FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Unlike the posted events, this calls the receive-side callback directly on the caller's
     * thread, with -1 as the reason in dataPort.
     */
    fun gattServerConnectReject() {
        val eventInfo = MessageInfo(null, -1, 0, null, FILE_TRANSFER_DISCONNECT, null, null)
        LogUtil.i("Gatt Server remote reject")
        if (mConnReqCallback != null) {
            mConnReqCallback?.invoke(eventInfo)
        }
    }

    fun gattServerDisconnectRemote() {
        LogUtil.i("Gatt Server Active Disconnect Remote")
        connectResultEventNotify(null, TRANSFER_USER_OPT_DISCONNECT, 0, "phone", FILE_TRANSFER_DISCONNECT)
    }

    fun gattServerNewDeviceConnect() {
        LogUtil.i("Gatt Server Remote Connect")
        connectResultEventNotify(mServerP2pIP, mDataPort, mMessagePort, "Phone", FILE_TRANSFER_SEND)
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    fun gattServerNewDeviceDisconnect() {
        LogUtil.i("Gatt Server Passive Remote Disconnect")
        connectResultEventNotify(null, TRANSFER_REMOTE_GO_DISCONNECT, 0, "phone", FILE_TRANSFER_DISCONNECT)
    }

    /**
     * Also bypasses the handler, delivering a disconnect with reason 0 straight to the
     * receive-side callback.
     */
    fun gattServerRemoteCancel() {
        val eventInfo = MessageInfo(null, 0, 0, null, FILE_TRANSFER_DISCONNECT, null, null)
        LogUtil.i("Gatt Server remote Cancel")
        if (mConnReqCallback != null) {
            mConnReqCallback?.invoke(eventInfo)
        }
    }

    /**
     * Tells the receive side, synchronously, that the phone sent a notify.
     */
    fun gattServerRemoteNotify() {
        val eventInfo = MessageInfo(null, 0, 0, "phone", FILE_TRANSFER_NOTIFY, null, null)
        LogUtil.i("Gatt Server remote Notify")
        if (mConnReqCallback != null) {
            mConnReqCallback?.invoke(eventInfo)
        }
    }

    fun gattServerRemoteReject() {
        LogUtil.i("Gatt Server connect was Rejected")
        // The event kind is -1, FILE_TRANSFER_REJECT, rather than a disconnect.
        connectResultEventNotify(null, TRANSFER_LOCAL_OPT_REJECT, 0, null, -1)
    }

    fun getConnCallbackRegisterState(): Boolean {
        return mIsConnCallbackRegistered
    }

    /**
     * Reports the send-activity foreground flag, which is also what gates scan result delivery.
     */
    fun getScanningState(): Boolean {
        return mIsSendActivityForeground
    }

    /**
     * Preference order: the interface from this class's own P2P session, then the receive
     * controller's, then the send controller's.
     */
    fun getCurrentP2pInterface(): String? {
        if (mP2pInterface != null) {
            LogUtil.d("Current QR P2p Interface: ${mP2pInterface}")
            return mP2pInterface
        }
        var p2pInterface = mFileReceiveController?.currentP2pInterface
        if(p2pInterface == null) {
            LogUtil.d("Current P2p Receive Interface: ${p2pInterface}")
            p2pInterface = mFileSendController?.currentP2pInterface
        }
        LogUtil.i("Current P2p Interface: ${p2pInterface}")
        return p2pInterface
    }

    fun onActionAccept() {
        mFileReceiveController?.onActionAccept()
    }

    fun onActionDecline() {
        mFileReceiveController?.onActionDecline()
    }

    fun onAdvFunEnable(enable: Boolean) {
        mAdvEnabled = enable
    }

    /**
     * True only if a client scan result for this MAC was cached.
     */
    fun onCheckDeviceList(macAddress: String?): Boolean {
        return mHashMap[macAddress] != null
    }

    fun onGetAdvFunState(): Boolean {
        return mAdvEnabled
    }

    fun onGetAdvPidInfo(): String? {
        LogUtil.d("Got PidInfo: ${mVendorPid}")
        return mVendorPid
    }

    fun onGetDataPort(): Int {
        return mDataPort
    }

    fun onGetDeviceName(): String? {
        LogUtil.d("Got DeviceName: ${mDeviceName}")
        return mDeviceName
    }

    fun onGetMessagePort(): Int {
        return mMessagePort
    }

    fun onGetRcvTransferState(): Int? {
        return mFileReceiveController?.transferState
    }

    fun onGetResetP2pMode(): Boolean {
        return mResetP2pMode
    }

    fun onGetScanFunState(): Boolean {
        return mScanEnabled
    }

    fun onGetSmartFunState(): Boolean {
        return mSmartState
    }

    fun onGetSndTransferState(): Int? {
        return mFileSendController?.transferState
    }

    /**
     * True only when the receive controller, send controller and P2pTool all exist and are in
     * standby; any missing one gives false.
     */
    fun onIsTransferStateIdle() : Boolean {
        val receiveState = onGetRcvTransferState()
        if(receiveState != null && receiveState == TRANSFER_STATE_STANDBY) {
            val sendState = onGetSndTransferState()
            if(sendState != null && sendState == TRANSFER_STATE_STANDBY) {
                val p2pState = onGetP2pToolTransferState()
                if(p2pState != null && p2pState == TRANSFER_STATE_STANDBY) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Forwards to the side whose callback is registered, send first, matching postRunnableEvent.
     */
    fun onNotifyServiceDied() {
        if(mConnCallback != null) {
            mFileSendController?.notifyServiceDied()
        } else if(mConnReqCallback != null) {
            mFileReceiveController?.notifyServiceDied()
        }
    }

    fun onNotifyServiceEnabled(value: Int) {
        if(mConnCallback != null) {
            mFileSendController?.notifyServiceEnabled(value)
        } else if(mConnReqCallback != null) {
            mFileReceiveController?.notifyServiceEnabled(value)
        }
    }

    /**
     * The scan error code goes into both dataPort and reasonCode.
     */
    fun onScanFailed (errorCode: Int) {
        val eventInfo = EventInfo(null, FILE_TRANSFER_SCAN_FAILED, errorCode)
        val msgInfo = MessageInfo(null, errorCode, 0, null, FILE_TRANSFER_SCAN_FAILED, null, eventInfo)
        postRunnableEvent(msgInfo)
    }

    fun onScanFunEnable(enable: Boolean) {
        synchronized(mLock) {
            mScanEnabled = enable
        }
    }

    /**
     * Client results are cached and forwarded, server results are only forwarded, and invites
     * start a receive.
     */
    override fun onScanResult(callbackType: Int?, locMac: String?, devMac: String?, devinfo: DeviceInfo, result: ScanResult) {
        when(callbackType) {
            TRANSFER_EVENT_CLIENT_SCAN_RESULT -> {
                val scanRecord: ScanRecord? = result.scanRecord
                // The non-null assertion throws if the result has no scan record.
                val deviceName = scanRecord!!.deviceName
                // Cached even when no callback is set or the activity is in the background, so a
                // later sendFile or invite can find the device.
                mHashMap[devMac] = devinfo
                if (mBleScanCallback != null && mIsSendActivityForeground) {
                    mFileSendController?.onDeviceFound(deviceName, devMac, result.device)
                    mBleScanCallback?.invoke(result, devinfo)
                }
            }
            TRANSFER_EVENT_SERVER_SCAN_RESULT -> {
                if (mIsSendActivityForeground) {
                    if (mBleScanCallback != null) {
                        mBleScanCallback?.invoke(result, devinfo)
                    }
                } else {
                    LogUtil.w("Send file activity not foreground")
                }
            }
            TRANSFER_EVENT_INVITE_CONNECT -> {
                val transInfo = TransferConnectInfo()

                // Fixed values for an invite: 5 GHz support on and channel 0.
                transInfo.is5gSupport = true
                transInfo.channel = 0
                // Both MACs are asserted non-null and converted to bytes; a null either way
                // throws.
                transInfo.pcMac = TranssionBleUtil.getBytesFromAddress(devMac!!)
                transInfo.phoneMac = TranssionBleUtil.getBytesFromAddress(locMac!!)

                val selInfo = mHashMap[devMac]
                if (selInfo == null) {
                    LogUtil.w("Get Notify Broadcast without scan")
                }
                // Prefers the device info cached from an earlier scan over the info in this
                // broadcast.
                val devInfo = if (selInfo != null) selInfo else devinfo
                mFileReceiveController?.onReceiveFile(result, transInfo, devInfo)
            }
        }
    }

    fun onSendFileActivityStart() {
        synchronized(mLock) {
            mIsSendActivityForeground = true
        }
    }

    fun onSendFileActivityStop() {
        synchronized(mLock) {
            mIsSendActivityForeground = false
        }
    }

    fun onSetAdvPidInfo(pid: String?) {
        if(pid == null)
            return
        mVendorPid = pid
        LogUtil.d("Setting PidInfo: ${mVendorPid}")
    }

    fun onSetDeviceName(name: String?) {
        if(name == null)
            return
        mDeviceName = name
        LogUtil.d("Setting DeviceName: ${mDeviceName}")
    }

    fun onSetResetP2pMode(auto: Boolean) {
        mResetP2pMode = auto
    }

    fun onSetServerPort(msgPort: Int, dataPort: Int) {
        mMessagePort = msgPort
        mDataPort = dataPort
    }

    fun onSmartFunEnable(enable: Boolean) {
        mSmartState = enable
    }

    fun onTransferCancel() {
        LogUtil.i("onTransferCancel")
        mFileSendController?.onTransferCancel()
    }

    /**
     * Routes completion to the active side, send first; when both are idle, it instead reports a
     * disconnect with reason 255 and clears the interface name.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun onTransferComplete() {
        LogUtil.i("onTransferComplete")
        if(mFileSendController != null && mFileSendController?.transferState == TRANSFER_STATE_STANDBY) {
            if(mFileReceiveController != null && mFileReceiveController?.transferState == TRANSFER_STATE_STANDBY) {
                mP2pInterface = null
                connectResultEventNotify("0", 255, -1, "pc", FILE_TRANSFER_DISCONNECT)
            } else {
                mFileReceiveController?.onTransferComplete()
            }
        } else {
            mFileSendController?.onTransferComplete()
        }
    }

    /**
     * The send controller gets the forwarding lambda, not the caller's, so a later registration
     * only has to replace mConnCallback.
     */
    fun registerConnCallback(connResultCallback: (MessageInfo) -> Unit) {
        mConnCallback = connResultCallback
        mFileSendController?.registerConnCallback(connCallbackLmd)
        mIsConnCallbackRegistered = true
    }

    fun registerConnReqCallback(connReqCallback: (MessageInfo)-> Unit) {
        LogUtil.i("registerConnReqCallback")
        mConnReqCallback = connReqCallback
        mFileReceiveController?.registerConnReqCallback(connReqCallbackLmd)
    }

    /**
     * Sets the callback only, without registering with the send controller or setting the
     * registered flag.
     */
    fun registerQrConnCallback(connResultCallback: (MessageInfo) -> Unit) {
        mConnCallback = connResultCallback
    }

    /**
     * Each call bumps the count, and a newer callback replaces the previous one.
     */
    fun registerScanCallback(scanResultCallBack: (result: ScanResult, info: DeviceInfo) -> Unit) {
        synchronized(mLock) {
            mBleScanCallback = scanResultCallBack
            mBleScanCallbackCount++
        }
    }

    /**
     * Removes the group only when P2pTool reports that it owns one; otherwise nothing happens.
     */
    fun removeGroup() {
        // P2pTool state 2 means the group is up
        if (mP2pTool != null && mP2pTool!!.getP2pState() == 2)
            mP2pTool?.removeGroup()
    }

    /**
     * Removes the group unconditionally and waits 1500 ms for onP2pReset or onGroupRemoveFailed
     * before the timeout reports.
     */
    fun resetP2p() {
        mP2pTool?.removeGroup()
        mHandler?.postDelayed(p2pResetTimeoutRunnable, 1500L)
    }

    /**
     * Ignored without notice when the selected MAC was not cached by a client scan.
     */
    fun sendFile(msgInfo: SendFileInfo) {
        mHashMap[msgInfo.selectedMac]?.let {
            mFileSendController?.onSendFile(msgInfo, it)
        }
    }

    fun setGattServerMode(enable: Boolean) {
        this.mGatterServerMode = enable
    }

    /**
     * Also clears the registered flag that getConnCallbackRegisterState reports.
     */
    fun unregisterConnCallback() {
        mConnCallback = null
        mFileSendController?.unregisterConnCallback()
        mIsConnCallbackRegistered = false
    }

    fun unregisterConnReqCallback() {
        LogUtil.w("unregisterConnReqCallback")
        mConnReqCallback = null
        mFileReceiveController?.unregisterConnReqCallback()
    }

    /**
     * Worked example: after two registrations one unregister keeps the callback and a second
     * clears it; calls made when the count is already 0 do nothing.
     */
    fun unregisterScanCallback() {
        synchronized(mLock) {
            if (mBleScanCallbackCount > 0) {
                mBleScanCallbackCount--
                if (mBleScanCallbackCount == 0) {
                    mBleScanCallback = null
                    LogUtil.w("Stop scaning success")
                } else {
                    LogUtil.w("Other scanning request is pending, ignore this")
                }
            }
        }
    }

}
