/*
 * Runs an Android BLE GATT server that hosts the service built by TranNfbdProfile and reports the
 * peer's progress to an OnStatusChangeListener as numeric status codes. startServer checks for LE
 * support, opens the server with gattServerCallback and adds the service; stopServer removes the
 * services, closes the server and resets the shared state. The callback object and the public send
 * methods share mCurrentDevice, mRegisteredDevices and the two cached characteristics. A
 * connection sets the current device and looks up the characteristics, and a descriptor write
 * subscribes or unsubscribes a device. sendNotificationToRemote notifies only when the current
 * device is subscribed.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattServerCallback
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.content.pm.PackageManager

import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.utils.SingleArgSingletonHolder

import java.util.Arrays
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 展示如何将手机配置为充当BLE外设。
 * 一旦Peripheral Manager成功构造，就依靠底层回调来获得连接和数据接收的状态：
 *  - [onConnectionStateChange] 远程设备更改连接状态
 *  - [onServiceAdded] 添加新的GAT服务
 *  - [onCharacteristicReadRequest] 接收到远程设备读请求
 *  - [onCharacteristicWriteRequest] 接收来自远程设备的写请求
 *  - [onDescriptorWriteRequest] 接收到远程设备写描述符请求
 *  - [onDescriptorReadRequest] 接收到远程设备的读描述符请求
 */
class TranGattServicerManager(var mContext: Context) {

    /**
     * The companion extends SingleArgSingletonHolder with this class's constructor reference, so
     * the holder's single argument is a Context.
     */
    companion object : SingleArgSingletonHolder<TranGattServicerManager, Context>(::TranGattServicerManager)


    /**
     * Null on hardware without Bluetooth; checkBluetoothSupport turns that null into a refusal to
     * start the server.
     */
    private var mAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    private var bluetoothManager: BluetoothManager? =
        mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
    private var mBleGattServer: BluetoothGattServer? = null//GATT server to host NFBD service
    /**
     * Guards both startServer and stopServer, so repeated calls to either one do nothing until the
     * other has run.
     */
    private var mServiceRegistered: Boolean = false//service has been added to server
    /**
     * A CopyOnWriteArraySet iterates over a snapshot, so disconnect can loop while the callbacks
     * add or remove devices; adding the same device twice leaves one entry.
     */
    private val mRegisteredDevices: MutableSet<BluetoothDevice> = CopyOnWriteArraySet()//remote device registered for notifications
    /**
     * Set on connect and cleared on that device's disconnect; only this device's writes change
     * status, and only it receives notifications.
     */
    private var mCurrentDevice: BluetoothDevice? = null//标记当前连接设备

    fun isDeviceListEmpty() = mRegisteredDevices.isEmpty()

    /**
     * Verify the level of Bluetooth support provided by the hardware.
     * @param bluetoothAdapter System {@link BluetoothAdapter}.
     * @return true if Bluetooth is properly supported, false otherwise.
     */
    private fun checkBluetoothSupport(bluetoothAdapter: BluetoothAdapter?): Boolean {

        if (bluetoothAdapter == null) {
            LogUtil.w("Bluetooth is not supported")
            return false
        }

        // A present adapter is not enough, because the server also needs the LE system feature.
        if (!mContext.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            LogUtil.w("Bluetooth LE is not supported")
            return false
        }
        return true

    }


