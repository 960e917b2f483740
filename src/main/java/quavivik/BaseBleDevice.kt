/*
 * Frames commands into packets and carries them over a BLE link, either as GATT client or as GATT
 * server. Connection callbacks set the link state and MTU, which sendDataTruly reads again for
 * every packet. sendData queues commands onto one shared thread, where writePacket waits, up to a
 * timeout, for the stack to report each write done. For confirmed packets, handleSendData also
 * waits for the peer's confirmation to set mHugeDataModel.isRemoteReceivedSuccess. Incoming bytes
 * from notifications or write requests build up in mDataBuff until a whole packet is there, then
 * workCompleteData parses it and hands it to the subclass; onLinkDown clears the link state
 * whichever side drops.
 */
package quavivik

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.model.HugeDataModel
import com.obrevo.protocol.model.SendDataModel
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The Bluetooth LE (GATT) counterpart of brarato.SppControl, with the same packet framing: a 5-byte
 * header (0xEE, length low byte, function code, flags with the length's high bits, packet index)
 * before up to one MTU of payload. As a client (phone) it connects to the device's GATT server,
 * discovers the service, turns notifications on and requests the MTU; as the device it runs that
 * server itself. Complete packets go to workReceiveData.
 */
abstract class BaseBleDevice(val address: String?, val mContext: Context) {

    /**
     * Set true on connect and false in onLinkDown; sendDataTruly checks it before every packet, so
     * a dropped link stops a transfer part-way.
     */
    var mIsGattConnect = false
    /**
     * Becomes true once an MTU exchange has finished, even a failed one (the MTU then stays at
     * 23), or on the device side once the client writes any descriptor; cleared on link down.
     */
    var mIsMTURequested = false

    /** True on the device side (own GATT server), false on the phone side (GATT client). */
    var mIsDevice = false
    var mOnStatusChangeListener: OnStatusChangeListener? = null

    /**
     * Only read by connectBleDevice, so a change applies to the next connection.
     */
    private var mAutoConnect = false
    private var mRequestedMtu = DEFAULT_ATT_MTU
    /**
     * Starts at 23 and returns to 23 on every link down; only onMtuChanged raises it, and
     * dataMaxLength follows it.
     */
    private var mAttMtu = MIN_ATT_MTU
    private var mGatt: BluetoothGatt? = null
    private var mGattServer: BluetoothGattServer? = null
    /**
     * Device side only: the one connected client that notifications go to; a second connecting
     * client replaces it.
     */
    private var mRemoteDevice: BluetoothDevice? = null
    /**
     * On the client side this is the first writable characteristic found at discovery; on the
     * device side it is the server's own characteristic.
     */
    private var mDataCharacteristic: BluetoothGattCharacteristic? = null
    /**
     * Holds the bytes of a packet not yet complete; it is accessed from Bluetooth callback threads
     * and cleared on link down, so a half packet never joins the next connection's data.
     */
    private val mDataBuff: MutableList<Byte> = mutableListOf()

    /** Released when the stack has taken the last packet (write or notification done). */
    private val mWriteDone = Semaphore(0)

    /** Bytes of one packet at the current MTU: 3 go to the ATT header, 5 to ours, the rest is payload. */
    val BIG_DATA_MAX_PACKET_LEN: Int
        get() = mAttMtu

    /**
     * Payload bytes per packet, e.g. MTU 247 gives 247 - 3 - 5 = 239 and the minimum MTU 23 gives
     * 15. The 0xFFF cap keeps the length within the 12 bits the header can carry.
     */
    private val dataMaxLength: Int
        get() = minOf(BIG_DATA_MAX_PACKET_LEN - 3 - FRAME_HEAD_LENGTH, 0xFFF)

    /**
     * Called for every complete packet, confirmations included, on the thread that delivered the
     * bytes, after any confirmation has already been recorded in mHugeDataModel.
     */
    abstract fun workReceiveData(
        functionCode: Byte,
        dataPacketIndex: Int,
        isSubPacket: Boolean,
        isNeedResponse: Boolean,
        data: List<Byte>
    )

    fun setOnStatusBLEChangeListener(listener: OnStatusChangeListener) {
        mOnStatusChangeListener = listener
    }

    fun setAutoConnect(autoConnect: Boolean) {
        mAutoConnect = autoConnect
    }

    /** Requests [mtu] now when connected, otherwise once the notifications are on. */
    fun setAttMTUSize(mtu: Int) {
        mRequestedMtu = mtu
        if (mIsGattConnect) mGatt?.requestMtu(mtu)
    }

    /**
     * Returns true once a connection attempt has started, not once it is connected; the outcome
     * arrives in mGattCallback.onConnectionStateChange. Any earlier client connection is closed
     * first.
     */
    fun connectBleDevice(): Boolean {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled || !BluetoothAdapter.checkBluetoothAddress(address)) {
            LogUtil.e("connectBleDevice: bluetooth off or address $address invalid")
            return false
        }
        mIsDevice = false
        mGatt?.close()
        mGatt = adapter.getRemoteDevice(address)
            .connectGatt(mContext, mAutoConnect, mGattCallback, BluetoothDevice.TRANSPORT_LE)
        return mGatt != null
    }

    /**
     * Tears down whichever side is active, client or server link, and then resets the shared
     * state.
     */
    fun disconnect() {
        mGatt?.disconnect()
        mGatt?.close()
        mGatt = null
        mRemoteDevice?.let { mGattServer?.cancelConnection(it) }
        onLinkDown()
    }

    /**
     * Reports STATUS_DISCONNECT only when the link was up, so several teardown paths running for
     * one drop report it once.
     */
    private fun onLinkDown() {
        val wasConnected = mIsGattConnect
        mIsGattConnect = false
        mIsMTURequested = false
        mAttMtu = MIN_ATT_MTU
        mDataCharacteristic = null
        synchronized(mDataBuff) { mDataBuff.clear() }
        if (wasConnected) mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_DISCONNECT)
    }

    private val mGattCallback = object : BluetoothGattCallback() {
        // Any status other than a successful connect closes this GATT object and clears mGatt only
        // if it is still the current one, so a late callback from an older connection leaves a
        // newer one alone.
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            LogUtil.i("onConnectionStateChange: status $status, newState $newState")
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                mIsGattConnect = true
                mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_CONNECT)
                gatt.discoverServices()
            } else {
                gatt.close()
                if (mGatt == gatt) mGatt = null
                onLinkDown()
            }
        }

        // Second step of the client setup. A missing service or a missing notify characteristic
        // with its descriptor ends the setup here, and the MTU is then never requested.
        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            val service = gatt.getService(SERVICE_UUID)
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                LogUtil.e("onServicesDiscovered: status $status, service $SERVICE_UUID found: ${service != null}")
                return
            }
            mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_SERVICES_DISCOVERED_SUCCESS)
            val writable = BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
            mDataCharacteristic = service.characteristics.firstOrNull { it.properties and writable != 0 }
            val notify = service.characteristics.firstOrNull {
                it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0
            }
            val descriptor = notify?.getDescriptor(CLIENT_DESCRIPTOR_UUID)
            if (notify == null || descriptor == null) {
                LogUtil.e("onServicesDiscovered: no notify characteristic")
                return
            }
            // Turns notifications on locally and on the peer through its descriptor;
            // onDescriptorWrite continues the chain.
            gatt.setCharacteristicNotification(notify, true)
            descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
            gatt.writeDescriptor(descriptor)
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (status != BluetoothGatt.GATT_SUCCESS) return
            mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_DESCRIPTOR_WRITE_SUCCESS)
            gatt.requestMtu(mRequestedMtu)
        }

        // Sets mIsMTURequested even when the request fails, so the link carries on with the MTU it
        // already has.
        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            LogUtil.i("onMtuChanged: mtu $mtu, status $status")
            if (status == BluetoothGatt.GATT_SUCCESS) mAttMtu = mtu
            mIsMTURequested = true
        }

        // Releases whatever the write status was; writePacket only waits for completion, not for
        // success.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            mWriteDone.release()
        }

        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            analysisReceiveData(characteristic.value ?: return)
        }
    }

    /** The device side: a GATT server with the service's one data characteristic. */
    fun startGattServer() {
        // Does nothing when the Bluetooth service is unavailable or a server is already open.
        val manager = mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager? ?: return
        if (mGattServer != null) return
        mIsDevice = true
        val server = manager.openGattServer(mContext, mGattServerCallback) ?: return
        val service = BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val characteristic = BluetoothGattCharacteristic(
            DATA_CHARACTERISTIC_UUID,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_NOTIFY,
            BluetoothGattCharacteristic.PERMISSION_WRITE
        )
        characteristic.addDescriptor(
            BluetoothGattDescriptor(
                CLIENT_DESCRIPTOR_UUID,
                BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE
            )
        )
        service.addCharacteristic(characteristic)
        server.addService(service)
        mDataCharacteristic = characteristic
        mGattServer = server
    }

    fun stopGattServer() {
        mGattServer?.close()
        mGattServer = null
        mRemoteDevice = null
        onLinkDown()
    }

    private val mGattServerCallback = object : BluetoothGattServerCallback() {
        // Only the disconnect of the tracked client resets the link; other devices dropping are
        // ignored.
        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mRemoteDevice = device
                mIsGattConnect = true
                mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_CONNECT)
            } else if (device == mRemoteDevice) {
                mRemoteDevice = null
                onLinkDown()
            }
        }

        override fun onNotificationSent(device: BluetoothDevice, status: Int) {
            mWriteDone.release()
        }

        override fun onMtuChanged(device: BluetoothDevice, mtu: Int) {
            mAttMtu = mtu
            mIsMTURequested = true
        }

        // Answers first when a response is needed, echoing the value back, and then parses the
        // bytes as received data.
        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int, characteristic: BluetoothGattCharacteristic,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {
            if (responseNeeded) mGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            value?.let { analysisReceiveData(it) }
        }

        // Any descriptor write, which in practice is the client enabling notifications, marks the
        // device side as ready and reports it to the listener.
        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int, descriptor: BluetoothGattDescriptor,
            preparedWrite: Boolean, responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {
            if (responseNeeded) mGattServer?.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value)
            mIsMTURequested = true
            mOnStatusChangeListener?.statusChange(OnStatusChangeListener.STATUS_DESCRIPTOR_WRITE_SUCCESS)
        }
    }

    /** Queues one command; the send thread frames and writes it (see sendDataTruly). */
    fun sendData(funcCode: Byte, isFileData: Boolean, isNeedResponse: Boolean, data: ByteArray) {
        mSendExecutor.execute { sendDataTruly(SendDataModel(funcCode, isFileData, isNeedResponse, data)) }
    }

    /**
     * Splits the payload into packets of dataMaxLength (flag 0x02: more follow) and writes them;
     * a large transfer (mHugeDataModel.funcCode) numbers them and reports its progress.
     */
    fun sendDataTruly(sendDataModel: SendDataModel) {
        // Built with do/while, so an empty payload still sends one packet made of the header
        // alone.
        var remainData = sendDataModel.sendArray.toList()
        // Flag bits: 0x01 marks a confirmation packet, 0x02 means more packets follow, 0x04 asks
        // the peer to confirm, 0x08 marks a resend, and the high nibble carries bits 8 to 11 of
        // the length.
        var flag = if (sendDataModel.isResponseConfirmPacket) 1 else 0
        if (sendDataModel.isNeedResponseConfirm) flag = flag or 0x04
        // Both codes are masked to unsigned values, so a function code such as 0xEE matches
        // whether it is stored as a byte or as an int.
        val isHuge = (mHugeDataModel.funcCode.toInt() and 0xFF) == (sendDataModel.funcCode.toInt() and 0xFF)
        var packageIndex = 0
        do {
            if (!mIsGattConnect) {
                LogUtil.e("Error: sendDataTruly: GattConnect is $mIsGattConnect, stop send data")
                return
            }
            // Read again for each packet, so an MTU change during a long transfer applies from the
            // next packet on.
            val maxLength = dataMaxLength
            val chunk = remainData.take(maxLength)
            remainData = remainData.drop(maxLength)
            if (isHuge) {
                // A confirmation that failed or never came for the previous packet stops the
                // transfer here, at the top of the next packet.
                if (!mHugeDataModel.isRemoteReceivedSuccess) {
                    LogUtil.e("Error: sendDataTruly: the remote received failed, so stop send!!!")
                    return
                }
                // In a large transfer the index lives in mHugeDataModel and wraps from 255 to 0,
                // so numbering runs on across the packets of one transfer.
                mHugeDataModel.dataPackageIndex =
                    if (mHugeDataModel.dataPackageIndex == 255) 0 else mHugeDataModel.dataPackageIndex + 1
                packageIndex = mHugeDataModel.dataPackageIndex
            }
            val more = if (remainData.isEmpty()) 0 else 0x02
            val frame = ArrayList<Byte>(FRAME_HEAD_LENGTH + chunk.size)
            frame.add(HEADER_IDENTIFY)
            frame.add((chunk.size and 0xFF).toByte())
            frame.add(sendDataModel.funcCode)
            // Example: a 300-byte chunk (0x12C) puts 0x2C in the length byte and (0x1 shl 4) =
            // 0x10 in the flags; packetLength reverses this.
            frame.add((flag or more or ((chunk.size shr 8 and 0x0F) shl 4)).toByte())
            frame.add(packageIndex.toByte())
            frame.addAll(chunk)
            handleSendData(frame.toByteArray(), sendDataModel.isNeedResponseConfirm)
            if (isHuge && mHugeDataModel.isRemoteReceivedSuccess) {
                mHugeDataModel.dataSendOffset += chunk.size
                // Progress counts bytes, e.g. 239 sent with 478 left gives 239 * 100 / 717 = 33
                // percent.
                val percent = (mHugeDataModel.dataSendOffset * 100f / (mHugeDataModel.dataSendOffset + remainData.size)).toInt()
                mOnStatusChangeListener?.onHugeDataSendPercent(sendDataModel.funcCode, percent)
                if (remainData.isEmpty()) mHugeDataModel.reset()
            }
            // Only matters for ordinary commands; a large transfer overwrites it from
            // mHugeDataModel at the top of the loop.
            packageIndex = if (packageIndex == 255) 0 else packageIndex + 1
        } while (remainData.isNotEmpty())
    }

    /** Writes one packet; one that needs a confirmation is sent again (retransmit bit 0x08) until it comes. */
    private fun handleSendData(data: ByteArray, needResponse: Boolean) {
        if (!needResponse) {
            writePacket(data)
            return
        }
        // Cleared before sending; workCompleteData sets it from the peer's confirmation, which
        // arrives on another thread while this one sleeps.
        mHugeDataModel.isRemoteReceivedSuccess = false
        var resendTime = 0
        // At most RESEND_TIME (10) writes, 50 ms apart, so a packet that is never confirmed holds
        // the send thread for about half a second plus the write waits.
        while (!mHugeDataModel.isRemoteReceivedSuccess && resendTime++ < RESEND_TIME) {
            // Byte 3 is the flags byte; it is changed in the array itself, so every later resend
            // also carries 0x08.
            if (resendTime > 1) data[3] = (data[3].toInt() or 0x08).toByte()
            writePacket(data)
            Thread.sleep(RESEND_DELAY)
        }
        if (!mHugeDataModel.isRemoteReceivedSuccess) LogUtil.e("handleSendData: Error: send error by $RESEND_TIME times!!!")
    }

    @Suppress("DEPRECATION")
    private fun writePacket(data: ByteArray): Boolean {
        val characteristic = mDataCharacteristic ?: return false
        // Clears any stale release left from an earlier write, so the wait below covers this write
        // only.
        mWriteDone.drainPermits()
        characteristic.value = data
        val sent = if (mIsDevice) {
            val device = mRemoteDevice ?: return false
            mGattServer?.notifyCharacteristicChanged(device, characteristic, false) ?: false
        } else {
            mGatt?.writeCharacteristic(characteristic) ?: false
        }
        if (!sent) {
            LogUtil.e("writePacket: write failed: ${DataTransformUtil.inString(data)}")
        } else if (!mWriteDone.tryAcquire(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)) {
            LogUtil.e("writePacket: no write confirmation in $WRITE_TIMEOUT ms")
        }
        return sent
    }

    /** Joins notifications/writes into complete packets and handles each. */
    private fun analysisReceiveData(receiveData: ByteArray) {
        val packets = ArrayList<List<Byte>>()
        synchronized(mDataBuff) {
            // With nothing buffered, bytes that do not begin with 0xEE cannot start a packet and
            // are discarded.
            if (mDataBuff.isEmpty() && (receiveData.isEmpty() || receiveData[0] != HEADER_IDENTIFY)) {
                LogUtil.e("analysisReceiveData: not a packet start, dropped")
                return
            }
            mDataBuff.addAll(receiveData.asList())
            // One delivery can hold several packets or part of one; whole ones are cut off the
            // front and any partial tail stays for the next delivery.
            while (mDataBuff.size >= FRAME_HEAD_LENGTH) {
                val size = FRAME_HEAD_LENGTH + packetLength(mDataBuff)
                if (mDataBuff.size < size) break
                packets.add(mDataBuff.take(size))
                mDataBuff.subList(0, size).clear()
            }
        }
        // Packets are handled after the lock is released, so workReceiveData never runs while
        // holding mDataBuff.
        packets.forEach { workCompleteData(it) }
    }

    /**
     * Length = (flags high nibble shl 4) or length byte, e.g. flags 0x10 and length byte 0x2C give
     * 0x100 or 0x2C = 300.
     */
    private fun packetLength(packet: List<Byte>): Int =
        (packet[3].toInt() and 0xF0 shl 4) or (packet[1].toInt() and 0xFF)

    private fun workCompleteData(receiveData: List<Byte>) {
        if (receiveData[0] != HEADER_IDENTIFY) return
        val functionCode = receiveData[2]
        val isRespond = receiveData[3].toInt() and 0x01 == 0x01
        val isSubPacket = receiveData[3].toInt() and 0x02 == 0x02
        val needResponse = receiveData[3].toInt() and 0x04 == 0x04
        val packageIndex = receiveData[4].toInt() and 0xFF
        val data = receiveData.drop(FRAME_HEAD_LENGTH)
        // A confirmation payload needs at least the packet index and the result byte; shorter
        // confirmations are only passed on.
        if (isRespond && data.size >= 2) {
            // The peer's confirmation of one of our packets: [packet index, 0 = success]
            if ((mHugeDataModel.funcCode.toInt() and 0xFF) == (functionCode.toInt() and 0xFF) ||
                mHugeDataModel.funcCode.toInt() == -1
            ) {
                // Any result other than 0x00 counts as failure and stops the retries and the large
                // transfer.
                mHugeDataModel.isRemoteReceivedSuccess = data[1] == VALUE_RECEIVER_SUCCESS
            }
        }
        workReceiveData(functionCode, packageIndex, isSubPacket, needResponse, data)
    }

    /**
     * Builds the two-byte confirmation [index, 0x00] that the peer's workCompleteData reads as
     * data[0] and data[1].
     */
    fun responseReceivedSuccess(funcCode: Byte, receivedSuccessPackageIndex: Int) {
        sendData(funcCode, true, false, byteArrayOf(receivedSuccessPackageIndex.toByte(), VALUE_RECEIVER_SUCCESS))
    }

    fun responseReceivedError(funcCode: Byte, receivedErrorPackageIndex: Int) {
        LogUtil.e("ResponseReceivedError")
        sendData(funcCode, true, false, byteArrayOf(receivedErrorPackageIndex.toByte(), VALUE_RECEIVER_ERROR))
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb")
        private val DATA_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000FD36-0000-1000-8000-00805f9b34fb")
        private val CLIENT_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        /** The one large transfer in progress (file, picture), shared like SppControl's. */
        var mHugeDataModel: HugeDataModel = HugeDataModel(-1, true, -1, 0)

        private const val HEADER_IDENTIFY = 0xEE.toByte()
        private const val FRAME_HEAD_LENGTH = 5
        private const val DEFAULT_ATT_MTU = 247
        private const val MIN_ATT_MTU = 23
        private const val VALUE_RECEIVER_SUCCESS: Byte = 0x00
        private const val VALUE_RECEIVER_ERROR: Byte = 0x01
        /**
         * Together with RESEND_DELAY, limits how long handleSendData waits for the peer's
         * confirmation.
         */
        private const val RESEND_TIME = 10
        private const val RESEND_DELAY = 50L
        /**
         * Upper limit in milliseconds for the stack to report one write or notification done.
         */
        private const val WRITE_TIMEOUT = 1000L

        /** One send thread for all devices, so commands go out in the order they were given. */
        private val mSendExecutor = Executors.newSingleThreadExecutor()
    }
}
