/*
 * Scans for BLE advertisements carrying service data under a fixed UUID, parses vendor, product
 * and discriminator fields out of them, and connects to a chosen device over GATT for the CHIP
 * platform's Android BLE manager. Scan results travel from the ScanCallback into a shared flow,
 * then into a collector coroutine started by startBleScan, which parses each record, drops repeats
 * by mac and hands new devices to the caller's suspending callback. The collector job, scanner,
 * seen-device list, current GATT and connection id are object-wide state, so a new scan cancels
 * the previous collector and stopBleScan cancels it and clears the list. connect suspends until
 * the link is up, services are discovered and the MTU is negotiated, then registers the GATT with
 * the platform BLE manager, which later reports closure through the installed BleCallback.
 */
package com.syretro.nebula.devices.matter.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.pm.PackageManager
import android.os.ParcelUuid

import androidx.core.content.ContextCompat

import chip.devicecontroller.ChipDeviceController
import chip.platform.AndroidBleManager
import chip.platform.AndroidChipPlatform
import chip.platform.BleCallback
import chip.platform.ChipMdnsCallbackImpl
import chip.platform.DiagnosticDataProviderImpl
import chip.platform.NsdManagerServiceBrowser
import chip.platform.NsdManagerServiceResolver
import chip.platform.PreferencesConfigurationManager
import chip.platform.PreferencesKeyValueStoreManager

import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil

import java.util.UUID

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.buffer

object BleUtil {
    private const val TAG: String = "matter"

    /**
     * Looked up only on the first startBleScan; connect reads it too, so calling connect before
     * any scan never reaches getRemoteDevice and ends at its 10-second timeout with null.
     */
    private var mAdapter: BluetoothAdapter? = null
    private var mBluetoothManager: BluetoothManager? = null
    /**
     * Set by connect after a completed handshake and closed by the CHIP connection-closed
     * callback; that callback does not set it back to null.
     */
    var mBluetoothGatt: BluetoothGatt? = null
    private var mBLEScanner: BluetoothLeScanner? = null
    /**
     * Id returned by the platform BLE manager's addConnection for the current GATT, set back to 0
     * once the CHIP side reports the link closed or removed.
     */
    var connectionId: Int = 0

    /**
     * Replay 1 plus one extra slot with DROP_LATEST: the scan callback never blocks on emit, and
     * when both slots are full while the collector is busy, the incoming result is discarded
     * rather than an older one.
     */
    private val mBleFlow =
        MutableSharedFlow<ScanResult>(1, 1, BufferOverflow.DROP_LATEST)

    /**
     * Devices already handed to the scan callback, compared by mac; cleared on each start and
     * stop, so a device is reported at most once per scan session.
     */
    private val mMatterEntityList = mutableListOf<MatterExtraEntity>()

