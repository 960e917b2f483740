/*
 * Runs the sending side of a file transfer. It connects over BLE GATT to a device that was
 * recorded earlier, writes a JSON description of the files and waits for the receiver to reply
 * with P2P credentials. It then passes those credentials to a P2P connect helper. The GATT
 * callbacks move the shared mTransferState forward. Timeout runnables on a private handler thread
 * tear the connection down if a step stalls. Results reach the registered callback as MessageInfo
 * objects posted on that thread. Callers must feed devices through onDeviceFound before
 * onSendFile, and they end a transfer through cleanup, onTransferCancel or onTransferComplete.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.os.Build.VERSION_CODES
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresApi
import com.obrevo.protocol.nfbd.TranFileTransferController.EventInfo
import com.obrevo.protocol.nfbd.TranFileTransferController.MessageInfo
import com.obrevo.protocol.nfbd.TranFileTransferController.SendFileInfo
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the state of one outgoing transfer at a time. The fields below are overwritten by each
 * onSendFile call and cleared piecemeal by the close and reset paths.
 */
class TranFileSendController(mContext: Context) {

    /**
     * Replaced by updateContext. It is used for GATT connects and for starting the notification
     * service.
     */
    private var mContext: Context = mContext

    private var mAdapter: BluetoothAdapter? = null

    private var mP2pConnectHelper: TranP2pConnectHelper? = null

    private var mP2pConnectListener: P2pConnectListener? = null

    /**
     * Set only after the notification descriptor write succeeds. It tells onTransferCancel whether
     * the cancel byte can be written at once or must wait for a later callback.
     */
    @Volatile
    private var isNotifyRegistered = false

    /**
     * Guards mConnectGatt so that disconnect, close and clearing happen as one step.
     */
    private val mLock: Any

    /**
     * Serializes the P2P success and request-success callbacks, which both read and change the
     * pending connect timeout.
     */
    private val mP2pLock: Any

    private var mHandler: Handler? = null

    private var mConnectGatt: BluetoothGatt? = null

    private var mSendInfo: SendFileInfo? = null

    private var mCurrentDeviceInfo: DeviceInfo? = null

    /**
     * Keyed by the MAC string given to onDeviceFound, which may differ from the BluetoothDevice's
     * own address. onSendFile looks devices up with the same key.
     */
    private var mFoundDevices: HashMap<String, BluetoothDevice>

    private var mP2pSSID: String? = null

    private var mP2pPWD: String? = null

    private var mP2pFilePort = 0

    private var mP2pMessagePort = 0

    /**
     * Holds the JSON written during service discovery. onCharacteristicWrite compares the echoed
     * value with it before executing the reliable write.
     */
    private var mLastWrittenValue: String? = null

    /**
     * Kept across BLE retries so retryBleGattConnectRunnable can find the device again.
     * closeBleConnect clears it.
     */
    private var mReceiveDeviceMac: String? = null

    private var mBssid: String? = null

    private var mChannel = 0

    /**
     * Set only once P2P succeeds and a callback is registered. Every reset path clears it.
     */
    private var mP2pInterface: String? = null

    private var mConnCallback: ((MessageInfo) -> Unit)? = null

    private var isP2pListenerRegistered = false

    /**
     * Counts consecutive BLE disconnects. It resets to 0 on a successful connect or after the
     * retry limit is reached.
     */
    private var mConnectCount = 0

    // 0: idle, 1: ble connecting, 2: ble connected, 3: p2p connecting, 4: p2p connected, 5: p2p connected and notified
    @Volatile
    private var mTransferState = 0

    /**
     * Set by onTransferCancel while a GATT connection exists. The GATT callbacks check it and
     * finish the transfer early. closeBleConnect clears it.
     */
    @Volatile
    private var mIsTransferCanceled = false

    /**
     * Every runnable and callback notification below is posted to this single handler thread, so
     * they run one after another in posting order.
     */
    init {
        mFoundDevices = HashMap()
        mLock = Any()
        mP2pLock = Any()
        val handlerThread = HandlerThread("TranFileSendControllerHandlerThread")
        handlerThread.start()
        mHandler = Handler(handlerThread.looper)

        mAdapter = BluetoothAdapter.getDefaultAdapter()
        mP2pConnectHelper = TranP2pConnectHelper(mContext)
        mP2pConnectListener = P2pConnectListener()
    }

