/*
 * Runs an over-the-air firmware upgrade over a classic Bluetooth socket by feeding connection
 * events and incoming bytes into an UpgradeManager. ConnectionListener reacts to socket events: on
 * connect it sets the priority, which picks the upgrade mode, and the MTU, then reports status
 * through onBtDeviceConnection. That method tracks errorCount and posts the manager's
 * serverCallback on the main thread. Incoming data goes to a device-info parser that fills
 * DeviceInfoParser.versions while no OTA state exists, and to the current UpgradeOTAState once one
 * does. Outgoing frames go through BluetoothWriteMode, and release and _cancel tear down
 * callbacks, threads and buffered data.
 */
package org.beldetec.android.ota

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.core.content.ContextCompat
import androidx.work.impl.model.WorkNameDao_Impl

import app.handler.ClassicBluetoothSocket

import com.syretro.nebula.devices.tws.device.StartUpdateCallback
import com.syretro.nebula.devices.tws.device.TwsWQ01OtaHelper
import com.syretro.nebula.librarybase.utils.LogUtil

import java.io.IOException

import oneid.DataListener

import org.beldetec.android.ota.internal.CommunicationMode
import org.beldetec.android.ota.internal.HandleUpgrade
import org.beldetec.android.ota.internal.UpgradeManager
import org.beldetec.android.ota.internal.UpgradeModeBle
import org.beldetec.android.ota.internal.UpgradeOTAState
import org.beldetec.android.ota.utils.WuQiLog

import router.updateUI

import upgrade.DeviceInfoParser

import obrevo.DeviceVersion

/**
 * The listener, the write mode and the cancel and release paths all share these fields. The lazy
 * members are built on first use, so the socket and the upgrade manager do not exist until a
 * connection or priority call touches them.
 */
abstract class BluetoothOTAManager(val context: Context) {
    var bluetoothDevice: BluetoothDevice? = null
    var bluetoothGatt: BluetoothGatt? = null
    var deviceInfo: BleDeviceInfo? = null
    /**
     * Stays null until the first matching connect event creates it, so an earlier _setPriority
     * call records no priority but still swaps the upgrade mode.
     */
    private var config: BluetoothOTAConfigure? = null
    private val TAG: String? = BluetoothOTAManager::class.java.simpleName
    var callback: StartUpdateCallback? = null
    /**
     * One-shot flag that the next connect or disconnect event for the tracked address consumes. It
     * is cleared before the result is reported, so a repeated event cannot report twice.
     */
    var isFromUpgrade = false
    private val btBluetooth: ClassicBluetoothSocket by lazy { ClassicBluetoothSocket(context) }
    private val btConnectCallback: ConnectionListener by lazy { ConnectionListener() }
    private val upgradeManager: UpgradeManager by lazy {
        UpgradeManager(context).apply {
            onSuccess = { bluetoothDevice?.apply {}?.apply {} }
            onFailure = { bluetoothDevice?.apply {}?.apply {}?.run { } }
            // nameDao is built from this manager and the upgrade manager, and the updateUI calls
            // in onRecvData go to it.
            nameDao = WorkNameDao_Impl(this@BluetoothOTAManager, this)
        }
    }
    /**
     * Main-looper handler for the delayed success result; release clears everything queued on it.
     */
    private val handle: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Priority 1 sets initialized to true and 0 sets it to false; any other value leaves it as it
     * was. Every call then installs a new UpgradeModeBle around a new BluetoothWriteMode, with
     * mode 1 when initialized and 0 otherwise.
     */
    fun _setPriority(priority: Int) {
        this.config?.priority = priority
        when (priority) {
            1 -> upgradeManager.initialized = true
            0 -> upgradeManager.initialized = false
        }
        upgradeManager.upgradeHandle = when (upgradeManager.initialized) {
            false -> UpgradeModeBle(BluetoothWriteMode(this), 0)
            else -> UpgradeModeBle(BluetoothWriteMode(this), 1)
        }
    }

