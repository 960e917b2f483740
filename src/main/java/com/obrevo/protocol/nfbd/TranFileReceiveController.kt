/*
 * Runs the receiving side of a file-transfer handshake: it connects over BLE GATT to a sending
 * device, reads that device's P2P credentials and ports from one characteristic, writes back an
 * accept or decline byte, and on accept hands the credentials to TranP2pConnectHelper to join the
 * P2P group. mTransferState tracks progress from 0 to 5, and the Runnables posted to the private
 * handler thread end a stalled step by resetting that state. Each outcome reaches the single
 * registered callback as a MessageInfo, and delivery is always posted to that handler thread.
 * onReceiveFile must run first, and onActionAccept or onActionDecline only after the device-info
 * event (event 3) has been delivered.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pDeviceList
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import androidx.annotation.RequiresApi
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject

class TranFileReceiveController(private var mContext: Context) {
    /**
     * Read-only view of mTransferState for outside callers; the meaning of each value is listed on
     * mTransferState below.
     */
    val transferState: Int
        get() = mTransferState

    /**
     * Current GATT client; onReceiveFile and the retry runnable set it, and
     * disconnectBleConnection nulls it under mLock.
     */
    private var mConnectGatt: BluetoothGatt? = null
    private var mPcName: String? = null
    /**
     * Single listener for every outgoing MessageInfo; while it is null, every notify path is
     * skipped, and onConnectSuccess then neither records the interface nor advances to state 5.
     */
    private var mConnReqCallback: ((TranFileTransferController.MessageInfo) -> Unit)? = null
    private var mSendDevice: BluetoothDevice? = null
    /**
     * mLock serialises the BLE write timeout, the write-complete handling and GATT teardown;
     * mP2pLock serialises the two P2P success callbacks that rearm or clear the connect timeout.
     */
    private val mLock = Any()
    private val mP2pLock = Any()
    private var mHandler: Handler? = null
    private var mCurrentDeviceInfo: DeviceInfo? = null
    private var mTransferInfo: TranFileTransferController.TransferConnectInfo? = null
    private var mP2pConnectHelper: TranP2pConnectHelper? = null
    private var mP2pConnectListener: P2pConnectListener? = null
    /**
     * Set by onActionAccept and cleared by onActionDecline and closeBleConnect; after the write
     * completes it decides between starting P2P and sending the reject event.
     */
    private var mIsAccept = false

    /**
     * Number of GATT reconnect attempts made for the current device; onReceiveFile resets it to 0
     * and the retry path stops once it reaches 3.
     */
    private var mConnectCount = 0

    private var mP2pSSID: String? = null
    private var mP2pPWD: String? = null
    private var mP2pFilePort = 0
    private var mP2pMessagePort = 0
    var currentP2pInterface: String? = null
        private set

    private var mBssid: String? = null
    private var mChannel = 0
    /**
     * Byte most recently written to the receive characteristic (0 for accept, 0xFF for decline);
     * onCharacteristicWrite compares the echoed value with it before treating the write as
     * complete.
     */
    private var mLastWrittenValue: ByteArray? = null

    /**
     * Transfer Receiver Connection State:
     * 0->Idle
     * 1->Get Send Device Initialized.(BLE)
     * 2->Connected and Wait GO Info.(BLE)
     * 3->Initial P2P Connection(P2P C)
     * 4->P2P Connection Established.(P2P C)
     * 5->P2P Connection Established and notified.(P2P C)
     */
    var mTransferState = 0
        private set

    /**
     * All timeouts and callback deliveries run on this dedicated looper, so they are serialised
     * with each other but not with the GATT or P2P callbacks.
     */
    init {
        val handlerThread = HandlerThread("TranFileReceiveControllerHandlerThread")
        handlerThread.start()
        mHandler = Handler(handlerThread.looper)
        mP2pConnectHelper = TranP2pConnectHelper(mContext)
        mP2pConnectListener = P2pConnectListener()
    }

    /**
     * Posted by onReceiveFile when a new PC replaces a half-finished BLE session; it sends event 4
     * with code 13 and no name.
     */
    private val onTransferDeviceConfict = Runnable {
        LogUtil.d("Connect has conflict with current device, current state : $mTransferState")
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            13,
            0,
            null,
            4,
            null
        )
    }

    /**
     * Armed for 30 s by onReceiveFile and rearmed for 5 s by onP2pRequestSuccess, it ends any
     * non-idle session and reports code 6.
     */
    private val connectTimeoutRunnable = Runnable {
        LogUtil.i("connect timeout")
        if (mTransferState == 0) {
            LogUtil.i("BLE is in idle state, ignore it")
            return@Runnable
        }
        closeBleConnect()
        // P2P is only started from state 3 onward, so the helper is only cancelled in states above
        // 2.
        if (mTransferState > 2) {
            mP2pConnectHelper?.cancelConnectP2p()
        }
        currentP2pInterface = null
        mTransferState = 0
        if (mConnReqCallback != null) {
            connectResultEventNotify(
                null,
                6,
                0,
                "PC",
                4,
                null
            )
        }
    }

    /**
     * Armed for 10 s by cleanup after it cancels an active P2P link; onDisconnected removes it
     * when the link drop arrives in time, otherwise this resets state and reports code 11.
     */
    private val disconnectTimeoutRunnable = Runnable {
        LogUtil.d("Passive Disconnect timeout current state : $mTransferState")
        mP2pConnectHelper?.unregisterP2pConnectState()
        currentP2pInterface = null
        mTransferState = 0
        if (mConnReqCallback != null) {
            connectResultEventNotify(
                null,
                11,
                0,
                "PC",
                4,
                null
            )
        }
    }

    /**
     * Posted 500 ms after cleanup(0) closes a BLE-only session, and reports code 15 without
     * touching state.
     */
    private val connectTerminateRunnable = Runnable {
        LogUtil.d("Passive Terminate Current connection : $mTransferState")
        if (mConnReqCallback != null) {
            connectResultEventNotify(
                null,
                15,
                0,
                "PC",
                4,
                null
            )
        }
    }

    /**
     * Armed for 3 s after each accept or decline write; if the P2P link is already up (state 4 or
     * 5) the timeout is ignored, otherwise the session is torn down.
     */
    private val bleWriteCharacteristicTimeoutRunnable = Runnable {
        synchronized(mLock) {
            LogUtil.d("Ble write characteristic timeout: $mTransferState, accept: $mIsAccept")
            when(mTransferState){
                4, 5 -> LogUtil.d("P2P connect success already ,ignore this event")
                else ->{
                    // closeBleConnect clears mIsAccept, so the flag must be captured first to
                    // choose between code 16 and 17.
                    val accepted = mIsAccept
                    closeBleConnect()
                    currentP2pInterface = null
                    mTransferState = 0
                    if (mConnReqCallback != null) {
                        // 16: accept write timed out, 17: decline write timed out
                        connectResultEventNotify(
                            null,
                            if(accepted) 16
                            else 17,
                            0,
                            "PC",
                            4,
                            null
                        )
                    }
                }
            }
        }
    }

    /**
     * Reconnects to the same send device; posted 300 ms after a failed connection, while
     * mConnectCount is below 3.
     */
    private val retryBleGattConnectRunnable = Runnable {
        mConnectGatt = mSendDevice?.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }

    /**
     * Drives the BLE half of the handshake: connect, discover services, enable notifications, read
     * the characteristic, then react to the accept or decline write.
     */
    private val gattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            super.onConnectionStateChange(gatt, status, newState)
            LogUtil.i("onConnectionStateChange $status -> $newState")
            // Reaching STATE_CONNECTED moves the session to state 2, and service discovery
            // continues the chain in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mTransferState = 2
                gatt.discoverServices()
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Only disconnects whose status is not 2 are retried; a disconnect with status 2
                // falls through with no action here.
                if (status != 2) {
                    LogUtil.i("retry connect")
                    // Example: attempts made with mConnectCount at 0, 1 and 2 each schedule a
                    // retry; the next disconnect sees 3, clears the device and reports failure
                    // with -2.
                    if (mSendDevice != null && mConnectCount < 3) {
                        disconnectBleConnection()
                        mConnectCount++
                        if (mHandler != null) {
                            mHandler?.postDelayed(retryBleGattConnectRunnable, 300)
                        }
                    } else {
                        mConnectCount = 0
                        mSendDevice = null
                        closeBleWithFailedNotify()
                    }
                }
            }
        }

        // Enables notifications on the receive characteristic by writing its client configuration
        // descriptor; success continues in onDescriptorWrite. If the characteristic is missing, it
        // returns without notifying, leaving the connect timeout to end the session.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            super.onServicesDiscovered(gatt, status)
            LogUtil.i("onServicesDiscovered : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val characteristic: BluetoothGattCharacteristic? =
                    TranssionBleUtil.getCharacteristic(
                        gatt,
                        TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID
                    )
                if (characteristic == null) return
                gatt.setCharacteristicNotification(characteristic, true)
                val descriptor = characteristic.getDescriptor(TranssionBleFactory.DESCRIPTOR_UUID)
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                if (!gatt.writeDescriptor(descriptor)) {
                    LogUtil.i("writeDescriptor fail")
                    closeBleWithFailedNotify()
                }
            } else {
                closeBleWithFailedNotify()
            }
        }

        // Notifications carry either a single 0xFF cancel byte from the PC or the JSON device info
        // that an earlier read returned as busy.
        override fun onCharacteristicChanged(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic
        ) {
            super.onCharacteristicChanged(gatt, characteristic)
            LogUtil.i("onCharacteristicChanged : " + characteristic.uuid)
            if (characteristic.uuid == TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID) {
                val fileData = characteristic.value
                LogUtil.i(TranssionBleUtil.printHexBinary(fileData))
                // Cancel byte: the BLE link is closed and event 4 with code 0 is reported.
                if (fileData.size == 1 && fileData[0] == 0xFF.toByte()) {
                    LogUtil.i("PC CANCEL")
                    closeBleConnect()
                    if (mConnReqCallback != null) {
                        connectResultEventNotify(
                            null,
                            0,
                            0,
                            "PC",
                            4,
                            null
                        )
                    }
                } else {
                    onReadSendDeviceInfo(characteristic.value)
                }
            }
        }

        // Reads the characteristic once notifications are on; a one-byte 0xF0 reply means the
        // sender is not ready, and its info will arrive later through onCharacteristicChanged.
        override fun onCharacteristicRead(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicRead(gatt, characteristic, status)
            LogUtil.i("onCharacteristicRead : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.uuid == TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID) {
                    val fileData = characteristic.value;
                    LogUtil.i(TranssionBleUtil.printHexBinary(fileData))
                    if (fileData.size == 1 && fileData[0] == PC_TRANSFER_STATE_BUSY) {
                        LogUtil.i("Remote is Not ready, message will send via notification later")
                    } else {
                        onReadSendDeviceInfo(characteristic.value)
                    }
                }
            } else {
                closeBleWithFailedNotify()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            super.onMtuChanged(gatt, mtu, status)
            LogUtil.i("onMtuChanged : " + status)
        }

        // Handles the write of the accept or decline byte: when the echoed value matches
        // mLastWrittenValue it calls onReliableWriteCompleted directly, so the follow-up runs
        // here. A write to any other characteristic closes BLE with code -4, and a failed write
        // closes it with -2.
        @RequiresApi(android.os.Build.VERSION_CODES.Q)
        override fun onCharacteristicWrite(
            gatt: BluetoothGatt,
            characteristic: BluetoothGattCharacteristic,
            status: Int
        ) {
            super.onCharacteristicWrite(gatt, characteristic, status)
            LogUtil.i("onCharacteristicWrite : " + status)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (characteristic.uuid == TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID) {
                    val characteristicValue = characteristic.value
                    if (characteristicValue != null)
                        if (characteristicValue contentEquals mLastWrittenValue!!) {
                            onReliableWriteCompleted(gatt, status)
                            LogUtil.d("writeCharacteristic ok")
                        }
                } else {
                    mLastWrittenValue = null
                    closeBleConnect()
                    if (mConnReqCallback != null)
                        connectResultEventNotify(null, -4, 0, null, 4, null)
                }
            } else {
                mLastWrittenValue = null
                closeBleWithFailedNotify()
            }
        }

        override fun onDescriptorRead(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            super.onDescriptorRead(gatt, descriptor, status)
            LogUtil.i("onDescriptorRead")
        }

        // Once notifications are enabled, an initial read is issued; a failed descriptor write, or
        // a read that cannot start, closes the link with -2. A missing characteristic returns with
        // no read and no failure notice.
        override fun onDescriptorWrite(
            gatt: BluetoothGatt,
            descriptor: BluetoothGattDescriptor,
            status: Int
        ) {
            super.onDescriptorWrite(gatt, descriptor, status)
            LogUtil.i("onDescriptorWrite : $status")
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val characteristic = TranssionBleUtil.getCharacteristic(
                    gatt,
                    TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID
                )
                if (characteristic == null || gatt.readCharacteristic(characteristic)) return
                LogUtil.i("readCharacteristic fail")
            }
            closeBleWithFailedNotify()
        }

        override fun onPhyRead(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyRead(gatt, txPhy, rxPhy, status)
            LogUtil.i("onPhyRead")
        }

        override fun onPhyUpdate(gatt: BluetoothGatt, txPhy: Int, rxPhy: Int, status: Int) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status)
            LogUtil.i("onPhyUpdate")
        }

        override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
            super.onReadRemoteRssi(gatt, rssi, status)
            LogUtil.i("onReadRemoteRssi")
        }

        // Finishes the accept or decline step under mLock, so it cannot interleave with the 3 s
        // write timeout that takes the same lock.
        @RequiresApi(android.os.Build.VERSION_CODES.Q)
        override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
            super.onReliableWriteCompleted(gatt, status)
            LogUtil.d("writeCharacteristic complete")
            if(status == BluetoothGatt.GATT_SUCCESS){ synchronized(mLock) {
                LogUtil.d("writeCharacteristic successfully")
                // The write timeout may already have ended the session.
                if (mTransferState == 0) return
                if(mHandler != null && mHandler!!.hasCallbacks(bleWriteCharacteristicTimeoutRunnable))
                    mHandler?.removeCallbacks(bleWriteCharacteristicTimeoutRunnable)
                if (TranssionBleUtil.getCharacteristic(
                        gatt,
                        TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID
                    ) != null
                ) {
                    // On accept, state 3 is set before P2P starts, so the later closeBleConnect
                    // (which only resets states below 3) leaves the state and the connect timeout
                    // in place for the P2P phase.
                    if (mIsAccept) {
                        LogUtil.d("Start P2P connect now")
                        mTransferState = 3
                        mP2pConnectHelper?.startConnectP2p(
                            mP2pSSID,
                            mP2pPWD,
                            mBssid,
                            mChannel,
                            mP2pConnectListener
                        )
                    } else {
                        LogUtil.d("Reject connect now")
                        if (mConnReqCallback != null)
                            connectResultEventNotify(
                                null,
                                -1,
                                0,
                                null,
                                4,
                                null
                            )
                    }
                } else {
                    if (mConnReqCallback != null)
                        connectResultEventNotify(null, -4, 0, null, 4, null)
                }
                // The BLE link is always closed after the write completes, whether P2P starts or
                // the reject event is sent; P2P then continues without GATT.
                mLastWrittenValue = null
                closeBleConnect()
            }}else{
                mLastWrittenValue = null
                closeBleWithFailedNotify()
                LogUtil.d("writeCharacteristic result failed")
            }
        }
    }

    /**
     * Ends a session on request from outside. Codes 0 to 3 (and any lower value) tear down by
     * state, while 4 and above only log, and every code also reports a mapped result code: 0 to 1,
     * 1 to 10, 2 to 3, 3 to 9, 4 to 12, anything else to 0.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun cleanup(disconnect: Int) {
        LogUtil.i("Receive cleanup, $disconnect")
        // In states 3 to 5, P2P is cancelled and the final reset waits for onDisconnected or the
        // 10 s disconnect timeout; in states 1 and 2, only BLE is closed, and code 0 also
        // schedules the terminate notice. The state drops to 0 in every case.
        if (disconnect <= 3) {
            if (mTransferState > 2) {
                if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                    mHandler?.removeCallbacks(connectTimeoutRunnable)
                }
                mP2pConnectHelper?.cancelConnectP2p()
                mHandler?.postDelayed(disconnectTimeoutRunnable, 10000)
            } else if (mTransferState > 0) {
                closeBleConnect()
                if(disconnect == 0)
                    mHandler?.postDelayed(connectTerminateRunnable, 500)
            }
            currentP2pInterface = null
            mTransferState = 0
        } else {
            LogUtil.i(
                if (disconnect == 4) "Rcv Receive Adapter BT OFF Bypass event" else "Rcv Receive Unknown Cleanup Event"
            )
        }
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            when(disconnect){
                0 -> 1
                1 -> 10
                2 -> 3
                3 -> 9
                4 -> 12
                else -> 0
            },
            0,
            null,
            4,
            null
        )
    }

    /**
     * Resets the accept flag and per-device fields and closes GATT; the state and the connect
     * timeout are only cleared below state 3, so a P2P attempt already under way keeps its
     * timeout.
     */
    private fun closeBleConnect() {
        LogUtil.i("closeBleConnect")
        mIsAccept = false
        if (mTransferState < 3) {
            currentP2pInterface = null
            mTransferState = 0
            mHandler?.removeCallbacks(connectTimeoutRunnable)
        }
        disconnectBleConnection()
        mSendDevice = null
        mTransferInfo = null
    }

    /**
     * Reports the generic BLE failure code -2 as event 4.
     */
    private fun closeBleFailedNotify() {
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            -2,
            0,
            null,
            4,
            null
        )
    }

    /**
     * Order matters: the session is torn down before the failure event is posted.
     */
    private fun closeBleWithFailedNotify() {
        closeBleConnect()
        closeBleFailedNotify()
    }

    /**
     * Wraps the arguments in an EventInfo and MessageInfo, where dport doubles as the event's
     * result code. Delivery is posted to the handler thread, so the callback never runs on the
     * thread that made the call. Example: cleanup(1) posts MessageInfo(null, 10, 0, null, 4, null,
     * …).
     */
    private fun connectResultEventNotify(
        ip: String?,
        dport: Int,
        cport: Int,
        name: String?,
        event: Int,
        info: DeviceInfo?,
        gcInterface: String? = null,
    ) {
        val eventInfo = TranFileTransferController.EventInfo(
            ip,
            event,
            dport,
            gcInterface
        )
        val messageInfo = TranFileTransferController.MessageInfo(
            ip,
            dport,
            cport,
            name,
            event,
            info,
            eventInfo
        )
        // notifyPassiveEvent rechecks the callback at delivery time, so unregistering before the
        // post runs drops the message.
        mHandler?.post { notifyPassiveEvent(event, this, messageInfo) }
    }

    /**
     * Takes mLock, which is reentrant, so calls from inside the locked write-timeout and
     * write-complete paths do not deadlock.
     */
    private fun disconnectBleConnection() {
        synchronized(mLock) {
            if (mConnectGatt != null) {
                mConnectGatt?.disconnect()
                mConnectGatt?.close()
                mConnectGatt = null
            }
        }
    }

    /**
     * A finished transfer is treated as cleanup code 2, which reports code 3.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    fun onTransferComplete() {
        LogUtil.i("onTransferComplete")
        cleanup(2)
    }

    /**
     * Reports -3 as event 4; used when the P2P connection fails.
     */
    private fun onPcReject() {
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            -3,
            0,
            null,
            4,
            null
        )
    }

    /**
     * Ssid, Pwd, FilePort and MessagePort are required; a missing one throws and ends the session
     * with -2. Bssid and Chan are optional. When absent, mBssid is null and mChannel is 0.
     */
    private fun onReadSendDeviceInfo(fileData: ByteArray) {
        // The payload is decoded with the platform's default charset and must be one JSON object;
        // anything else throws JSONException and ends the session with -2.
        val sendDeviceStr = String(fileData)
        var deviceName: String?
        try {
            val sendDeviceInfoJson = JSONObject(sendDeviceStr)
            LogUtil.i(sendDeviceInfoJson.toString())
            mP2pSSID = sendDeviceInfoJson.getString("Ssid")
            mP2pPWD = sendDeviceInfoJson.getString("Pwd")
            mP2pFilePort = sendDeviceInfoJson.getInt("FilePort")
            mP2pMessagePort = sendDeviceInfoJson.getInt("MessagePort")
            mBssid = null
            mChannel = 0
            if (!sendDeviceInfoJson.isNull("Bssid")) {
                mBssid = sendDeviceInfoJson.getString("Bssid")
            }
            if (!sendDeviceInfoJson.isNull("Chan")) {
                mChannel = sendDeviceInfoJson.getInt("Chan")
                // Channels below 1, from 15 to 35, or above 165 are replaced with 0. Example: 6
                // and 36 are kept, 20 and 170 become 0.
                if ((mChannel < 1) || ((mChannel in 15..35)) || (mChannel > 165)) {
                    mChannel = 0
                    LogUtil.w("Invalid Channel number, force set to 0")
                }
            }
            deviceName =
                if (!sendDeviceInfoJson.isNull("DeviceName")) {
                    sendDeviceInfoJson.getString("DeviceName")
                } else {
                    null
                }
        } catch (e: JSONException) {
            LogUtil.w("Invalid send device info: ${e.message}")
            closeBleWithFailedNotify()
            return
        }

        // Precedence: a non-empty scan-record name wins, then a non-empty JSON DeviceName,
        // otherwise "PC". Example: with an empty scan name and DeviceName "Lab", the result is
        // "Lab".
        deviceName = if (!mPcName.isNullOrEmpty()) {
            mPcName
        } else if(deviceName.isNullOrEmpty()) {
            if(mPcName.isNullOrEmpty())
                "PC"
            else
                deviceName
        } else
            deviceName
        // A name label is built only when a DeviceInfo was given, in the form brand###name###mac.
        // productBrandName 2, 3 and 4 select the three brand constants, and any other value gives
        // "Unknown". Without a DeviceInfo, the event carries a null name.
        var deviceNameInfo:String? = null
        if(mCurrentDeviceInfo != null){
            LogUtil.d("DeviceInfo Match Brand: ${mCurrentDeviceInfo?.productBrandName}")
            deviceNameInfo = when (mCurrentDeviceInfo?.productBrandName) {
                2.toByte() -> {
                    LogUtil.d("DeviceInfo Match ITEL Brand")
                    "${ITEL}###${deviceName}###${mCurrentDeviceInfo!!.deviceMac}"
                }
                3.toByte() -> {
                    LogUtil.d("DeviceInfo Match TECNO Brand")
                    "${TECNO}###${deviceName}###${mCurrentDeviceInfo!!.deviceMac}"
                }
                4.toByte() -> {
                    LogUtil.d("DeviceInfo Match INFINIX Brand")
                    "${INFINIX}###${deviceName}###${mCurrentDeviceInfo!!.deviceMac}"
                }
                else -> {
                    LogUtil.d("DeviceInfo Match Unknown Brand")
                    "Unknown###${deviceName}###${mCurrentDeviceInfo!!.deviceMac}"
                }
            }
        }
        if (mConnReqCallback != null) connectResultEventNotify(
            null, mP2pFilePort, mP2pMessagePort, deviceNameInfo, 3,
            mCurrentDeviceInfo
        )
    }

    /**
     * Starts ScreenStateService with the P2P-disconnect action and the given type; onDisconnected
     * sends type 2.
     */
    private fun p2pResultEventNotify(type: Int) {
        val serviceIntent = Intent(mContext, ScreenStateService::class.java)
        serviceIntent.action = "com.obrevo.protocol.nfbd.action.NOTIFY_P2P_DISCONNECT"
        serviceIntent.putExtra("com.obrevo.protocol.nfbd.extra.type", type)
        mContext.startService(serviceIntent)
    }

    /**
     * Forwards an outside value as the result code of event 6, named "phone".
     */
    fun notifyServiceEnabled(value: Int) {
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            value,
            0,
            "phone",
            6,
            null
        )
    }

    /**
     * Reports code 7 as event 5, named "phone".
     */
    fun notifyServiceDied() {
        if (mConnReqCallback != null) connectResultEventNotify(
            null,
            7,
            0,
            "phone",
            5,
            null
        )
    }

    /**
     * Replaces any earlier callback; only one listener is kept.
     */
    fun registerConnReqCallback(connReqCallback: (TranFileTransferController.MessageInfo) -> Unit) {
        mConnReqCallback = connReqCallback
    }

    fun unregisterConnReqCallback() {
        mConnReqCallback = null
    }

    /**
     * Detaches the P2P state listener in the helper without changing mTransferState.
     */
    fun unsetP2pListener() {
        mP2pConnectHelper?.unregisterP2pConnectState()
    }

    /**
     * Receives the P2P outcomes that follow startConnectP2p and moves mTransferState through 3, 4,
     * 5 and back to 0.
     */
    inner class P2pConnectListener : TranP2pConnectHelper.IP2pConnectListener {
        override fun onPeersActionChanged(wifiP2pDeviceList: WifiP2pDeviceList) {
            for (deviceInfo in wifiP2pDeviceList.deviceList) {
                LogUtil.i("WIFI_P2P_PEER_CONNECTED: GC Addr:" + deviceInfo.deviceAddress)

                when (deviceInfo.status) {
                    WifiP2pDevice.CONNECTED -> {
                        LogUtil.i("P2P Peer Connected")
                    }
                    WifiP2pDevice.AVAILABLE -> {
                        LogUtil.i("P2P Peer IDLE")
                    }
                }
            }
        }

        /**
         * Accepted only while state is 3 or a connect timeout is still pending; otherwise the
         * success is treated as stale. On success it reports event 2 with the group owner IP and
         * both ports.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        override fun onConnectSuccess(
            serverIp: String?, clientIp: String?,
            gcInterface: String?
        ) {
            LogUtil.i("P2P onConnectSuccess")
            synchronized(mP2pLock) {
                if (mTransferState != 3 && mHandler != null && !mHandler!!.hasCallbacks(
                        connectTimeoutRunnable
                    )
                ) {
                    LogUtil.w("Passive P2P has been expired already probably")
                    return
                }
                mHandler?.removeCallbacks(connectTimeoutRunnable)
                // State 4 marks the link as up; state 5 and the interface name are recorded only
                // after the success event has been posted to a registered callback.
                mTransferState = 4
                if (mConnReqCallback != null) {
                    connectResultEventNotify(
                        serverIp, mP2pFilePort, mP2pMessagePort, mPcName,
                        2,
                        mCurrentDeviceInfo,
                        gcInterface
                    )
                    currentP2pInterface = gcInterface
                    mTransferState = 5
                }
            }
        }

        /**
         * Each P2P request success restarts a 5 s connect timeout, but only while state is 3.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        override fun onP2pRequestSuccess() {
            synchronized(mP2pLock) {
                if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                    mHandler?.removeCallbacks(connectTimeoutRunnable)
                }
                if (mTransferState == 3) {
                    mHandler?.postDelayed(connectTimeoutRunnable, 5000)
                }
            }
        }

        /**
         * Unlike the timeout path, this does not cancel the helper; it reports -3 and resets to
         * idle.
         */
        override fun onConnectFail() {
            LogUtil.i("P2P onConnectFail")
            mHandler?.removeCallbacks(connectTimeoutRunnable)
            onPcReject()
            currentP2pInterface = null
            mTransferState = 0
        }

        /**
         * Ends an established or cancelled P2P session, with the guards below filtering out drops
         * that belong to another phase.
         */
        @RequiresApi(api = Build.VERSION_CODES.Q)
        override fun onDisconnected() {
            LogUtil.d("P2P Passive Dir onDisconnected")
            // A drop during an attempt that still has a pending timeout is ignored, and so is any
            // drop while BLE is in state 1 or 2.
            if (mTransferState == 3 && mHandler != null && mHandler!!.hasCallbacks(
                    connectTimeoutRunnable
                )
            ) {
                LogUtil.w("P2P Connecting is running, ignore this event")
                return
            }
            if (mTransferState == 1 || mTransferState == 2) {
                LogUtil.w("BLE is running, delayed or old event?, ignore this event")
                return
            }
            if (mHandler != null && mHandler!!.hasCallbacks(disconnectTimeoutRunnable)) {
                mHandler?.removeCallbacks(disconnectTimeoutRunnable)
            }
            if (mHandler != null && mHandler!!.hasCallbacks(connectTimeoutRunnable)) {
                mHandler?.removeCallbacks(connectTimeoutRunnable)
            }
            currentP2pInterface = null
            mTransferState = 0
            // Both the screen-state service and the callback are told; the callback gets event 4
            // with code 5, IP "0" and cport -1.
            p2pResultEventNotify(2)
            if (mConnReqCallback != null) connectResultEventNotify(
                "0",
                5,
                -1,
                "PC",
                4,
                null
            )
        }
    }

    /**
     * Swaps the context only when a different object is passed, and pushes it into the P2P helper
     * as well.
     */
    fun updateContext(context: Context) {
        if (context === mContext) return
        mContext = context
        mP2pConnectHelper?.updateContext(mContext)
    }

    /**
     * Writes the accept byte 0 to the receive characteristic and arms the 3 s write timeout;
     * completion continues in onCharacteristicWrite. Requires an open GATT connection, and does
     * nothing if the characteristic cannot be found.
     */
    fun onActionAccept() {
        LogUtil.i("onActionAccept");
        mIsAccept = true;
        val characteristic = TranssionBleUtil.getCharacteristic(
            mConnectGatt,
            TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID
        )
        if (characteristic != null) {
            mLastWrittenValue = ByteArray(1)
            mLastWrittenValue!![0] = 0
            characteristic.value = mLastWrittenValue!!
            if (!mConnectGatt!!.writeCharacteristic(characteristic)) {
                LogUtil.i("writeCharacteristic fail");
                closeBleWithFailedNotify();
            }else{
                // The timeout is only armed when the write was queued; a write that cannot start
                // closes the link with -2 at once.
                mHandler?.postDelayed(bleWriteCharacteristicTimeoutRunnable, 3000)
            }
        }
    }

    /**
     * Same flow as onActionAccept but writes 0xFF and clears mIsAccept, so completion sends the
     * reject event -1 instead of starting P2P.
     */
    fun onActionDecline() {
        LogUtil.i("onActionDecline");
        val characteristic = TranssionBleUtil.getCharacteristic(
            mConnectGatt,
            TranssionBleFactory.FILE_TRANSFER_RECEIVE_UUID
        )
        if (characteristic != null) {
            mIsAccept = false
            mLastWrittenValue = ByteArray(1)
            mLastWrittenValue!![0] = 0xFF.toByte()
            characteristic.value = mLastWrittenValue!!
            if (!mConnectGatt!!.writeCharacteristic(characteristic)) {
                LogUtil.i("writeCharacteristic fail");
                closeBleWithFailedNotify();
            } else{
                mHandler?.postDelayed(bleWriteCharacteristicTimeoutRunnable, 3000)
            }
        }
    }

    /**
     * Starts a receive session from a scan result; result and its scanRecord must be non-null. A
     * busy controller ignores a repeat from the same PC and switches only when the PC MAC differs
     * and the session is still in BLE (state below 3).
     */
    fun onReceiveFile(
        result: ScanResult?,
        info: TranFileTransferController.TransferConnectInfo,
        deviceInfo: DeviceInfo?
    ) {
        LogUtil.i("onReceiveFile Start connect transfer state : $mTransferState");
        if (mSendDevice != null && mSendDevice === result?.device) LogUtil.w("same device return")
        if (mTransferState != 0) {
            if (mTransferInfo == null) {
                LogUtil.i("same device connecting, return");
                return;
            }
            val pcMac = mTransferInfo?.pcMac
            // Example: in state 2 with a stored MAC that differs from info.pcMac, BLE is closed,
            // the conflict notice (code 13) is posted, and the new device is connected; in state 3
            // or higher, the call returns.
            if (pcMac == null || pcMac.contentEquals(info.pcMac) || mTransferState >= 3) {
                LogUtil.i("same device connecting, return");
                return;
            } else {
                LogUtil.i("ble connecting but pc ble mac change need update");
                closeBleConnect();
                mHandler?.post(onTransferDeviceConfict);
            }
        }

        mCurrentDeviceInfo = deviceInfo
        mTransferInfo = info
        // The scan-record name is later preferred over the JSON DeviceName when it is non-empty.
        mPcName = result?.scanRecord!!.deviceName
        mSendDevice = result!!.device
        mConnectGatt =
            mSendDevice!!.connectGatt(mContext, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        // The 30 s timeout covers the whole BLE phase up to the accept write, and is extended by
        // the P2P request timeout afterwards.
        mHandler?.postDelayed(connectTimeoutRunnable, 30000)
        mTransferState = 1
        mConnectCount = 0
    }

    companion object {
        private const val TAG = "TranFileReceiveController"
        private const val ITEL = "Itel"
        private const val TECNO = "Tecno"
        private const val INFINIX = "Infinix"

        /**
         * One-byte read value meaning the sender is not ready yet; the device info then arrives by
         * notification.
         */
        private const val PC_TRANSFER_STATE_BUSY: Byte = 0xF0.toByte()

        /**
         * Runs on the handler thread via connectResultEventNotify and hands the message to
         * whichever callback is registered at that moment.
         */
        private fun notifyPassiveEvent(
            event: Int,
            context: TranFileReceiveController,
            messageInfo: TranFileTransferController.MessageInfo
        ) {
            LogUtil.i("Notify Passive event: $event")
            if (context.mConnReqCallback != null) {
                context.mConnReqCallback?.invoke(messageInfo)
            }
        }
    }
}