    /**
     * Read requests are answered through sendResponse with the framework's request id; write
     * requests are answered only when responseNeeded is set.
     */
    private val gattServerCallback: BluetoothGattServerCallback = object : BluetoothGattServerCallback() {

        // Only logs; startServer marks the service registered without waiting for this status.
        override fun onServiceAdded(status: Int, service: BluetoothGattService) {
            super.onServiceAdded(status, service)
            LogUtil.i("Device: onServiceAdded: status: $status, service: ${service.uuid}")
        }

        override fun onCharacteristicReadRequest(
            device: BluetoothDevice, requestId: Int, offset: Int,
            characteristic: BluetoothGattCharacteristic
        ) {

            when (characteristic.uuid) {
                TranNfbdProfile.NOTIFY_REMOTE -> {//Passive Remote is reading
                    LogUtil.i("Passive Remote Read Request")
                    // The reply is sent from inside the onRequestPortInfo callback, so the read
                    // stays unanswered if the listener is null or never calls back. The two port
                    // values are not used; the reply is the busy message, followed by status 505.
                    mOnStatusChangeListener?.onRequestPortInfo { port1, port2 ->
                        mBleGattServer?.sendResponse(
                            device, requestId, BluetoothGatt.GATT_SUCCESS,
                            0, TranNfbdProfile.getBusyMsg()
                        )
                        mOnStatusChangeListener?.statusChange(505)
                    }
                }

                TranNfbdProfile.INCOMING_REMOTE -> {//Active Remote is reading
                    LogUtil.i("Active Remote Read Reuqest")
                    // Answers at once with the ready message at offset 0, then reports status 500.
                    mBleGattServer?.sendResponse(
                        device, requestId, BluetoothGatt.GATT_SUCCESS,
                        0, TranNfbdProfile.getReadyMsg()
                    )
                    mOnStatusChangeListener?.statusChange(500)
                }

                else -> {
                    // Invalid characteristic
                    LogUtil.w("Invalid Characteristic Read: ${characteristic.uuid}")
                    // Reads of any other characteristic fail with GATT_FAILURE and no payload.
                    mBleGattServer?.sendResponse(
                        device,
                        requestId,
                        BluetoothGatt.GATT_FAILURE,
                        0,
                        null
                    )
                }
            }
        }

        // The status update and the response are separate steps. The first step reacts only to a
        // non-empty write from mCurrentDevice, while the second answers any write that asks for a
        // response, so writes from other devices are still acknowledged.
        override fun onCharacteristicWriteRequest(
            device: BluetoothDevice, requestId: Int,
            characteristic: BluetoothGattCharacteristic, preparedWrite: Boolean,
            responseNeeded: Boolean, offset: Int, value: ByteArray?
        ) {

            // Only writes from the currently connected device change the status
            if (mCurrentDevice == device && value != null && value.isNotEmpty()) {
                when (characteristic.uuid) {
                    TranNfbdProfile.NOTIFY_REMOTE -> {
                        if (value == null)
                            return

                        if (value.isEmpty())
                            return

                        // Only the first byte is read: 0x00 reports 501, 0xff reports 502, and any
                        // other byte is ignored. For example, writing [0xff, 0x01] still reports
                        // 502.
                        when (value[0]) {
                            0x00.toByte() -> {
                                mOnStatusChangeListener?.let {
                                    it.statusChange(501)
                                }
                            }

                            0xff.toByte() -> {
                                mOnStatusChangeListener?.let {
                                    it.statusChange(502)
                                }
                            }
                        }
                    }

                    TranNfbdProfile.INCOMING_REMOTE -> {
                        if (value == null)
                            return

                        if (value.isEmpty())
                            return
                        // A value of several bytes is decoded by decodeRequestMsg, and a match
                        // with the writer's own address is only logged. A single byte of 0xff
                        // reports 503, and any other single byte does nothing.
                        if (value.size > 1) {
                            val address = TranNfbdProfile.decodeRequestMsg(value)
                            if (address == device.address)
                                LogUtil.i("Get Remote Device write request successfully")
                        } else {
                            if (value[0] == 0xff.toByte()) {
                                mOnStatusChangeListener?.let {
                                    it.statusChange(503)
                                }
                            }
                        }
                    }
                }
            }

            if (responseNeeded) {
                when (characteristic.uuid) {
                    // Both known characteristics are acknowledged with GATT_SUCCESS and no
                    // payload, whether or not the value changed any status.
                    TranNfbdProfile.NOTIFY_REMOTE -> {
                        mBleGattServer?.sendResponse(
                            device,
                            requestId,
                            BluetoothGatt.GATT_SUCCESS,
                            0,
                            null
                        )

                    }

                    TranNfbdProfile.INCOMING_REMOTE -> {
                        mBleGattServer?.sendResponse(
                            device, requestId,
                            BluetoothGatt.GATT_SUCCESS, 0, null
                        )
                    }

                    else -> {
                        LogUtil.w("Invalid Characteristic Write: ${characteristic.uuid}")
                        mBleGattServer?.sendResponse(
                            device,
                            requestId,
                            BluetoothGatt.GATT_FAILURE,
                            0,
                            null
                        )
                    }
                }
            }
        }


        override fun onConnectionStateChange(device: BluetoothDevice, status: Int, newState: Int) {
            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {//设备连接，获取服务中的特征
                    mCurrentDevice = device//标记当前连接设备
                    // The characteristics are looked up on the server at each connection and
                    // cached for sendNotificationToRemote and the disconnect branch; if the
                    // service is not on the server, they stay null. A second connection replaces
                    // mCurrentDevice, so the earlier device stops getting status changes and
                    // notifications.
                    mIncomeRemoteCharacteristic = mBleGattServer?.getService(TranNfbdProfile.SERVICE_UUID)
                        ?.getCharacteristic(TranNfbdProfile.INCOMING_REMOTE)
                    mNotifyRemoteCharacteristic = mBleGattServer?.getService(TranNfbdProfile.SERVICE_UUID)
                        ?.getCharacteristic(TranNfbdProfile.NOTIFY_REMOTE)

                    LogUtil.i("BluetoothDevice CONNECTED: $device")

                }

                BluetoothProfile.STATE_DISCONNECTED -> {
                    LogUtil.i("BluetoothDevice DISCONNECTED: $device")
                    // A device other than the current one is only dropped from the subscriber set;
                    // the descriptor reset and status 504 apply only to the current device.
                    if (device != mCurrentDevice) {
                        mRegisteredDevices.remove(device)
                        return
                    }
                    val incomeDescriptor = mIncomeRemoteCharacteristic?.getDescriptor(TranNfbdProfile.CLIENT_DESCRIPTOR)
                    val notifyDescriptor = mNotifyRemoteCharacteristic?.getDescriptor(TranNfbdProfile.CLIENT_DESCRIPTOR)

                    // With both cached descriptor values reset, sendNotificationToRemote finds
                    // neither characteristic enabled until a new subscription writes
                    // ENABLE_NOTIFICATION_VALUE again.
                    incomeDescriptor?.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    notifyDescriptor?.value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    mOnStatusChangeListener?.statusChange(504)

                    mCurrentDevice = null
                    //Remove device from any active subscriptions
                    mRegisteredDevices.remove(device)

                }
            }
        }