    //通道返回连接状态
    fun onBtDeviceConnection(device: BluetoothDevice?, status: Int) {
        // Status maps to errorCount as 0 to -1, 1 to 2, 2 to 3 and 3 to -2; other values change
        // nothing. On a disconnect, _cancel runs only if the previous state was connected
        // (errorCount 3), so a drop while still connecting does not tear down the transfer.
        when (status) {
            0 -> {
                // 断开链接
                if (upgradeManager.errorCount == 3) {
                    _cancel()
                }
                upgradeManager.errorCount = -1
            }

            1 -> upgradeManager.errorCount = 2
            2 -> {
                // 连接成功
                bluetoothDevice = bluetoothDevice
                bluetoothGatt = bluetoothGatt
                upgradeManager.errorCount = 3
                if (!upgradeManager.initialized
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED) {
                    // The 512-byte MTU request happens only in the non-initialized mode and only
                    // when BLUETOOTH_CONNECT is granted; a null bluetoothGatt skips it.
                    bluetoothGatt?.requestMtu(512)
                }
                // The stored device is preferred and the argument is the fallback. release later
                // uses this address as the key for UpgradeOTAState.states.
                upgradeManager.deviceAddress = (bluetoothDevice ?: device)?.address
                Handler(Looper.getMainLooper()).post(upgradeManager.serverCallback)
            }

            3 -> upgradeManager.errorCount = -2
        }
    }