    /**
     * Collector coroutine of the current scan; replaced by each startBleScan and cancelled by
     * stopBleScan or by a missing scan permission.
     */
    private var job: Job? = null

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun startBleScan(
        context: Context,
        vendorId: Int?,
        isAll: Boolean?,
        callback: suspend (MatterExtraEntity) -> Unit
    ) {
        LogUtil.i("ble# startScan")
        mMatterEntityList.clear()

        // Only one collector is kept: the previous scan's collector is cancelled before the new
        // one is launched, so results are not parsed twice.
        job?.cancel()
        job = CoroutineScope(GlobalValue.mDispatcher).launch {
            // Drops the result replayed from an earlier scan so the new collector starts with
            // fresh advertisements only.
            mBleFlow.resetReplayCache()
            // A capacity of -1 is Channel.CONFLATED, so if parsing or the suspending callback
            // falls behind, intermediate results are skipped and only the newest is taken next.
            mBleFlow.buffer(-1).collect { scanResult ->
                LogUtil.i("ble# collect:$scanResult")

                val matterEntity: MatterExtraEntity? = scanResult.scanRecord?.bytes?.let {
                    val expectedLength = 14

                    // Bytes up to index 13 are read below, so a shorter record would index out of
                    // bounds.
                    if (it.size < expectedLength) {
                        LogUtil.i("Dropping BLE ad with record length ${it.size} (expected $expectedLength)")
                        return@let null
                    }

                    val dataRecord = (it[3])
                    // Byte is signed, so a length byte of 0x80 or above reads as negative and is
                    // rejected by this test as well.
                    if (dataRecord < 10) {
                        LogUtil.i("Dropping BLE ad with data length [$dataRecord] (expected >= 10)")
                        return@let null
                    }

                    // little-endian 16-bit fields of the advertisement
                    val discriminator = ((it[10].toInt() and 0xff) or (it[11].toInt() shl 8)) and 0xffff
                    // Vendor comes from bytes 8-9, discriminator from 10-11, product from 12-13;
                    // the high byte is sign-extended by toInt, so the final and 0xffff is needed:
                    // low 0x34 and high 0xF1 give 0x34 or 0xFFFFF100, masked to 0xF134.
                    val productId = ((it[12].toInt() and 0xff) or (it[13].toInt() shl 8)) and 0xffff
                    val vendorId = ((it[8].toInt() and 0xff) or (it[9].toInt() shl 8)) and 0xffff

                    // Builds the entity with id 0 and the three trailing fields null, then wraps
                    // it with the scan result's device address.
                    MatterEntity(
                        0L,
                        scanResult.device.name,
                        discriminator,
                        productId,
                        vendorId,
                        null,
                        null,
                        null
                    ).let { matterEntity ->
                        matterEntity.productDeviceId()

                        MatterExtraEntity(
                            scanResult.device.address,
                            null,
                            null,
                            matterEntity
                        )
                    }
                }

                if (matterEntity != null) {
                    LogUtil.i("ble# matterEntity:${matterEntity}")
                    // With CALLBACK_TYPE_ALL_MATCHES a device is reported repeatedly, so only the
                    // first parsed result per mac is kept and passed on.
                    val tempMatter = mMatterEntityList.find { it.mac == matterEntity.mac }
                    if (tempMatter == null) {
                        mMatterEntityList.add(matterEntity)
                        LogUtil.i("ble# matterEntity:${matterEntity}")
                        // The callback suspends inside the collector, so the next scan result is
                        // not processed until it returns.
                        callback.invoke(matterEntity)
                    }
                }
            }
        }

        // The collector is already launched at this point, so on a missing permission it is
        // cancelled again and no scan starts.
        if (!BlePermissionUtil.checkHasBleScanConnectPermission()) {
            LogUtil.e("ble# BLUETOOTH_SCAN is no granted")
            job?.cancel()
            return
        }

        // Manager, adapter and scanner are fetched once and reused by later scans and by connect.
        if (mBluetoothManager == null) {
            mBluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            mAdapter = mBluetoothManager!!.adapter
            mBLEScanner = mAdapter?.bluetoothLeScanner
        }

        val serviceDataMatch: ByteArray?
        if (vendorId != null) {
            // Match bytes are 0, then the low byte and the next byte of vendorId and 0xfff; e.g.
            // vendorId 0x1234 masks to 0x234, giving 0x00, 0x34, 0x02. Without a vendorId the
            // match is a single zero byte.
            val array = intArrayOf(
                0,
                vendorId and 0xfff,
                (vendorId and 0xfff) shr 8
            )
            serviceDataMatch = array.map { it.toByte() }.toByteArray()

        } else {
            serviceDataMatch = byteArrayOf(0)
        }

        // A mask bit of 1 means that bit of the device's service data must equal the match: true
        // ignores the second byte and compares the first and third, false compares all three, and
        // null gives one zero mask byte that requires nothing.
        val serviceDataMask: ByteArray?
        if (isAll == null) {
            serviceDataMask = byteArrayOf(0)
        } else {
            val array = when (isAll) {
                true -> intArrayOf(0xff, 0x00, 0xff)
                false -> intArrayOf(0xff, 0xff, 0xff)
            }
            serviceDataMask = array.map { it.toByte() }.toByteArray()
        }

        // Scanning starts on a separate coroutine, so startBleScan returns before the scanner is
        // running.
        CoroutineScope(GlobalValue.mDispatcher).launch {
            LogUtil.i("ble# startScan CoroutineScope")
            // A known but disabled adapter aborts; if no adapter was found, mBLEScanner is null
            // too and startScan below does nothing.
            if (mAdapter != null && mAdapter?.isEnabled == false) {
                LogUtil.e("ble# adapter is not Enabled")
                return@launch
            }

            // Only advertisements with service data under this UUID that pass the match and mask
            // above are reported to mCallback.
            val scanFilter = ScanFilter.Builder().run {
                setServiceData(
                    ParcelUuid(UUID.fromString("0000FFF6-0000-1000-8000-00805F9B34FB")),
                    serviceDataMatch,
                    serviceDataMask
                )
                build()
            }

            val scanSettings = ScanSettings.Builder().run {
                setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                // ALL_MATCHES reports every matching advertisement, not just the first per device,
                // which is why the collector deduplicates.
                setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                build()
            }

            mBLEScanner?.startScan(listOf(scanFilter), scanSettings, mCallback)
        }
    }