    companion object {
        /**
         * Passed to resetConnection. They choose the log line and which result code is reported.
         */
        const val BT_EVENT_BLE_TIMEOUT: Int = 0
        const val BT_EVENT_P2P_TIMEOUT: Int = 1

        private const val TAG = "TranFileSendController"
        /**
         * Single-byte status values exchanged on the send characteristic. REJECT is both received
         * from the peer and written to it as the cancel request.
         */
        private const val PC_TRANSFER_STATE_NORMAL: Byte = 0x10
        private const val PC_TRANSFER_STATE_BUSY: Byte = -0x10
        private const val PC_TRANSFER_STATE_REJECT: Byte = -0x01
    }

    /**
     * Posted when onSendFile has no recorded device for the selected MAC. It reports result code
     * 14 with event 4.
     */
    private val onTransferDeviceNotFound = Runnable {
        LogUtil.d("Connect request didn't found device, current state : " + mTransferState)
        if (mConnCallback != null) {
            connectResultEventNotify(null, 14, 0, null, 4, null)
        }
    }

    /**
     * Records a candidate receiver and replaces any earlier entry with the same MAC. Calls where
     * the MAC or the device is null are dropped.
     */
    fun onDeviceFound(deviceName: String?, deviceMac: String?, device: BluetoothDevice?) {
        if (deviceMac == null || device == null) {
            LogUtil.d("Ble device mac or device info null")
            return
        }
        LogUtil.d("Found device, Name: $deviceName, address: $deviceMac, ble mac: ${device.address}")
        mFoundDevices[deviceMac] = device
    }

    /**
     * Fires 1.5 s after connectGatt unless a connection-state change arrives first, and then
     * resets everything as a BLE timeout.
     */
    private val gattConnectTimeoutRunnable = Runnable {
        LogUtil.d("ble connect timeout current state : $mTransferState")
        resetConnection(BT_EVENT_BLE_TIMEOUT)
    }

    /**
     * Guards the whole attempt: 30 s from onSendFile, or 5 s once the P2P request is accepted.
     * When it fires, it cancels any P2P attempt and reports code 6.
     */
    private val connectTimeoutRunnable = Runnable {
        LogUtil.d("connect timeout current state : $mTransferState")
        resetConnection(BT_EVENT_P2P_TIMEOUT)
    }

    /**
     * Posted by cleanup with a 10 s delay after a P2P cancel. It forces the idle state and reports
     * code 11 in case no P2P disconnect event arrives.
     */
    private val disconnectTimeoutRunnable = Runnable {
        LogUtil.d("Active Disconnect timeout current state : $mTransferState")
        mP2pConnectHelper?.unregisterP2pConnectState()
        mP2pInterface = null
        mTransferState = 0
        if (mConnCallback != null) {
            connectResultEventNotify(null, 11, 0, "PC", 4, null)
        }
    }

    /**
     * Armed for 6 s when the reliable write is executed. States 4 and 5 mean P2P already
     * succeeded, so a late firing is ignored. Otherwise it reports 17 if a cancel was requested
     * and 16 if not.
     */
    private val bleWriteCharacteristicTimeoutRunnable = Runnable {
        LogUtil.d("Ble write characteristic timeout: $mTransferState")
        if (mTransferState != 4 && mTransferState != 5) {
            mP2pInterface = null
            mTransferState = 0
            if (mConnCallback != null) {
                connectResultEventNotify(
                    null,
                    if (mIsTransferCanceled) 17 else 16,
                    0, "PC", 4, null
                )
            }
            closeBleConnect()
        } else {
            LogUtil.d("P2P connect success already ,ignore this event")
        }
    }

    /**
     * Posted 500 ms after cleanup(0) during the BLE phase. It reports code 15 after the cleanup
     * event itself.
     */
    private val connectTerminateRunnable = Runnable {
        LogUtil.d("Active Terminate Current connection : $mTransferState")
        if (mConnCallback != null) {
            connectResultEventNotify(null, 15, 0, "PC", 4, null)
        }
    }