    private inner class ConnectionListener {
        @TargetApi(23)
        /**
         * 设备连通状态
         *
         * @param isConnected 是否连接成功
         */
        fun onConnect(address: String?, isConnected: Boolean) {
            WuQiLog.logI(TAG, "", isConnected, address)

            // Events for any address other than the tracked device are ignored in both branches.
            if (isConnected && address == bluetoothDevice?.address) {
                config = config ?: BluetoothOTAConfigure()
                _setPriority(1)
                val manager = upgradeManager
                // Worked example: _setPriority(1) just made initialized true and config priority
                // 1, so 650 is neither lowered to 223 nor clamped to 512. With priority 0 the
                // result would be 223.
                var mtu = 650
                if (null != config && config!!.priority != 1) {
                    mtu = 223
                }
                if (!manager.initialized && mtu > 512) {
                    mtu = 512
                }
                manager.mtu = mtu
                // An existing file mapper's sender takes the new MTU too, so an active transfer
                // uses the new chunk size.
                manager.fileMapper?.let { it.sender.mtu = mtu }
                onBtDeviceConnection(bluetoothDevice, 2)
                if (isFromUpgrade) {
                    isFromUpgrade = false
                    // The success result reaches the caller one second after the reconnect, on the
                    // main thread.
                    handle.postDelayed(
                        {
                            callback?.resultCallback?.invoke(true)
                        },
                        1000
                    )
                }
            } else if (!isConnected && address == bluetoothDevice?.address) {
                onBtDeviceConnection(bluetoothDevice, 0)
                if (isFromUpgrade) {
                    isFromUpgrade = false
                    // A disconnect during an upgrade reconnect reports failure, and that also
                    // releases the shared helper instance.
                    setOnErrorAction(BaseError(-103, "", 0))
                }
            }
        }

        /**
         * Data is dropped when it comes from another address or when any link in the handle, mode
         * and listener chain is missing. The cast to HandleUpgrade throws if the owner is of
         * another type.
         */
        fun onRecvData(address: String?, data: ByteArray) {
            if (address != bluetoothDevice?.address) return
            val upgradeHandle = upgradeManager.upgradeHandle ?: return
            val mode = upgradeHandle.communicationMode as CommunicationMode? ?: return
            val listener = mode.listener ?: return
            val owner = listener.owner as HandleUpgrade
            val otaState = owner.otaState as UpgradeOTAState?
            if (otaState == null) {
                val infoListener = owner.infoListener as DataListener? ?: return
                WuQiLog.writeLogI("UpgradeManager", "deviceInfo receiveOriginalData ")
                // 去掉帧头帧尾
                val payload = if (data.size >= 4
                    && data.copyOfRange(0, 3).contentEquals(byteArrayOf())
                    && data.copyOfRange(data.size - 1, data.size).contentEquals(byteArrayOf())) {
                    data.copyOfRange(3, data.size - 1)
                } else {
                    byteArrayOf(0, 0, 0, 0)
                }
                // 两字节大端长度
                val lengthBytes = payload.copyOfRange(2, 4)
                var length = 0
                for (index in 0 until 2) {
                    val shift = (1 - index) shl 3
                    length = (((lengthBytes[index].toLong() shl shift) and (255L shl shift)) or length.toLong()).toInt()
                }
                // A body shorter than the declared length is dropped without parsing.
                if (length + 4 > payload.size) return
                val body = payload.copyOfRange(4, length + 4)
                // 解析设备信息中的版本字段
                DeviceInfoParser.index = 0
                var parsed = false
                // The body must start with a zero byte. Skipping it and the count byte puts the
                // first item at offset 2.
                if (body.size >= 2 && body.copyOfRange(0, 1)[0].toInt() == 0) {
                    DeviceInfoParser.index++
                    val itemCount = body.copyOfRange(DeviceInfoParser.index, DeviceInfoParser.index + 1)[0]
                    DeviceInfoParser.index++
                    while (true) {
                        val start = DeviceInfoParser.index
                        if (start >= length) {
                            parsed = true
                            break
                        }
                        val itemLength = body.copyOfRange(start, start + 1)[0]
                        DeviceInfoParser.index = start + 1
                        if (itemLength < 0 || DeviceInfoParser.index + itemLength > body.size) {
                            break
                        }
                        val item = body.copyOfRange(DeviceInfoParser.index, DeviceInfoParser.index + itemLength)
                        DeviceInfoParser.index += itemLength
                        if (item.size <= 1) {
                            break
                        }
                        if (item.copyOfRange(0, 1)[0].toInt() == 0) {
                            // A 3-byte item holds one 16-bit value; for example, 00 01 02 stores
                            // "258" in versions[0].
                            if (item.size == 3) {
                                val valueBytes = item.copyOfRange(1, 3)
                                var value = 0
                                for (index in 0 until 2) {
                                    val shift = (1 - index) shl 3
                                    value = (value.toLong() or ((valueBytes[index].toLong() shl shift) and (255L shl shift))).toInt()
                                }
                                DeviceInfoParser.versions[0] = value.toString()
                                continue
                            }
                            // A 5- or 6-byte item fills versions[0] and versions[1] from two
                            // 16-bit fields. A sixth byte goes to versions[2] as a signed decimal,
                            // so 0x80 becomes "-128". Items of other sizes are skipped.
                            if (item.size != 5 && item.size != 6) {
                                continue
                            }
                            DeviceInfoParser.versions[0] = WuQiLog.unIntFrom2Bytes(item.copyOfRange(1, 3)).toString()
                            DeviceInfoParser.versions[1] = WuQiLog.unIntFrom2Bytes(item.copyOfRange(3, 5)).toString()
                            if (item.size == 6) {
                                DeviceInfoParser.versions[2] = item[5].toString()
                            }
                        }
                    }
                }
                // Versions are published only after a complete parse, through the owning
                // UpgradeManager's nameDao.
                val versions = if (parsed) DeviceInfoParser.versions else null
                if (versions != null) {
                    (infoListener.owner as UpgradeManager).nameDao?.updateUI(100018, DeviceVersion(versions))
                }
            } else {
                WuQiLog.writeLogE("UpgradeOTAState", "receiveOriginalData:", data.size, " -> ", data)
                otaState.upgradeManager.frameCodec
                val payload = if (data.size >= 4
                    && data.copyOfRange(0, 3).contentEquals(byteArrayOf())
                    && data.copyOfRange(data.size - 1, data.size).contentEquals(byteArrayOf())) {
                    data.copyOfRange(3, data.size - 1)
                } else {
                    null
                }
                // A framed reply goes to the OTA state machine; an unframed one triggers a UI
                // update with a single empty string instead.
                if (payload != null) {
                    otaState.receiveDeblockingResponse(payload)
                } else {
                    otaState.upgradeManager.nameDao?.updateUI(200000, arrayOf(""))
                }
            }
        }
    }