        override fun onDescriptorReadRequest(
            device: BluetoothDevice, requestId: Int,
            offset: Int, descriptor: BluetoothGattDescriptor
        ) {
            if (TranNfbdProfile.CLIENT_DESCRIPTOR == descriptor.uuid) {
                LogUtil.i("Config descriptor read")
                // The reply comes from membership in mRegisteredDevices rather than from the
                // stored descriptor value, so each device reads its own subscription state even
                // though the descriptor is shared.
                val returnValue = if (mRegisteredDevices.contains(device)) {
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                } else {
                    BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                }

                mBleGattServer?.sendResponse(
                    device, requestId, BluetoothGatt.GATT_SUCCESS,
                    0, returnValue
                )
            } else {
                LogUtil.w("Unknown descriptor read request")
                mBleGattServer?.sendResponse(
                    device, requestId, BluetoothGatt.GATT_FAILURE,
                    0, null
                )
            }
        }

        override fun onDescriptorWriteRequest(
            device: BluetoothDevice, requestId: Int,
            descriptor: BluetoothGattDescriptor, preparedWrite: Boolean,
            responseNeeded: Boolean, offset: Int, value: ByteArray
        ) {
            if (TranNfbdProfile.CLIENT_DESCRIPTOR == descriptor.uuid) {
                // ENABLE_NOTIFICATION_VALUE adds the device and DISABLE_NOTIFICATION_VALUE removes
                // it; any other value, such as the indication value, leaves the set unchanged.
                if (Arrays.equals(
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                        value
                    )
                ) {
                    LogUtil.i("Subscribe device to notifications: $device")
                    mRegisteredDevices.add(device)
                }

                if (Arrays.equals(
                        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE,
                        value
                    )
                ) {
                    LogUtil.i("Unsubscribe device from notifications: $device")
                    mRegisteredDevices.remove(device)
                }

                // Any two-byte value is stored on the shared descriptor. sendNotificationToRemote
                // compares this stored value, so the last two-byte write from any device decides
                // which characteristic it uses.
                if (value.size == 2)
                    descriptor.value = value

                if (responseNeeded) {
                    mBleGattServer?.sendResponse(
                        device, requestId, BluetoothGatt.GATT_SUCCESS,
                        0, null
                    )
                }
            } else {
                LogUtil.w("Unknown descriptor write request")
                if (responseNeeded) {
                    mBleGattServer?.sendResponse(
                        device, requestId, BluetoothGatt.GATT_FAILURE,
                        0, null
                    )
                }
            }
        }
    }

    /**
     * Sends only to mCurrentDevice, and only when that device is in mRegisteredDevices.
     * INCOMING_REMOTE is used first when its descriptor holds ENABLE_NOTIFICATION_VALUE, and
     * NOTIFY_REMOTE is tried next; if neither is enabled, nothing is sent. Passing false to
     * notifyCharacteristicChanged sends a notification rather than an indication.
     */
    private fun sendNotificationToRemote(data: ByteArray) {

        val incomeDescriptor = mIncomeRemoteCharacteristic?.getDescriptor(TranNfbdProfile.CLIENT_DESCRIPTOR)
        val notifyDescriptor = mNotifyRemoteCharacteristic?.getDescriptor(TranNfbdProfile.CLIENT_DESCRIPTOR)
        if (mRegisteredDevices.contains(mCurrentDevice)) {
            when {
                Arrays.equals(
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                    incomeDescriptor?.value
                ) -> {
                    // 已订阅，使用 INCOMING_REMOTE 特征 notify 对方设备
                    mIncomeRemoteCharacteristic?.apply {
                        this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        this.value = data
                        mBleGattServer?.notifyCharacteristicChanged(mCurrentDevice, this, false)
                    } ?: return
                }

                Arrays.equals(
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                    notifyDescriptor?.value
                ) -> {
                    // 已订阅，使用 NOTIFY_REMOTE 特征 notify 对方设备
                    mNotifyRemoteCharacteristic?.apply {
                        this.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                        this.value = data
                        mBleGattServer?.notifyCharacteristicChanged(mCurrentDevice, this, false)
                    } ?: return
                }

                else -> {}
            }
        } else return

    }

    /**
     * Cancels only subscribed devices, so a connected device that never enabled notifications
     * stays connected. The current device and the set are cleaned up later, in
     * onConnectionStateChange.
     */
    fun disconnect() {
        if (isDeviceListEmpty()) return
        for (device in mRegisteredDevices) {
            mBleGattServer?.cancelConnection(device)
        }
    }

    fun sendCancalOrRejectNotify() {
        // The payload is the single byte 0xff.
        sendNotificationToRemote(byteArrayOf(-1))
    }

    fun sendInfoReadyNotify(ssid: String, pwd: String, msgPort: Int, dataPort: Int) {
        // Nothing is sent when getLocalRequestMsg returns null.
        TranNfbdProfile.getLocalRequestMsg(ssid, pwd, msgPort, dataPort)?.let {
            sendNotificationToRemote(it)
        }
    }

    /**
     * Filled on each connection and read by sendNotificationToRemote and the disconnect branch;
     * both stay null until a device connects.
     */
    private var mIncomeRemoteCharacteristic: BluetoothGattCharacteristic? = null
    private var mNotifyRemoteCharacteristic: BluetoothGattCharacteristic? = null

    var mOnStatusChangeListener: OnStatusChangeListener? = null

    /**
     * Passing the listener already set is a no-op; stopServer clears it, so it must be set again
     * after a restart.
     */
    fun setOnStatusChangeListener(statusChangeListener: OnStatusChangeListener) {
        if (statusChangeListener === this.mOnStatusChangeListener) return else mOnStatusChangeListener =
            statusChangeListener
    }


    /**
     * Does nothing without LE support or while the service is already registered. The server is
     * opened first, with gattServerCallback receiving all later requests, and the service is added
     * afterwards.
     */
    fun startServer() {
        if (!checkBluetoothSupport(mAdapter)) {
            return
        }
        if (mServiceRegistered) return
        mBleGattServer =
            bluetoothManager?.openGattServer(
                mContext,
                gattServerCallback
            )

        // If openGattServer returns null, the elvis branch logs and returns with
        // mServiceRegistered still false, so a later call runs again. A false result from
        // addService is only logged, and the flag is still set.
        val serviceAdded = mBleGattServer?.addService(TranNfbdProfile.createNfbdService()) ?: run {
            LogUtil.e("Unable to create GATT server")
            return
        }
        if (!serviceAdded) {
            LogUtil.e("Unable to create GATT server")
        }
        mServiceRegistered = true

    }

    /**
     * Removes the services, closes the server, and clears the subscriptions, the current device
     * and the listener. The cached characteristics keep their values until the next connection
     * replaces them.
     */
    fun stopServer() {
        if (!mServiceRegistered) return
        mBleGattServer?.clearServices()
        mBleGattServer?.close()
        mServiceRegistered = false
        mRegisteredDevices.clear()
        mCurrentDevice = null
        mOnStatusChangeListener = null
    }
}