    @JvmStatic
    @SuppressLint("MissingPermission")
    fun stopBleScan(context: Context) {
        LogUtil.i("ble# stopScan")
        // Checks BLUETOOTH_SCAN directly rather than through BlePermissionUtil; without it the
        // method returns before stopping the scanner, clearing the list or cancelling the
        // collector.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_SCAN
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            LogUtil.e("BLUETOOTH_SCAN is no granted")
            return
        }

        // An IllegalStateException from stopScan is logged so the list clear and job cancel below
        // still run.
        try {
            mBLEScanner?.stopScan(mCallback)
        } catch (error: IllegalStateException) {
            LogUtil.i("error:$error")
        }

        mMatterEntityList.clear()
        job?.cancel()
    }

    // connect ble device
    @SuppressLint("MissingPermission")
    suspend fun connect(application: Application, mac: String): BluetoothGatt? {
        LogUtil.i("$TAG# ble connect mac:$mac")

        // Without BLUETOOTH_CONNECT the method returns null at once instead of waiting for the
        // timeout.
        if (ContextCompat.checkSelfPermission(
                application,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return null
        }

        // The CHIP platform is created once and shared through ChipClient; the JNI library is
        // loaded before constructing it, and later connects reuse the same platform and its BLE
        // manager.
        if (ChipClient.androidPlatform == null) {
            ChipDeviceController.loadJni()

            ChipClient.androidPlatform =
                AndroidChipPlatform(
                    AndroidBleManager(),
                    PreferencesKeyValueStoreManager(application),
                    PreferencesConfigurationManager(application),
                    NsdManagerServiceResolver(application),
                    NsdManagerServiceBrowser(application),
                    ChipMdnsCallbackImpl(),
                    DiagnosticDataProviderImpl(application)
                )
        }
        val platform = ChipClient.androidPlatform

        // The handshake must finish within 10 seconds; on timeout the coroutine is cancelled,
        // invokeOnCancellation disconnects and closes the half-open GATT, and gatt is null.
        // Anything that never reaches onMtuChanged, such as a failed connection state, also ends
        // here.
        val gatt = withTimeoutOrNull(10_000L) {
            suspendCancellableCoroutine<BluetoothGatt?> { continuation ->
                var newGatt: BluetoothGatt? = null
                mAdapter?.getRemoteDevice(mac)?.apply {
                    newGatt = connectGatt(
                        application,
                        false,
                        object : BluetoothGattCallback() {

                            // Every GATT event is forwarded to the platform BLE manager's own
                            // callback so the CHIP stack sees the same traffic; the overrides add
                            // logging and drive the handshake.
                            private val wrappedCallback = platform.bleManager.callback

                            override fun onConnectionStateChange(
                                gatt: BluetoothGatt?,
                                status: Int,
                                newState: Int
                            ) {
                                super.onConnectionStateChange(gatt, status, newState)
                                LogUtil.i("$TAG# ${gatt?.device?.name}.onConnectionStateChange status = $status, newState=$newState")
                                wrappedCallback.onConnectionStateChange(gatt, status, newState)

                                // First handshake step: only a successful connection triggers
                                // service discovery; every other state change is just forwarded.
                                if (newState == BluetoothGatt.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                                    LogUtil.i("$TAG# onConnectionStateChange, Discovering Services...")
                                    gatt?.discoverServices()
                                }
                            }

                            override fun onMtuChanged(gatt: BluetoothGatt?, mtu: Int, status: Int) {
                                LogUtil.i("$TAG# ${gatt?.device?.name}.onMtuChanged: connecting to CHIP device")
                                super.onMtuChanged(gatt, mtu, status)
                                wrappedCallback.onMtuChanged(gatt, mtu, status)

                                // Final step: the MTU result resumes connect with the gatt
                                // whatever its status; the isActive check stops a later MTU
                                // change, or one after cancellation, from resuming a finished
                                // continuation, which would throw.
                                if (continuation.isActive) {
                                    continuation.resume(gatt)
                                }
                            }

                            override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
                                LogUtil.i("$TAG# ${gatt?.device?.name}.onServicesDiscovered status = $status")
                                wrappedCallback.onServicesDiscovered(gatt, status)
                                LogUtil.i("$TAG# onServicesDiscovered, Services Discovered")
                                // Second step: once discovery reports back, a 247-byte MTU is
                                // requested whatever the discovery status, and the answer arrives
                                // in onMtuChanged.
                                gatt?.requestMtu(247)
                            }

                            override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
                                LogUtil.i("$TAG# ${gatt.device.name}.onReliableWriteCompleted: $status")
                                wrappedCallback.onReliableWriteCompleted(gatt, status)
                            }

                            override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
                                LogUtil.i("$TAG# ${gatt.device.name}.onReadRemoteRssi: $rssi -> $status")
                                wrappedCallback.onReadRemoteRssi(gatt, rssi, status)
                            }

                            override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                                LogUtil.i("$TAG# ${gatt.device.name}.onDescriptorRead: ${descriptor.uuid} -> $status")
                                wrappedCallback.onDescriptorRead(gatt, descriptor, status)
                            }

                            override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
                                LogUtil.i("$TAG# ${gatt.device.name}.onDescriptorWrite: ${descriptor.uuid} -> $status")
                                wrappedCallback.onDescriptorWrite(gatt, descriptor, status)
                            }

                            override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
                                LogUtil.i("${gatt.device.name}.onCharacteristicChanged: ${characteristic.uuid}")
                                // Exceptions from the wrapped handler are caught and logged here,
                                // unlike the other forwards, so they do not propagate out of the
                                // GATT callback.
                                runCatching {
                                    wrappedCallback.onCharacteristicChanged(gatt, characteristic)
                                }.apply {
                                    onFailure { error ->
                                        error.run {
                                            LogUtil.e("onCharacteristicChanged error:${this}")
                                        }
                                    }
                                }
                            }

                            override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
                                LogUtil.i("${gatt.device.name}.onCharacteristicRead: ${characteristic.uuid} -> $status")
                                wrappedCallback.onCharacteristicRead(gatt, characteristic, status)
                            }

                            override fun onCharacteristicWrite(
                                gatt: BluetoothGatt,
                                characteristic: BluetoothGattCharacteristic,
                                status: Int
                            ) {
                                LogUtil.i("${gatt.device.name}.onCharacteristicWrite: ${characteristic.uuid} -> $status")
                                wrappedCallback.onCharacteristicWrite(gatt, characteristic,status)
                            }
                        }
                    )
                }

                // Registered after connectGatt so it can reach the new gatt; it runs on timeout or
                // caller cancellation, not after a normal resume.
                continuation.invokeOnCancellation {
                    LogUtil.i("ble# invokeOnCancellation")
                    newGatt?.disconnect()
                    newGatt?.close()
                }
            }
        }

        if (gatt == null) {
            return null
        }
        // Only a completed handshake replaces the stored gatt and registers it with the platform,
        // which returns the id kept in connectionId.
        mBluetoothGatt = gatt
        connectionId = platform.bleManager.addConnection(mBluetoothGatt)

        // Assigned on every successful connect, so the handlers installed always act on the most
        // recently stored gatt.
        platform.bleManager.bleCallback = object : BleCallback {
            override fun onNotifyChipConnectionClosed(status: Int) {
                LogUtil.i("$TAG# onNotifyChipConnectionClosed:$status")
                if (ContextCompat.checkSelfPermission(
                        application,
                        Manifest.permission.BLUETOOTH_CONNECT
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
                // Closes whichever gatt is stored when the CHIP side reports closure, then clears
                // the id; without BLUETOOTH_CONNECT neither happens.
                mBluetoothGatt?.close()
                connectionId = 0
            }

            override fun onCloseBleComplete(connId: Int) {
                // Removes the connection by the id the manager passes in, which is not read from
                // connectionId.
                platform.bleManager.removeConnection(connId)
                connectionId = 0
                LogUtil.i("$TAG# onCloseBleComplete")
            }
        }

        return mBluetoothGatt
    }

    /**
     * As a property of the object it is initialized when BleUtil is first used, before any method
     * runs, so the earlier methods can refer to it; start and stop pass this same instance, which
     * stopScan needs to find the running scan.
     */
    private val mCallback: ScanCallback = @SuppressLint("MissingPermission")
    object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            super.onScanResult(callbackType, result)
            LogUtil.i("ble# callbackType:${callbackType}  result:${result}")
            result?.apply {
                // With DROP_LATEST the flow never suspends or rejects an emit, so res is true even
                // when a full buffer discards this result.
                val res = mBleFlow.tryEmit(this)

                LogUtil.i("ble# res:${res}")
            }
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
            // Scan failures are only logged; the collector keeps waiting and the caller's callback
            // is never invoked for them.
            LogUtil.e("onScanFailed:${errorCode}")
        }
    }

}