    /**
     * Runs only when a callback is set. It reports false, then releases the helper's static
     * manager and clears it, so later errors report nothing.
     */
    fun setOnErrorAction(error: BaseError) {
        callback?.apply {
            LogUtil.i(
                TwsWQ01OtaHelper.TAG + " startUpdate onFailure errorCode:"
                        + error.code + " errorMsg:" + error.message + " "
            )
            resultCallback.invoke(false)
            TwsWQ01OtaHelper.bluetoothOTAManager?.release()
            TwsWQ01OtaHelper.bluetoothOTAManager = null
        }
    }

    /**
     * Drops the callback and the success and failure hooks so late events report nothing. It also
     * removes this device's state entry (or "Global") and cancels the job and queued main-thread
     * work; it does not close the socket.
     */
    fun release() {
        callback = null
        val manager = upgradeManager
        Handler(Looper.getMainLooper()).removeCallbacks(manager.serverCallback)
        manager.onFailure = null
        manager.onSuccess = null
        UpgradeOTAState.states.remove(manager.deviceAddress ?: "Global")
        manager.job?.cancel(null)
        handle.removeCallbacksAndMessages(null)
    }

    /**
     * Disconnects first, then cancels the state and stops the resend thread. If a file was active,
     * it resets the mapper offset and sender position to 0 and empties the pending and sent
     * buffers so the next attempt starts from the beginning of the file.
     */
    fun _cancel() {
        btBluetooth.disconnect()
        val manager = upgradeManager
        WuQiLog.writeLogI(
            "UpgradeManager",
            *arrayOf(
                "\u8fdb\u5165cancel()\u65b9\u6cd5 \u5f53\u524d\u6587\u4ef6:",
                manager.currentFile,
            )
        )
        manager.state?.cancel()
        manager.reSendCheckThread?.interrupt()
        manager.reSendCheckThread = null
        WuQiLog.writeLogI("UpgradeManager", "")
        if (manager.currentFile != null) {
            manager.fileMapper?.let { mapper ->
                WuQiLog.writeLogE("UpgradeFileMapper", "upgradeFileMapper.cancel()")
                mapper.offset = 0L
                val sender = mapper.sender
                sender.position = 0
                val senderManager = sender.upgradeManager
                senderManager.tempDataHolder.pendingData.clear()
                senderManager.tempDataHolder.sentData.clear()
            }
        }
    }

    /**
     * Writes happen under the socket's writeLock so concurrent frames do not interleave. The
     * result is null when not connected, which reports neither success nor failure, and false
     * after an IOException, which calls onWriteFail. The 3 ms sleep after every write blocks the
     * calling thread to pace frames.
     */
    @SuppressLint("MissingPermission")
    private class BluetoothWriteMode(val manager: BluetoothOTAManager) : CommunicationMode() {
        override fun write(data: ByteArray) {
            val b: Boolean? = if (manager.btBluetooth.connected) {
                val socket = manager.btBluetooth
                var written = false
                if (socket.connected) {
                    synchronized(socket.writeLock) {
                        try {
                            WuQiLog.writeLogD("ClassicBluetoothSocket", "--bt write--", data.size)
                            val outputStream = socket.socket.outputStream
                            outputStream.write(data)
                            outputStream.flush()
                            written = true
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                written
            } else null
            SystemClock.sleep(3)
            when (b) {
                true -> manager.upgradeManager.state?.onWriteSuccess()
                false -> manager.upgradeManager.state?.onWriteFail()
            }
        }
    }
}