    /**
     * Reconnects to the same device 300 ms after a drop. The entry is checked first because
     * closeBleConnect may have cleared the MAC in the meantime.
     */
    private val retryBleGattConnectRunnable = Runnable {
        val receiveDeviceMac = mReceiveDeviceMac
        if (receiveDeviceMac != null && mFoundDevices[receiveDeviceMac] != null) {
            val device = mFoundDevices[receiveDeviceMac]
            mConnectGatt = device?.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        }
    }

    /**
     * Carries the BLE handshake. Connect, then discover services, then reliable-write the JSON,
     * then read back a status byte, then enable notifications, then receive the credentials or a
     * reject. Each failure leads to closeBleWithFailedNotify.
     */
    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        @RequiresApi(VERSION_CODES.Q)
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            LogUtil.d("onConnectionStateChange $status -> $newState")
            // Any state change, including a disconnect, ends the 1.5 s initial-connect wait.
            if (mHandler != null && mHandler!!.hasCallbacks(gattConnectTimeoutRunnable)) {
                mHandler?.removeCallbacks(gattConnectTimeoutRunnable)
            }
            when (newState) {
                // A cancel that arrives during connecting is only honoured here. The link is
                // closed with code 0 instead of going on to discovery.
                BluetoothProfile.STATE_CONNECTED -> {
                    mConnectCount = 0
                    if (!mIsTransferCanceled) {
                        mTransferState = 2
                        connectResultEventNotify(null, 0, 0, null, 10, null)
                        gatt.discoverServices()
                    } else {
                        if (mConnCallback != null) {
                            connectResultEventNotify(null, 0, 0, null, 4, null)
                        }
                        closeBleConnect()
                    }
                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    // A disconnect with status 2 is left alone: no retry, no cleanup and no
                    // report.
                    if (status == 2) {
                        return
                    }
                    LogUtil.d("retry connect")
                    if (!mIsTransferCanceled) {
                        // Allows three reconnects. The fourth drop in a row fails the transfer.
                        // Only the GATT object is closed before a retry, so mReceiveDeviceMac
                        // survives for the retry runnable.
                        if (mConnectCount < 3) {
                            disconnectBleConnection()
                            mConnectCount++
                            mHandler?.postDelayed(retryBleGattConnectRunnable, 300)
                        } else {
                            mConnectCount = 0
                            closeBleWithFailedNotify()
                        }
                    } else {
                        if (mConnCallback != null) {
                            connectResultEventNotify(null, 0, 0, null, 4, null)
                        }
                        closeBleConnect()
                    }
                }

                else -> {}
            }

        }

        // Discovery is also started here, although this class never requests an MTU change itself.
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            LogUtil.d("onMtuChanged : $status")
            gatt.discoverServices()
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            LogUtil.d("onServicesDiscovered : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // If the send characteristic is missing, the method returns without cleanup. The
                // 30 s connect timeout is then what ends the attempt.
                val characteristic =
                    TranssionBleUtil.getCharacteristic(gatt, TranssionBleFactory.FILE_TRANSFER_SEND_UUID)
                if (characteristic == null) {
                    return
                }
                try {
                    // Any missing SendFileInfo field becomes a null value. Each put replaces the
                    // key when it is null, so that key is left out of the JSON.
                    val value = JSONObject()
                    value.put("FileName", mSendInfo?.fileName)
                    value.put("FileSize", mSendInfo?.fileSize)
                    value.put("FileCount", mSendInfo?.fileCount)
                    value.put("Port", mSendInfo?.p2pPort)
                    value.put("DeviceName", mAdapter?.name)
                    value.put("DeviceMac", mAdapter?.address)
                    value.put("ConnectType", mSendInfo?.fileType)
                    mLastWrittenValue = value.toString()
                    // The write is queued inside a reliable-write transaction. The peer's echo
                    // comes back in onCharacteristicWrite, which decides whether to execute or
                    // abort.
                    gatt.beginReliableWrite()
                    characteristic.setValue(mLastWrittenValue)
                    if (!gatt.writeCharacteristic(characteristic)) {
                        LogUtil.d("writeCharacteristic failed")
                        closeBleWithFailedNotify()
                    }
                } catch (e: JSONException) {
                    LogUtil.e("JSONException" + e.message)
                    closeBleWithFailedNotify()
                }
            } else {
                closeBleWithFailedNotify()
            }
        }

        @RequiresApi(VERSION_CODES.Q)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
            super.onReliableWriteCompleted(gatt, status)
            LogUtil.d("writeCharacteristic complete")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.d("writeCharacteristic successfully")
                // Clears the 6 s guard armed in onCharacteristicWrite. Then it reads back the
                // peer's one-byte status from the same characteristic.
                if (mHandler != null && mHandler!!.hasCallbacks(bleWriteCharacteristicTimeoutRunnable)) {
                    mHandler?.removeCallbacks(bleWriteCharacteristicTimeoutRunnable)
                }
                TranssionBleUtil.getCharacteristic(gatt, TranssionBleFactory.FILE_TRANSFER_SEND_UUID)
                    ?.let {
                        if (!gatt.readCharacteristic(it)) {
                            LogUtil.d("readCharacteristic failed")
                            mLastWrittenValue = null
                            closeBleWithFailedNotify()
                        }
                    }
            } else {
                mHandler?.removeCallbacks(bleWriteCharacteristicTimeoutRunnable)
                mLastWrittenValue = null
                closeBleWithFailedNotify()
                LogUtil.d("writeCharacteristic result failed")
            }
        }

        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            LogUtil.d("onCharacteristicRead : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.uuid != TranssionBleFactory.FILE_TRANSFER_SEND_UUID) {
                    return
                }
                val value = characteristic.value
                LogUtil.d(TranssionBleUtil.printHexBinary(value!!))
                // BUSY reports code -3 and closes the link. NORMAL goes on to enable
                // notifications. Any other value returns without closing, so the timeouts decide
                // the outcome.
                if (value.size == 1 && value[0] == PC_TRANSFER_STATE_BUSY) {
                    LogUtil.d("PC BUSY")
                    onPcReject()
                    closeBleConnect()
                    return
                } else if (value.size == 1 && value[0] == PC_TRANSFER_STATE_NORMAL) {
                    // need enable both descriptor and notification, else can't get notification callback
                    gatt.setCharacteristicNotification(characteristic, true)
                    val descriptor = characteristic.getDescriptor(TranssionBleFactory.DESCRIPTOR_UUID)
                    descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    // A successful descriptor write returns here and the flow continues in
                    // onDescriptorWrite. A failed one, or any non-success read status, falls
                    // through to the failure close below.
                    if (!gatt.writeDescriptor(descriptor)) {
                        LogUtil.d("writeDescriptor fail")
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
            closeBleWithFailedNotify()
        }

        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            LogUtil.d("onCharacteristicWrite : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.uuid != TranssionBleFactory.FILE_TRANSFER_SEND_UUID) {
                    return
                }
                // A cancel requested after the JSON write, or the write of the cancel byte itself,
                // ends here with code 0 instead of going on with the transaction.
                if (mIsTransferCanceled) {
                    if (mConnCallback != null) {
                        connectResultEventNotify(null, 0, 0, null, 4, null)
                    }
                    mLastWrittenValue = null
                    closeBleConnect()
                    return
                }
                val value = String(characteristic.value)
                // The echo must match the JSON exactly. A mismatch leaves the transaction
                // unexecuted and falls through to the failure close.
                if (value.contentEquals(mLastWrittenValue)) {
                    gatt.executeReliableWrite()
                    mHandler?.postDelayed(bleWriteCharacteristicTimeoutRunnable, 6000)
                    LogUtil.d("writeCharacteristic ok")
                    return
                }
            } else {
                // A failed write status aborts the pending transaction before the failure close
                // below.
                gatt.abortReliableWrite()
            }
            mLastWrittenValue = null
            closeBleWithFailedNotify()
        }

        @RequiresApi(VERSION_CODES.Q)
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            super.onCharacteristicChanged(gatt, characteristic)
            LogUtil.d("onCharacteristicChanged : " + characteristic.uuid)
            if (characteristic.uuid != TranssionBleFactory.FILE_TRANSFER_SEND_UUID) {
                return
            }
            val value = characteristic.value!!
            // only the one-byte state is dumped, the JSON payload carries the P2P password
            if (value.size == 1) {
                LogUtil.d(TranssionBleUtil.printHexBinary(value))
            }
            // A reject reports code -3 and then closes the link through the final closeBleConnect.
            if (value.size == 1 && value[0] == PC_TRANSFER_STATE_REJECT) {
                LogUtil.d("PC REJECT")
                onPcReject()
            } else {
                try {
                    val resp = JSONObject(String(value))
                    val logged = JSONObject(resp.toString())
                    if (logged.has("Pwd")) {
                        logged.put("Pwd", "***")
                    }
                    LogUtil.d(logged.toString())
                    // Ssid, Pwd, FilePort and MessagePort are required. If one is missing, a
                    // JSONException follows, which reports code -2.
                    mP2pSSID = resp.getString("Ssid")
                    mP2pPWD = resp.getString("Pwd")
                    mP2pFilePort = resp.getInt("FilePort")
                    mP2pMessagePort = resp.getInt("MessagePort")
                    mBssid = null
                    mChannel = 0
                    if (!resp.isNull("Bssid")) {
                        mBssid = resp.getString("Bssid")
                    }
                    if (!resp.isNull("Chan")) {
                        mChannel = resp.getInt("Chan")
                        // Only channels 1 to 14 and 36 to 165 are kept; anything else becomes 0.
                        // For example, 13 and 149 pass, while 0, 20 and 170 become 0. If "Chan" or
                        // "Bssid" is absent, it stays 0 or null.
                        if (mChannel < 1 || (15 <= mChannel && mChannel < 36) || mChannel > 165) {
                            mChannel = 0
                            LogUtil.w("Invalid Channel number, force set to 0")
                        }
                    }
                    // The state is raised to 3 before the finally block runs closeBleConnect. That
                    // way the BLE teardown keeps the state and leaves the 30 s connect timeout
                    // armed to guard the P2P phase.
                    mTransferState = 3
                    mP2pConnectHelper?.startConnectP2p(mP2pSSID, mP2pPWD, mBssid, mChannel, mP2pConnectListener)
                } catch (e: JSONException) {
                    LogUtil.e("JSONException" + e.message)
                    closeBleFailedNotify()
                } finally {
                    closeBleConnect()
                }
                return
            }
            closeBleConnect()
        }

        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorRead(gatt, descriptor, status)
            LogUtil.d("onDescriptorRead")
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            super.onDescriptorWrite(gatt, descriptor, status)
            LogUtil.d("onDescriptorWrite")
            // From here on a cancel can be written directly. If a cancel was requested while the
            // descriptor write was in flight, the reject byte is sent now.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                isNotifyRegistered = true
                if (mIsTransferCanceled) {
                    writeTransferCancel(gatt)
                }
            } else {
                closeBleWithFailedNotify()
            }
        }

        override fun onPhyRead(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyRead(gatt, txPhy, rxPhy, status)
            LogUtil.d("onPhyRead")
        }

        override fun onPhyUpdate(gatt: BluetoothGatt?, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status)
            LogUtil.d("onPhyUpdate")
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            LogUtil.d("onReadRemoteRssi")
        }
    }

    /**
     * Tears down the GATT link and resets the cancel and notify flags. The state is reset, and the
     * overall timeout cancelled, only during the BLE phase, below state 3, so an ongoing P2P
     * attempt stays tracked.
     */
    private fun closeBleConnect() {
        LogUtil.d("closeBleConnect current state : $mTransferState")
        mIsTransferCanceled = false
        isNotifyRegistered = false
        mReceiveDeviceMac = null
        if (mTransferState < 3) {
            mP2pInterface = null
            mTransferState = 0
            if (mHandler != null) {
                mHandler?.removeCallbacks(connectTimeoutRunnable)
            }
        }
        disconnectBleConnection()
    }

    /**
     * Reports result code -2 without touching the connection.
     */
    private fun closeBleFailedNotify() {
        if (mConnCallback != null) {
            connectResultEventNotify(null, -2, 0, null, 4, null)
        }
    }

    private fun closeBleWithFailedNotify() {
        closeBleConnect()
        closeBleFailedNotify()
    }

    /**
     * Builds the message at once but reads mConnCallback only when the posted task runs. A
     * callback that is unregistered in between is not invoked. Most callers pass a result code in
     * dport with event 4.
     */
    private fun connectResultEventNotify(
        ip: String?,
        dport: Int,
        cport: Int,
        name: String?,
        event: Int,
        info: DeviceInfo?,
        gcInterface: String? = null
    ) {
        val ex = EventInfo(ip, event, dport, gcInterface)
        val msgInfo = MessageInfo(ip, dport, cport, name, event, info, ex)
        if (mHandler != null) {
            mHandler?.post {
                LogUtil.d("Notify Active event: $event")
                mConnCallback?.invoke(msgInfo)
            }
        }
    }

    /**
     * disconnect is called before close, and the field is cleared under the lock. A second call
     * therefore does nothing.
     */
    private fun disconnectBleConnection() {
        synchronized(mLock) {
            if (mConnectGatt != null) {
                mConnectGatt!!.disconnect()
                mConnectGatt?.close()
                mConnectGatt = null
            }
        }
    }

    /**
     * Reports result code -3. It is used for a BUSY or REJECT status byte and for a P2P connect
     * failure.
     */
    private fun onPcReject() {
        if (mConnCallback != null) {
            connectResultEventNotify(null, -3, 0, null, 4, null)
        }
    }

    /**
     * Asks the notification service to handle a P2P disconnect of the given type. It is called
     * only with type 1, from onDisconnected.
     */
    private fun p2pResultEventNotify(type: Int) {
        val intent = Intent(mContext, ScreenStateService::class.java)
        intent.action = "com.obrevo.protocol.nfbd.action.NOTIFY_P2P_DISCONNECT"
        intent.putExtra("com.obrevo.protocol.nfbd.extra.type", type)
        mContext.startService(intent)
    }

    /**
     * closeBleConnect runs first and resets only BLE-phase states. The P2P cancel then covers
     * states 3 to 5 before everything is forced idle. For example, a P2P timeout in state 3
     * cancels the P2P attempt and reports code 6, while a BLE timeout in state 1 reports code 18.
     */
    private fun resetConnection(timeoutEvent: Int) {
        when (timeoutEvent) {
            BT_EVENT_BLE_TIMEOUT -> {
                LogUtil.e("initial ble connect timeout")
            }

            BT_EVENT_P2P_TIMEOUT -> {
                LogUtil.e("p2p over le connect timeout")
            }

            else -> {}
        }
        closeBleConnect()
        if (mTransferState > 2) {
            mP2pConnectHelper?.cancelConnectP2p()
        }
        mP2pInterface = null
        mTransferState = 0
        if (mConnCallback != null) {
            connectResultEventNotify(
                null, if (timeoutEvent == BT_EVENT_P2P_TIMEOUT)
                    6
                else
                    18, 0, "PC", 4, null
            )
        }
    }

    /**
     * Writes the single REJECT byte to the send characteristic. Its write callback then sees
     * mIsTransferCanceled and closes with code 0. If the write cannot be queued, it only closes
     * the link.
     */
    private fun writeTransferCancel(gatt: BluetoothGatt?) {
        LogUtil.d("writeTransferCancel")
        val transferCancelCharacteristic =
            TranssionBleUtil.getCharacteristic(gatt, TranssionBleFactory.FILE_TRANSFER_SEND_UUID)
        if (transferCancelCharacteristic != null) {
            transferCancelCharacteristic.value = byteArrayOf(PC_TRANSFER_STATE_REJECT)
            val writeResult = gatt!!.writeCharacteristic(transferCancelCharacteristic)
            if (!writeResult) {
                LogUtil.d("writeCharacteristic fail")
                closeBleConnect()
            }
        }
    }

    /**
     * Codes 0 to 3, and any negative code, tear the transfer down. Code 4 only logs. Every path
     * then reports a mapped event, for example cleanup(2) from onTransferComplete reports 3, and
     * cleanup(7) reports 0.
     */
    @RequiresApi(VERSION_CODES.Q)
    fun cleanup(disconnect: Int) {
        LogUtil.d("Send cleanup $disconnect")
        when {
            disconnect <= 3 -> {
                // In the P2P phase it swaps the connect timeout for the 10 s disconnect timeout
                // and waits for the P2P disconnect. In the BLE phase it closes at once, and code 0
                // also schedules the terminate report.
                if (mTransferState > 2) {
                    if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                        mHandler?.removeCallbacks(connectTimeoutRunnable)
                    }
                    mP2pConnectHelper?.cancelConnectP2p()
                    mHandler?.postDelayed(disconnectTimeoutRunnable, 10000)
                } else if (mTransferState > 0) {
                    mHandler?.removeCallbacks(gattConnectTimeoutRunnable)
                    closeBleConnect()
                    if (disconnect == 0) {
                        mHandler?.postDelayed(connectTerminateRunnable, 500)
                    }
                }
                mP2pInterface = null
                mTransferState = 0
            }

            disconnect == 4 -> LogUtil.i("Snd Receive Adapter BT OFF Bypass event")
            else -> LogUtil.i("Snd Receive Unknown Cleanup Event")
        }
        if (mConnCallback != null) {
            connectResultEventNotify(
                null, when (disconnect) {
                    0 -> 1
                    1 -> 10
                    2 -> 3
                    3 -> 9
                    4 -> 12
                    else -> 0
                }, 0, null, 4, null
            )
        }
    }

    /**
     * Later notifications are dropped, including ones already posted but not yet run.
     */
    fun unregisterConnCallback() {
        mConnCallback = null
    }

    fun notifyServiceDied() {
        if (mConnCallback != null) {
            connectResultEventNotify(null, 7, 0, "phone", 5, null)
        }
    }

    /**
     * Forwards the given value as the result code with event 6.
     */
    fun notifyServiceEnabled(value: Int) {
        if (mConnCallback != null) {
            connectResultEventNotify(null, value, 0, "phone", 6, null)
        }
    }

    fun registerConnCallback(connResultCallBack: (MessageInfo) -> Unit) {
        mConnCallback = connResultCallBack
    }

    fun unsetP2pListener() {
        mP2pConnectHelper?.unregisterP2pConnectState()
    }

    /**
     * The identity check avoids pushing an unchanged context to the P2P helper.
     */
    fun updateContext(context: Context) {
        if (context === mContext) {
            return
        }

        mContext = context
        mP2pConnectHelper?.updateContext(mContext)
    }

    /**
     * Same value as transferState. The P2P listener reads the state through it.
     */
    fun getMTransferState(): Int = mTransferState

    val transferState: Int
        get() = mTransferState

    val currentP2pInterface: String?
        get() = mP2pInterface

    /**
     * Starts a transfer only for a MAC recorded by onDeviceFound. Two timeouts are armed together:
     * 1.5 s for the GATT connect and 30 s for the whole attempt up to P2P success.
     */
    fun onSendFile(msgInfo: SendFileInfo, deviceInfo: DeviceInfo) {
        LogUtil.d("sendFile : " + msgInfo.selectedMac + " transfer state : " + mTransferState)
        val device = mFoundDevices[msgInfo.selectedMac]
        if (device != null) {
            LogUtil.d("select device : " + device.address)
            mCurrentDeviceInfo = deviceInfo
            mSendInfo = msgInfo
            mReceiveDeviceMac = msgInfo.selectedMac
            mConnectGatt = device.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
            mTransferState = 1
            mHandler?.postDelayed(gattConnectTimeoutRunnable, 1500)
            mHandler?.postDelayed(connectTimeoutRunnable, 30000)
        } else {
            LogUtil.e("Not Found valid device")
            mHandler?.post(onTransferDeviceNotFound)
        }
    }

    /**
     * Writes the cancel immediately once notifications are enabled. Otherwise it sets a flag that
     * the next GATT callback checks. With no GATT object, nothing is flagged.
     */
    fun onTransferCancel() {
        LogUtil.d("onTransferCancel")
        if (isNotifyRegistered) {
            writeTransferCancel(mConnectGatt)
        }
        if (mConnectGatt != null) {
            mIsTransferCanceled = true
        }
    }

    @RequiresApi(VERSION_CODES.Q)
    fun onTransferComplete() {
        LogUtil.d("onTransferComplete")
        cleanup(2)
    }

    /**
     * Receives P2P outcomes from the helper and turns them into state changes and callback events.
     * It works with connectTimeoutRunnable to tell live events from stale ones.
     */
    inner class P2pConnectListener : TranP2pConnectHelper.IP2pConnectListener {
        @RequiresApi(VERSION_CODES.Q)
        override fun onP2pRequestSuccess() {
            synchronized(mP2pLock) {
                if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                    mHandler?.removeCallbacks(connectTimeoutRunnable)
                }
                // Once the peer accepts the request, the remaining connect window shrinks to 5 s,
                // but only while still connecting in state 3.
                if (getMTransferState() == 3) {
                    mHandler?.postDelayed(connectTimeoutRunnable, 5000)
                }
            }
        }

        override fun onConnectFail() {
            LogUtil.d("P2P onConnectFail")
            mHandler?.removeCallbacks(connectTimeoutRunnable)
            onPcReject()
            mP2pInterface = null
            mTransferState = 0
        }

        @RequiresApi(VERSION_CODES.Q)
        override fun onDisconnected() {
            LogUtil.d("P2P Active Dir onDisconnected")

            // A disconnect while connecting with the timeout pending, or during the BLE states 1
            // and 2, is treated as stale and ignored.
            if (getMTransferState() == 3 && mHandler?.hasCallbacks(connectTimeoutRunnable) == true) {
                LogUtil.w("P2P Connecting is running, ignore this event")
                return
            } else if (getMTransferState() == 1 || getMTransferState() == 2) {
                LogUtil.w("BLE is running, delayed or old event?, ignore this event")
                return
            }

            if (mHandler != null && mHandler!!.hasCallbacks(disconnectTimeoutRunnable)) {
                mHandler?.removeCallbacks(disconnectTimeoutRunnable)
            }
            if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                mHandler?.removeCallbacks(connectTimeoutRunnable)
            }

            // A real disconnect resets to idle, notifies the service with type 1 and reports code
            // 5 with ip "0" and cport -1.
            mP2pInterface = null
            mTransferState = 0
            p2pResultEventNotify(1)
            if (mConnCallback != null) {
                connectResultEventNotify("0", 5, -1, "PC", 4, null)
            }
        }

        @RequiresApi(VERSION_CODES.Q)
        override fun onConnectSuccess(serverIp: String?, clientIp: String?, gcInterface: String?) {
            LogUtil.d("P2P onConnectSuccess")
            synchronized(mP2pLock) {
                // Proceeds if the state is still 3 or the connect timeout is still pending. Only
                // when both have lapsed is the success dropped as expired.
                if (getMTransferState() != 3 && mHandler != null && !mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                    LogUtil.w("Active P2P has been expired already probably")
                    return
                }

                mHandler?.removeCallbacks(connectTimeoutRunnable)
                mTransferState = 4
                if (mConnCallback != null) {
                    connectResultEventNotify(
                        serverIp,
                        mP2pFilePort,
                        mP2pMessagePort,
                        "PC",
                        1,
                        mCurrentDeviceInfo,
                        gcInterface
                    )
                    // The interface and state 5 are recorded only when a callback received the
                    // success event. Otherwise the state stays at 4.
                    mP2pInterface = gcInterface
                    mTransferState = 5
                }
            }
        }

        /**
         * Only logs each peer's address and whether it is connected or available. No state
         * changes.
         */
        override fun onPeersActionChanged(wifiP2pDeviceList: WifiP2pDeviceList) {
            for (device in wifiP2pDeviceList.deviceList) {
                LogUtil.i("WIFI_P2P_PEER_CONNECTED: GC Addr:" + device.deviceAddress)
                when (device.status) {
                    WifiP2pDevice.CONNECTED -> LogUtil.i("P2P Peer Connected")
                    WifiP2pDevice.AVAILABLE -> LogUtil.i("P2P Peer IDLE")
                }
            }
        }
    }
}
