/*
 * Scans for BLE advertisements through either the platform BluetoothLeScanner or the Kolun scanner
 * service, decodes each result's manufacturer data (company id 0x0942) or service data into a
 * DeviceInfo, filters it, reports it to the caller and can auto-connect the matched device.
 * startScanAndConnect stores the filter, the result callback and the auto-connect flag in fields,
 * and analysisScanResult reads them for every incoming result. Phone/TV matches become a
 * DeviceWifiWithBle and watch/band/ring matches become a DeviceBleWatch, which connect later
 * drives. resetScan runs on stopScan, on a scan failure or when the adapter turns off; it stops
 * scanning and clearBuf wipes all session fields, so setIsNeedAllScanResult and
 * setWifiConnectEventCallback must be set again before each new scan. The constructor registers an
 * adapter-state receiver that only unregisterBleScanReceiver removes.
 */
package com.obrevo.protocol.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcel
import android.os.ParcelUuid
import android.os.RemoteException

import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.util.KolunLog
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.ble.spec.DeviceBleWatch
import com.obrevo.protocol.ble.spec.DeviceWifiWithBle
import com.obrevo.protocol.nfbd.TranFileTransferController
import com.obrevo.protocol.nfbd.TranssionBleFactory
import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil

import java.util.ArrayList
import java.util.Locale
import java.util.UUID

import prirovan.KolunScannerManager

import quavivik.BaseBleDevice

/**
 * 手机扫描并且自动连接手表/蓝牙设备
 */
class BleScanTool(val mContext: Context) {
    /**
     * Each phone or TV result that passes the filter replaces this field, so it holds the latest
     * match; connect refuses phone/TV connections while it is null, and clearBuf drops it.
     */
    var mDeviceWifiWithBle: DeviceWifiWithBle? =
        null //手机/电视广播蓝牙智能设备时，记录的设备
    /**
     * Each watch, band or ring result that passes the filter replaces this field; connect only
     * calls connect() on it, and clearBuf drops it.
     */
    var mDeviceBleWatch: DeviceBleWatch? = null //手表/手环广播蓝牙智能设备时，记录的设备
    /**
     * The status listener installed by connect invokes this with every Wi-Fi status it receives.
     * clearBuf nulls it on every resetScan, so it must be set again for each scan session.
     */
    var mWifiConnectEventCallback: ((result: EWifiConnectStatus?) -> Unit)? =
        null //TV/Phone Wifi状态回调

    //文件传输控制器
    @JvmField
    var mFileTransferController: TranFileTransferController? = null

    /**
     * When true, analysisScanResult skips all filtering, device creation and auto-connect and
     * reports every result, and startScanAndConnect builds an unconstrained ScanFilter. clearBuf
     * resets it to false.
     */
    private var mIsNeedAllScanResult: Boolean = false
    /**
     * The init block replaces this with the BluetoothManager adapter; stopScan, resetScan,
     * isAdapterEnabled and getAdapterAddress read it, and setBluetoothAdapter can swap it.
     */
    private var mBluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()

    /**
     * This is the 16-bit UUID 0xFD35 expanded with the Bluetooth base UUID. Only the system
     * ScanFilter uses it; the parser reads service data under BaseBleDevice.SERVICE_UUID instead.
     */
    private val SERVICE_UUID: UUID =
        UUID.fromString("0000FD35-0000-1000-8000-00805f9b34fb") //扫描服务的UUID
    /**
     * The same list goes to both the system scanner and the Kolun binder call. Each
     * startScanAndConnect appends one filter, and only clearBuf empties the list.
     */
    private var mFilterList = ArrayList<ScanFilter>()

    /**
     * The system path fetches this lazily and clearBuf nulls it, so every scan fetches a fresh
     * scanner. resetScan calls stopScan only while it is non-null.
     */
    private var mBluetoothScanner: BluetoothLeScanner? = null
    /**
     * Kept only so that unregisterBleScanReceiver can remove the receiver that init registered.
     */
    private var mBluetoothReceiver: BroadcastReceiver? = null

    /**
     * 是否使用昆仑桥的API
     */
    var mIsUseKunlunApi: Boolean = false

    /**
     * 是否为PC的蓝牙扫描
     */
    var mIsPcBleScan: Boolean = false

    /**
     * startScanAndConnect sets this once the Bluetooth checks pass, before the filter check, and
     * clearBuf clears it; getScanningState returns it.
     */
    private var mBluetoothScanning: Boolean = false
    /**
     * analysisScanResult reads productSubTypeList, macAddress and minRssi from it. While it is
     * null and all results are not requested, no result is reported at all.
     */
    private var mBleScanFilter: BleScanFilter? = null
    /**
     * When true, every result that passes the filter also calls connect; clearBuf resets it.
     */
    private var mIsNeedAutoConnect: Boolean = false
    /**
     * Receives the raw ScanResult and the parsed DeviceInfo. In filtered mode it is called only
     * after all filter steps pass.
     */
    private var mBleScanCallback: ((result: ScanResult, deviceInfo: DeviceInfo) -> Unit)? = null

    /**
     * 默认扫描设置：低延迟模式
     */
    private val mScanSettings: ScanSettings = ScanSettings.Builder().setScanMode(
        ScanSettings.SCAN_MODE_LOW_LATENCY
    ).build()

    /**
     * registerBleScanReceiver runs first, so adapter-off events can reach resetScan from
     * construction on; the adapter field is then replaced with the BluetoothManager instance.
     */
    init {
        registerBleScanReceiver()
        mBluetoothAdapter = (mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
    }

    /**
     * 昆仑桥提供的扫描结果回调接口
     */
    private val mKolunScanCallback = object : ScanCallback() {

        // This callback has no batch override, so only single results reach the parser; it drops
        // null results here.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if (result != null) {
                analysisScanResult(result)
            }
        }

        // After every failure code is logged, the flow falls through to resetScan, so nothing
        // further is reported until startScanAndConnect is called again.
        override fun onScanFailed(errorCode: Int) {
            when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED ->
                    LogUtil.i("Fails to start scan as BLE scan with the same settings is already started by the app.")

                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED ->
                    LogUtil.i("Fails to start scan as app cannot be registered.")

                SCAN_FAILED_INTERNAL_ERROR ->
                    LogUtil.i("Fails to start scan due an internal error")

                SCAN_FAILED_FEATURE_UNSUPPORTED ->
                    LogUtil.i("Fails to start power optimized scan as this feature is not supported.")

                else -> LogUtil.e("Fails to start scan. error code:$errorCode")
            }
            // Reason BLUETOOTH_STOP_SCAN stops whichever scanner is active and then clears the
            // filter, the callback and the device fields.
            resetScan(BLUETOOTH_STOP_SCAN)
        }
    }

    /**
     * 系统提供的扫描结果回调接口
     */
    private val mScanCallback = object : ScanCallback() {

        // Null results are passed through, and analysisScanResult returns on them at once.
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            analysisScanResult(result)
        }

        // Each batched result follows the same path as a single result; a null or empty list is
        // ignored.
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            if (results != null && results.isNotEmpty()) {
                LogUtil.i("BatchScanResults detected")
                for (result in results) {
                    analysisScanResult(result)
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            when (errorCode) {
                SCAN_FAILED_ALREADY_STARTED ->
                    LogUtil.i("Fails to start scan as BLE scan with the same settings is already started by the app.")

                SCAN_FAILED_APPLICATION_REGISTRATION_FAILED ->
                    LogUtil.i("Fails to start scan as app cannot be registered.")

                SCAN_FAILED_INTERNAL_ERROR ->
                    LogUtil.i("Fails to start scan due an internal error")

                SCAN_FAILED_FEATURE_UNSUPPORTED ->
                    LogUtil.i("Fails to start power optimized scan as this feature is not supported.")

                else -> LogUtil.e("Fails to start scan. error code:$errorCode")
            }
            // Same as the Kolun failure path: the scan session is torn down and all stored state
            // is cleared.
            resetScan(BLUETOOTH_STOP_SCAN)

        }
    }

    /**
     * 分析扫描结果
     */
    fun analysisScanResult(result: ScanResult?) {
        //根据蓝牙广播不同来判断设备类型
        if (result == null) {
            // Null results are dropped before parsing, so no callback fires for them.
            return
        }


        // Returns null for anything that is not a recognised advertisement; what happens next
        // depends on mIsNeedAllScanResult.
        val deviceInfo = analysisBroadcast(result)
        // In all-results mode the filter, the device objects and auto-connect are bypassed
        // entirely.
        if (mIsNeedAllScanResult) { //如果需要返回所有的扫描结果
            // Unparsed advertisements still reach the caller with subtype and brand -1, equal to
            // PRODUCT_SUB_TYPE_UNKNOWN and PRODUCT_BRAND_NAME_UNKNOWN, and with null model and
            // MAC.
            val callbackDeviceInfo = deviceInfo ?: DeviceInfo(-1, -1, null, null, false, null)
            if (mBleScanCallback == null) {
                LogUtil.w("mBleScanCallback is null")
            } else {
                mBleScanCallback?.invoke(result, callbackDeviceInfo)
            }
            LogUtil.i("need all ble scan result, now call back result")
        } else {
            // In filtered mode a result that cannot be parsed is never reported.
            if (deviceInfo != null) {
                val productSubType: Byte =
                    deviceInfo.productSubType //设备的类型，可以通过上面的分析得到；
                // Checks run in this order: subtype, then MAC, then RSSI, and the first mismatch
                // returns. No device object is created or connected unless all of them pass.
                if (mBleScanFilter != null) {
                    // startScanAndConnect returns early when this list is null and all results are
                    // not requested, so in a running filtered scan the subtype check normally
                    // applies.
                    if (mBleScanFilter?.productSubTypeList != null) {
                        //首先按照设备类型来过滤
                        if (!(mBleScanFilter?.productSubTypeList
                                ?: emptyList<Byte>()).contains(productSubType)
                        ) {
                            if (showBleScanResult) {
                                LogUtil.e("productSubType:$productSubType not match")
                            }
                            return
                        }

                        if (showBleScanResult) {
                            LogUtil.i("SubTypeMatched")
                        }
                    }
                    //匹配目标mac地址
                    if (mBleScanFilter?.macAddress != null) {
                        // This is an exact, case-sensitive String comparison with the platform
                        // address, which Android formats as upper-case colon-separated hex, so the
                        // filter MAC must use that form.
                        if (result.device.address != mBleScanFilter?.macAddress) {
                            if (showBleScanResult) {
                                LogUtil.e("macAddress:${result.device.address} targetMacAddress:${mBleScanFilter?.macAddress} not match")
                            }
                            return
                        }

                        if (showBleScanResult) {
                            LogUtil.i("MacAddressMatched")
                        }
                    }
                    //如果没设置过滤rssi（-100），那就不用考虑rssi
                    if (mBleScanFilter?.minRssi != -100) {
                        if (result.rssi < (mBleScanFilter?.minRssi ?: -20)) {
                            //如果无法达到蓝牙广播的rssi值，那么不需要处理此设备
                            if (showBleScanResult) {
                                LogUtil.e("rssi:${result.rssi} minRssi:${mBleScanFilter?.minRssi} not match")
                            }
                            return
                        }

                        if (showBleScanResult) {
                            LogUtil.i("RssiMatched")
                        }
                    }

                    if (showBleScanResult) {
                        LogUtil.i("FilterAllMatched")
                    }
                    //初始化与手机通信的设备实体
                    if ((productSubType == PRODUCT_SUB_TYPE_PHONE) ||
                        (productSubType == PRODUCT_SUB_TYPE_TV)
                    ) {
                        if (result.device != null) {
                            mDeviceWifiWithBle = DeviceWifiWithBle(result.device.address, mContext)
                        }
                    } else if (
                        (productSubType == PRODUCT_SUB_TYPE_WATCH) ||
                        (productSubType == PRODUCT_SUB_TYPE_BAND) ||
                        (productSubType == PRODUCT_SUB_TYPE_RING_WATCH)
                    ) {
                        if (result.device != null) {
                            mDeviceBleWatch = DeviceBleWatch(result.device.address, mContext)
                        }
                    }
                    if (mBleScanCallback == null) {
                        LogUtil.w("mBleScanCallback is null")
                    }
                    // The caller is told of the match before any auto-connect begins.
                    mBleScanCallback?.invoke(result, deviceInfo)
                    //如果设置了自动连接，直接发起连接
                    if (mIsNeedAutoConnect == true) {
                        LogUtil.i("auto connect, now auto connect ble....")
                        connect(
                            mIsNeedAutoConnect, deviceInfo, result,
                            null, null
                        )
                    }
                }
            } else {
                LogUtil.i("deviceInfo is null, continue scan......")
            }
        }
    }

    /**
     * 蓝牙广播分析
     * 优先解析厂商数据，没有厂商数据时解析serviceData
     */
    private fun analysisBroadcast(
        result: ScanResult?,
    ):
        DeviceInfo? {
        // The two bytes combine to the company id 0x0942, which is decimal 2370, for the
        // manufacturer-specific data lookup.
        val manufacturerDataId = ((0x09 and 0xff) shl 8) or (0x42 and 0xff)
        val manufacturerData = result?.scanRecord?.getManufacturerSpecificData(manufacturerDataId)

        // Manufacturer data shorter than 6 bytes is handled the same way as absent data, and the
        // service-data branch runs instead.
        if (manufacturerData != null && manufacturerData.size >= 6) {
            if (showBleScanResult) {
                LogUtil.i("manufacturerData is :")
                DataTransformUtil.print(manufacturerData)
            }
            //首字节为手写笔或键盘时按各自的格式解析
            if (manufacturerData[0] == PRODUCT_SUB_TYPE_PEN) {
                return analysisStylusPenDeviceBroadcast(manufacturerData)
            }
            if (manufacturerData[0] == PRODUCT_SUB_TYPE_KEYBOARD) {
                return analysisKeyboardBroadcast(manufacturerData)
            }
            // A nonzero flag byte or a version other than 0x10 falls through to the final return
            // null.
            if (manufacturerData[5] == 0.toByte()) {  //标识位是0才解析
                // The high nibble is the major version and the low nibble the minor, so 0x10
                // becomes "1.0" and 0x23 becomes "2.3".
                val broadcastVersionInByte = manufacturerData[4]
                val broadcastVersionInString =
                    "${(broadcastVersionInByte.toInt() and 0xf0) shr 4}.${broadcastVersionInByte.toInt() and 0x0f}"
                if (showBleScanResult) {
                    LogUtil.d("broadcastVersionInByte is 0x${String.format("%02x", broadcastVersionInByte)}")
                    LogUtil.d("broadcastVersionInString is $broadcastVersionInString")
                }
                if (broadcastVersionInByte == 0x10.toByte()) { //版本号为1.0才解析
                    // Bytes 0 to 3 of the payload: subtype, brand and the two model bytes.
                    val shotPID = manufacturerData.take(4).toByteArray() //0：sub type，1：品牌，2～3：型号
                    if (showBleScanResult) {
                        LogUtil.d("shotPID is :")
                        DataTransformUtil.print(shotPID)
                    }
                    val powerMark = shotPID[0]
                    if (showBleScanResult) {
                        LogUtil.d("productSubType is 0x${String.format("%02x", powerMark)}")
                    }
                    // TWS earbud and neckband payloads need at least 8 bytes, because the earbud
                    // parser reads bytes 6 and 7; shorter ones are rejected.
                    if (
                        (powerMark != PRODUCT_SUB_TYPE_TWS_EARBUD &&
                                powerMark != PRODUCT_SUB_TYPE_TWS_NECKBAND) ||
                        manufacturerData.size >= 8
                    ) {
                        val productBrandName = shotPID[1]
                        if (showBleScanResult) {
                            LogUtil.d(
                                "productBrandName is 0x${
                                    String.format(
                                        "%02x",
                                        productBrandName
                                    )
                                }"
                            )
                        }
                        // Dropping two bytes leaves the model bytes at indices 0 and 1. Each is
                        // printed as a zero-padded lower-case hex pair, so 0x0A and 0x3F give
                        // "0a3f".
                        val trophyInfoInByte =
                            manufacturerData.toList().drop(2).toByteArray()
                        val trophyInfo0: String = String.format("%02x", trophyInfoInByte[0])
                        val trophyInfo1: String = String.format("%02x", trophyInfoInByte[1])
                        val trophyInfo = "$trophyInfo0$trophyInfo1"
                        val otherEarbudInfo: EarBudsInfo?
                        if (powerMark == PRODUCT_SUB_TYPE_TWS_EARBUD ||
                            powerMark == PRODUCT_SUB_TYPE_TWS_NECKBAND
                        ) {
                            otherEarbudInfo = analysisTWSEarBudsDeviceDefine(
                                manufacturerData,
                            )
                            // Only earbud and neckband results set the boolean flag to true and
                            // carry EarBudsInfo; other subtypes carry no MAC and no extra info.
                            return DeviceInfo(
                                powerMark, productBrandName, trophyInfo,
                                null, true, otherEarbudInfo
                            )
                        } else {
                            return DeviceInfo(
                                powerMark, productBrandName, trophyInfo,
                                null, false, null
                            )
                        }
                    } else {
                        return null
                    }
                }
            }
        } else {
            // The service-data layout: bytes 0 to 5 are a MAC, byte 12 is an event id, and from
            // byte 13 come subtype, brand and model, with byte 17 as the version.
            val serviceData = result?.scanRecord?.getServiceData(
                ParcelUuid(BaseBleDevice.SERVICE_UUID)
            )
            if (serviceData != null && serviceData.size >= 6) {
                if (showBleScanResult) {
                    LogUtil.d("serviceData is :")
                    DataTransformUtil.print(serviceData)
                }
                // The MAC is printed in lower-case hex, unlike the upper-case MACs that the pen
                // and earbud parsers produce.
                val macAddrInByte = serviceData.copyOfRange(0, BD_ADDR_LEN)
                val macAddr = String.format(
                    "%02x:%02x:%02x:%02x:%02x:%02x",
                    macAddrInByte[0], macAddrInByte[1], macAddrInByte[2], macAddrInByte[3],
                    macAddrInByte[4], macAddrInByte[5],
                )

                // Service data of 6 to 12 bytes carries no event id and yields null.
                if (serviceData.size >= 13) {
                    val eventId = serviceData[12]
                    // Only event ids 7 and 15 are parsed; every other event yields null.
                    if (eventId == 7.toByte() || eventId == 15.toByte()) {
                        if (showBleScanResult) {
                            LogUtil.i("Device Found Event, addr = $macAddr")
                        }
                        //只有13字节且事件为7时，是PC/笔记本的连接邀请
                        if (serviceData.size == 13 && serviceData[12] == 7.toByte()) {
                            if (showBleScanResult) {
                                LogUtil.i("PC/Laptop Connect Invite from $macAddr")
                            }
                            // A payload of exactly 13 bytes with event 7 has no product bytes, so
                            // the result is a laptop with unknown brand, model "0000" and the
                            // advertised MAC.
                            return DeviceInfo(
                                PRODUCT_SUB_TYPE_LAPTOP, PRODUCT_BRAND_NAME_UNKNOWN, "0000",
                                macAddr, false, null
                            )
                        }

                        //0x10表示广播版本1.0
                        val groupId = serviceData.getOrNull(17) ?: return null
                        // getOrNull returns null for payloads shorter than 18 bytes, so those
                        // return null before any product byte is read.
                        val broadcastVersionInString = "${(groupId.toInt() and 0xf0) shr 4}.${groupId.toInt() and 0x0f}"
                        if (showBleScanResult) {
                            LogUtil.d("broadcastVersionInByte is 0x${String.format("%02x", groupId)}")
                            LogUtil.d("broadcastVersionInString is $broadcastVersionInString")
                        }
                        if (groupId == 0x10.toByte()) {
                            // Copies from byte 13 to the end, so the version byte 17 ends up at
                            // index 4 of this array.
                            val shotPID = serviceData.toList().subList(13, serviceData.size)
                                .toByteArray() //0：sub type，1：品牌，2～3：型号
                            if (showBleScanResult) {
                                LogUtil.d("shotPID is :")
                                DataTransformUtil.print(shotPID)
                            }
                            val powerMark = shotPID[0]
                            if (showBleScanResult) {
                                LogUtil.d(
                                    "productSubType is 0x${
                                        String.format(
                                            "%02x",
                                            powerMark
                                        )
                                    }"
                                )
                            }
                            val productBrandName = shotPID[1]
                            if (showBleScanResult) {
                                LogUtil.d("productBrandName is 0x${String.format("%02x", productBrandName)}")
                            }
                            // The model string is built as in the manufacturer branch; for
                            // example, bytes 15 and 16 of 0x00 and 0x12 give "0012".
                            val trophyInfoInByte = shotPID.toList().drop(2).toByteArray()
                            val trophyInfo0: String = String.format("%02x", trophyInfoInByte[0])
                            val trophyInfo1: String = String.format("%02x", trophyInfoInByte[1])
                            val trophyInfo = "$trophyInfo0$trophyInfo1"
                            // Only the laptop subtype is accepted from service data; any other
                            // subtype yields null.
                            if (powerMark == PRODUCT_SUB_TYPE_LAPTOP) {
                                return DeviceInfo(
                                    powerMark, productBrandName, trophyInfo,
                                    macAddr, false, null
                                )
                            }
                            return null
                        }
                    }
                }
            } else {
                LogUtil.i("serviceData is null or size < 6")
            }
        }
        return null
    }

    /**
     * 解析键盘的厂商广播数据（byte[0]为0x13）
     *   byte[0]---子设备类型
     *   byte[1]---品牌
     *   byte[2~3]---型号
     *   其余字段按新格式手写笔广播解析
     */
    private fun analysisKeyboardBroadcast(manufacturerData: ByteArray): DeviceInfo? {
        // The guard below repeats analysisBroadcast's byte-0 check, so direct calls with other
        // payloads also return null.
        val shotPID = manufacturerData.take(4).toByteArray()
        val powerMark = shotPID[0]
        if (powerMark != PRODUCT_SUB_TYPE_KEYBOARD) return null
        val productBrandName = shotPID[1]
        val earDeviceInfo = analysisStylusBroadcastNew(manufacturerData)
        // Bytes 2 and 3 form a 16-bit value printed in upper-case hex without padding, so 0x0A and
        // 0x3F give "A3F", not "0a3f" as in the other parsers.
        val trophyInfo =
            (((manufacturerData[2].toInt() and 0xff) shl 8) or (manufacturerData[3].toInt() and 0xff))
                .toString(16)
                .uppercase(Locale.ROOT)
        // The MAC and extra fields come from the new stylus layout, and the MAC travels in
        // EarBudsInfo's otherEarbudBTMac slot.
        return DeviceInfo(
            powerMark, productBrandName, trophyInfo,
            earDeviceInfo?.otherEarbudBTMac, false, earDeviceInfo
        )
    }

    /**
     * 判断手写笔广播格式：true为旧格式，false为新格式，null为无法识别
     */
    private fun isOldStylePenBroadcastMatch(manufacturerData: ByteArray): Boolean? {
        // All checks below read up to byte 12, so payloads under 13 bytes cannot be classified.
        if (manufacturerData.size < 13) {
            return null
        }
        val iMouStylusDeviceType0 = 0x10.toByte()
        val iMouStylusDeviceType1 = 0x10.toByte()

        val newStylePenDeviceType0 = 0x30.toByte()
        val newStylePenDeviceType1 = 0x0A.toByte()
        val byte0: Byte = manufacturerData[0]
        val byte1: Byte = manufacturerData[1]
        val byte2: Byte = manufacturerData[2]
        val byte3: Byte = manufacturerData[3]
        val byte4: Byte = manufacturerData[4]

        val batteryLevelByte0: Byte = manufacturerData[8]
        val batteryLevelByte1: Byte = manufacturerData[9]
        val batteryLevelByte2: Byte = manufacturerData[10]
        val batteryLevelByte3: Byte = manufacturerData[11]
        val batteryLevelByte4: Byte = manufacturerData[12]
        val newStylePenDeviceType2 = 0xD0.toByte()
        val newStylePenDeviceType3 = 0x00.toByte()

        // The new-format signatures are tested first: bytes 2 to 4 equal 30 0A 10 or D0 00 10. A
        // payload matching both a new and the old signature is treated as new.
        if (
            (byte2 == newStylePenDeviceType0) &&
            (byte3 == newStylePenDeviceType1) &&
            (byte4 == iMouStylusDeviceType1)
        ) {
            return false
        }
        if (byte2 == newStylePenDeviceType2 && byte3 == newStylePenDeviceType3 && byte4 == iMouStylusDeviceType0) {
            return false
        }

        // Old format: bytes 0 and 1 are both 0x10, byte 10 (the old encryption byte) is 0, and
        // bytes 11 and 12 give the little-endian bitmap 0x0005, which sets bits 0 and 2.
        if (byte0 == iMouStylusDeviceType0 &&
            byte1 == iMouStylusDeviceType1 &&
            batteryLevelByte3 == 0x05.toByte() &&
            batteryLevelByte4 == 0x00.toByte() &&
            batteryLevelByte2 == 0x00.toByte()
        ) {
            return true
        }
        // Returning null makes analysisStylusPenDeviceBroadcast reject the payload.
        return null
    }

    /**
     * 旧格式手写笔的广播解析
     *   byte[2~7]---笔mac地址
     *   byte9---固件版本号
     *   byte10---是否加密
     *   byte[11~12]---功能位图，byte11为低8位，byte12为高8位
     *      bit0：byte13为广播/配对/连接状态
     *      bit2：随后一个字节为电量
     */
    private fun analysisStylusBroadcastOld(manufacturerData: ByteArray): EarBudsInfo? {
        // The caller guarantees at least 13 bytes, so the fixed indices up to 12 are in range;
        // byte 13 and beyond are read with getOrNull.
        val byte1: Byte = manufacturerData[0]
        val byte2: Byte = manufacturerData[1]
        // An encrypted payload is rejected before any other field is decoded.
        val isEncrypt: Boolean = DataTransformUtil.toBoolean(manufacturerData[10])
        // The bitmap is little-endian: byte 11 is the low byte and byte 12 the high byte.
        val bitMap: Int =
            ((manufacturerData[12].toInt() and 0xff) shl 8) or (manufacturerData[11].toInt() and 0xff)
        if (isEncrypt) {
            LogUtil.i("Stylus pen found encrypted info, ignore it")
            return null
        }
        // subList(2, 8) copies six bytes, indices 2 to 7, for the pen's MAC.
        val penMacInByte = manufacturerData.toList().subList(2, 8).toByteArray()
        val penMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", penMacInByte[0], penMacInByte[1],
                penMacInByte[2], penMacInByte[3],
                penMacInByte[4], penMacInByte[5],
            )
        if (showBleScanResult) {
            LogUtil.i("Stylus PenMac is : $penMac")
        }
        // Byte 9 is read as nibbles, so 0x21 gives "2.1".
        val firmwareVersion: String = "${((manufacturerData[9].toInt() and 0xf0) shr 4)}.${manufacturerData[9].toInt() and 0x0f}"
        var connectState: Boolean = false
        var pairState: Boolean = false
        var isBroadcasting: Boolean = false
        var broadcastStatusByteSum: Int = 0
        // Optional fields follow byte 12 in bitmap order, and the position of each depends on
        // whether the earlier fields are present.
        val bitMapContainBroadcastStatusFlag: Boolean = (bitMap and 0x01) == 0x01
        val broadcastPairStateByte: Byte? = manufacturerData.getOrNull(13)
        // State bits: bit 0 means broadcasting, bit 1 paired, bit 2 connected.
        if (bitMapContainBroadcastStatusFlag && broadcastPairStateByte != null) {
            val broadcastPairStateInByte: Byte = broadcastPairStateByte
            if (showBleScanResult) {
                LogUtil.i("Stylus broadcastPairState is 0x${String.format("%02x", broadcastPairStateInByte)}")
            }
            isBroadcasting = (broadcastPairStateInByte.toInt() and 0x01) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus isBroadcasting is $isBroadcasting")
            }
            pairState = ((broadcastPairStateInByte.toInt() and 0x02) shr 1) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus pairState is $pairState")
            }
            connectState = ((broadcastPairStateInByte.toInt() and 0x04) shr 2) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus connectState is $connectState")
            }
            // Moves the battery byte from index 13 to index 14 because the state byte is present.
            broadcastStatusByteSum = 1
        }
        var batteryInfo: Byte = 0
        val bitMapContainBatteryInfoFlag = ((bitMap and 0x04) shr 2) == 0x01
        // Example: bitmap 0x0005 with byte 13 = 0x03 and byte 14 = 0x50 gives broadcasting,
        // paired, not connected and battery 80.
        val batteryInfoInByte: Byte? = manufacturerData.getOrNull(broadcastStatusByteSum + 13)
        if (bitMapContainBatteryInfoFlag && batteryInfoInByte != null) {
            batteryInfo = batteryInfoInByte
            if (showBleScanResult) {
                LogUtil.i("Stylus batteryInfo is : $batteryInfo%")
            }
        }

        // The pen battery goes into the case-battery slot, the MAC into the other-earbud MAC slot
        // and the firmware into the last slot; every earbud-only field is false or 0.
        return EarBudsInfo(
            isBroadcasting,
            pairState,
            connectState,
            false, false,
            false,
            false, false,
            false,
            0, 0,
            batteryInfo.toInt(), 0,
            false, penMac,
            firmwareVersion,
        )
    }

    /**
     * 新格式手写笔/键盘的广播解析
     *   byte4---数据版本
     *   byte5---是否加密
     *   byte[6~7]---功能位图，byte6为低8位，byte7为高8位
     *   从byte8开始按位图依次存放：
     *      bit0：广播/配对/连接状态，1个字节
     *      bit2：电量，1个字节
     *      bit5：mac地址，6个字节
     *   之后1个字节为固件版本号
     */
    private fun analysisStylusBroadcastNew(manufacturerData: ByteArray): EarBudsInfo? {
        // Keyboard and pen payloads share this layout, so both parsers call it.
        val deviceTypeFirstByte: Byte = manufacturerData[0]
        val deviceTypeSecondByte: Byte = manufacturerData[1]
        // Bytes 0 to 7 are all required, and 8 bytes or fewer would leave no field data.
        if (manufacturerData.size <= 7) {
            LogUtil.e("data error | not complete?")
            return null
        }
        val isEncrypt: Boolean = DataTransformUtil.toBoolean(manufacturerData[5])
        // Little-endian again: byte 6 is the low byte and byte 7 the high byte.
        val bitMap: Int =
            ((manufacturerData[7].toInt() and 0xff) shl 8) or (manufacturerData[6].toInt() and 0xff)
        if (isEncrypt) {
            LogUtil.i("Stylus pen/Keyboard found encrypted info, ignore it")
            return null
        }
        val dataVersion: Byte = manufacturerData[4]
        val batteryInfoByte0: Byte? = manufacturerData.getOrNull(8)
        var isBroadcasting: Boolean = false
        var pairState: Boolean = false
        var connectState: Boolean = false
        var batteryInfo: Byte = 0
        var penMac: String? = null
        var firmwareVersion: String? = null
        // Despite its name, this counts every byte consumed after byte 8, so each optional field
        // is read from 8 plus this offset.
        var batteryInfoByteSum: Int = 0
        // Same state bits as the old format: 0 broadcasting, 1 paired, 2 connected.
        val bitMapContainBroadcastStatusFlag: Boolean = (bitMap and 0x01) == 0x01
        if (bitMapContainBroadcastStatusFlag && batteryInfoByte0 != null) {
            val broadcastPairStateInByte: Byte = batteryInfoByte0
            if (showBleScanResult) {
                LogUtil.i("Stylus/Keyboard broadcastPairState is 0x${String.format("%02x", broadcastPairStateInByte)}")
            }
            isBroadcasting = (broadcastPairStateInByte.toInt() and 0x01) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus isBroadcasting is $isBroadcasting")
            }
            pairState = ((broadcastPairStateInByte.toInt() and 0x02) shr 1) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus pairState is $pairState")
            }
            connectState = ((broadcastPairStateInByte.toInt() and 0x04) shr 2) == 0x01
            if (showBleScanResult) {
                LogUtil.i("Stylus connectState is $connectState")
            }
            batteryInfoByteSum++
        }
        // Example: with bitmap 0x0025 (bits 0, 2 and 5), byte 8 is the state, byte 9 the battery,
        // bytes 10 to 15 the MAC and byte 16 the firmware.
        val batteryInfoByte1: Byte? = manufacturerData.getOrNull(8 + batteryInfoByteSum)
        val isBatteryInfoContainsFlag = ((bitMap and 0x04) shr 2) == 0x01
        if (isBatteryInfoContainsFlag && batteryInfoByte1 != null) {
            batteryInfo = batteryInfoByte1
            if (showBleScanResult) {
                LogUtil.i("Stylus batteryInfo is : $batteryInfo%")
            }
            batteryInfoByteSum++
        }
        val penMacByte0: Byte? = manufacturerData.getOrNull(8 + batteryInfoByteSum)
        // Checking the sixth byte ensures the whole six-byte MAC exists before the slice is taken.
        val penMacByte5: Byte? = manufacturerData.getOrNull(13 + batteryInfoByteSum)
        val hasOtherElectronicPart: Boolean = ((bitMap and 0x20) shr 5) == 0x01
        if (hasOtherElectronicPart && penMacByte0 != null && penMacByte5 != null) {
            val penMacInByte = manufacturerData.toList().subList(8 + batteryInfoByteSum,8 + batteryInfoByteSum + 6,).toByteArray()
            penMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", penMacInByte[0], penMacInByte[1], penMacInByte[2],
                    penMacInByte[3],
                    penMacInByte[4], penMacInByte[5],
                )
            if (showBleScanResult) {
                LogUtil.i("Stylus/Keyboard PenMac is : $penMac")
            }
            batteryInfoByteSum += 6

        }
        // The firmware byte is read whenever it exists, with no bitmap bit; an absent byte leaves
        // the version null.
        val firmwareVersionByte: Byte? = manufacturerData.getOrNull(8 + batteryInfoByteSum)
        firmwareVersion = if (firmwareVersionByte != null) {
            "${((firmwareVersionByte.toInt() and 0xf0) shr 4)}.${firmwareVersionByte.toInt() and 0x0f}"
        } else {
            null
        }

        // Fields that are absent keep their defaults: false states, battery 0 and null MAC and
        // firmware.
        return EarBudsInfo(
            isBroadcasting,
            pairState,
            connectState,
            false, false,
            false,
            false, false,
            false,
            0, 0,
            batteryInfo.toInt(), 0,
            false, penMac,
            firmwareVersion,
        )
    }

    /**
     * 解析手写笔的厂商广播数据（byte[0]为0x10）
     *   byte[0]---子设备类型
     *   byte[1]---品牌
     *   byte[2~3]---型号
     *   按旧格式或新格式分别解析剩余字段
     */
    private fun analysisStylusPenDeviceBroadcast(manufacturerData: ByteArray): DeviceInfo? {
        // Only called after analysisBroadcast has seen byte 0 equal PRODUCT_SUB_TYPE_PEN; the
        // check here keeps direct calls consistent.
        val shotPID = manufacturerData.take(4).toByteArray()
        val powerMark = shotPID[0]
        if (powerMark != PRODUCT_SUB_TYPE_PEN) return null
        val productBrandName = shotPID[1]
        //区分新旧两种广播格式
        val isOldStylePen = isOldStylePenBroadcastMatch(manufacturerData)
        // Payloads matching neither signature, or shorter than 13 bytes, are dropped.
        if (isOldStylePen == null) {
            LogUtil.i("Unknown manufacturerData")
            return null
        }
        if (isOldStylePen) {
            val earDeviceInfo = analysisStylusBroadcastOld(manufacturerData)
            // The old format has no model bytes to read, so the model is fixed at "D000".
            return DeviceInfo(
                powerMark, productBrandName, "D000",
                earDeviceInfo?.otherEarbudBTMac, false, earDeviceInfo
            )
        } else {
            val earDeviceInfo = analysisStylusBroadcastNew(manufacturerData)
            // The new format derives the model from bytes 2 and 3, in upper-case hex without
            // padding, as in the keyboard parser.
            val trophyInfo =
                (((manufacturerData[2].toInt() and 0xff) shl 8) or (manufacturerData[3].toInt() and 0xff))
                    .toString(16)
                    .uppercase(Locale.ROOT)
            return DeviceInfo(
                powerMark, productBrandName, trophyInfo,
                earDeviceInfo?.otherEarbudBTMac, false, earDeviceInfo
            )
        }
    }

    /**
     * Decodes the optional earbud fields that follow byte 7 of a manufacturer payload. Bit n of
     * the flag byte (byte 7) says whether field n is present, and present fields are packed in bit
     * order from byte 8, so an offset grows as each field is consumed. getOrNull guards every
     * read, so a short payload leaves the later fields at their defaults: false, -1 for batteries
     * and colour, and null for MAC and firmware. The caller guarantees at least 8 bytes.
     */
    private fun analysisTWSEarBudsDeviceDefine(
        manufacturerData: ByteArray,
    ): EarBudsInfo? {
        // Bytes 6 and 7; only byte 7 is used as the flag byte, and byte 6 is only printed.
        val featureContent: ByteArray =
            manufacturerData.toList().subList(6, 8).toByteArray()  //功能内容的字节
        if (showBleScanResult) {
            LogUtil.i("featureContent is :")
            DataTransformUtil.print(featureContent)
        }
        var isBroadcasting: Boolean = false
        var pairState: Boolean = false
        var connectState: Boolean = false
        var isCharging: Boolean = false
        val broadcastStatusFlag: Byte = featureContent[1]  //广播状态flag
        val broadcastPairStateInByte: Byte? = manufacturerData.getOrNull(8)
        var broadcastFlagStartPos = 0
        // Flag bit 0 adds a one-byte state field; its bits are broadcasting, paired, connected and
        // charging, in bit order 0 to 3.
        if (((broadcastStatusFlag.toInt() and 0x01) == 0x01) && broadcastPairStateInByte != null) {
            if (showBleScanResult) {
                LogUtil.i("broadcastPairState is 0x${String.format("%02x", broadcastPairStateInByte)}")
            }
            isBroadcasting = (broadcastPairStateInByte.toInt() and 0x01) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isBroadcasting is $isBroadcasting")
            }
            pairState = ((broadcastPairStateInByte.toInt() and 0x02) shr 1) == 0x01
            if (showBleScanResult) {
                LogUtil.i("pairState is $pairState")
            }
            connectState = ((broadcastPairStateInByte.toInt() and 0x04) shr 2) == 0x01
            if (showBleScanResult) {
                LogUtil.i("connectState is $connectState")
            }
            isCharging = ((broadcastPairStateInByte.toInt() and 0x08) shr 3) == 0x01
            broadcastFlagStartPos++
        }
        var isInCharingCase: Boolean = false
        var isLeftEarbudInCase: Boolean = false
        var isLeftEarbudInEar: Boolean = false
        var isRightEarbudInCase: Boolean = false
        var isRightEarbudInEar: Boolean = false
        val broadcastEarBudStateInByte: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        // Flag bit 1 adds a one-byte position field. Bit 0 is the case, bits 1 and 2 are the left
        // bud in the case and in the ear, and bits 3 and 4 are the same for the right bud.
        if ((((broadcastStatusFlag.toInt() and 0x02) shr 1) == 0x01) && broadcastEarBudStateInByte != null) {//flag的bit1表示有耳机/充电盒状态
            if (showBleScanResult) {
                LogUtil.i("boxEarBusState is 0x${String.format("%02x", broadcastEarBudStateInByte)}")
            }
            isInCharingCase = (broadcastEarBudStateInByte.toInt() and 0x01) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isBoxEnabled is $isInCharingCase")
            }
            isLeftEarbudInCase = ((broadcastEarBudStateInByte.toInt() and 0x02) shr 1) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isLeftEarbudInBox is $isLeftEarbudInCase")
            }
            isLeftEarbudInEar = ((broadcastEarBudStateInByte.toInt() and 0x04) shr 2) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isLeftEarbudInEar is $isLeftEarbudInEar")
            }
            isRightEarbudInCase = ((broadcastEarBudStateInByte.toInt() and 0x08) shr 3) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isRightEarbudInBox is $isRightEarbudInCase")
            }
            isRightEarbudInEar = ((broadcastEarBudStateInByte.toInt() and 0x10) shr 4) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isRightEarbudInEar is $isRightEarbudInEar")
            }
            broadcastFlagStartPos++
        }

        var trophyInfoLeftBattery: Int = -1
        var trophyInfoRightBattery: Int = -1
        var trophyInfoCaseBattery: Int = -1
        val broadcastLeftEarbudBatteryInByte: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        // Checking the byte at offset 10 ensures all three battery bytes (left, right, case) exist
        // before the three-byte slice is taken.
        val broadcastRightEarbudBatteryInByte: Byte? = manufacturerData.getOrNull(10 + broadcastFlagStartPos)
        if ((((broadcastStatusFlag.toInt() and 0x04) shr 2) == 0x01) &&
            broadcastLeftEarbudBatteryInByte != null &&
            broadcastRightEarbudBatteryInByte != null
        ) {
            val batteryInfo = manufacturerData.toList().subList(8 + broadcastFlagStartPos, 11 + broadcastFlagStartPos).toByteArray()
            if (showBleScanResult) {
                LogUtil.i("batteryInfo is :")
                DataTransformUtil.print(batteryInfo)
            }
            val broadcastBatteryLeftEarbudBatteryInByte: Byte = batteryInfo[0]
            if (showBleScanResult) {
                LogUtil.i("leftBatteryInfo is 0x${String.format("%02x", broadcastBatteryLeftEarbudBatteryInByte)}")
            }
            val leftEarbudBatteryInHex: Int = broadcastBatteryLeftEarbudBatteryInByte.toInt() and 0xff
            // In each battery byte, bit 7 marks a valid value and the low 7 bits hold the
            // percentage; 0xD0 gives 80, while 0x50 has bit 7 clear and gives -1.
            val leftBatteryFlag = ((leftEarbudBatteryInHex and 0x80) shr 7) == 1
            trophyInfoLeftBattery = if (leftBatteryFlag) {
                val leftEarbudBattery = leftEarbudBatteryInHex and 0x7f
                if (showBleScanResult) {
                    LogUtil.i("leftBattery is $leftEarbudBattery%")
                }
                leftEarbudBattery
            } else {
                -1
            }


            val broadCastBatteryRightEarbudBatteryInByte: Byte = batteryInfo[1]
            if (showBleScanResult) {
                LogUtil.i("rightBatteryInfo is 0x${String.format("%02x", broadCastBatteryRightEarbudBatteryInByte)}")
            }
            val rightEarbudBatteryInHex: Int = broadCastBatteryRightEarbudBatteryInByte.toInt() and 0xff
            // The infix and and shr are applied left to right before ==, so this equals ((value
            // and 0x80) shr 7) == 1.
            val rightBatteryFlag = (rightEarbudBatteryInHex and 0x80) shr 7 == 1
            trophyInfoRightBattery =
                if (rightBatteryFlag) {
                    val rightEarbudBattery = rightEarbudBatteryInHex and 0x7f
                    if (showBleScanResult) {
                        LogUtil.i("rightBattery is $rightEarbudBattery%")
                    }
                    rightEarbudBattery
                } else {
                    -1
                }



            val caseBatteryInByte: Byte = batteryInfo[2]
            if (showBleScanResult) {
                LogUtil.i("boxBatteryInfo is 0x${String.format("%02x", caseBatteryInByte)}")
            }
            val caseBatteryInHex: Int = caseBatteryInByte.toInt() and 0xff
            // Same precedence as the right-bud check: the masks and shift apply before the
            // equality test.
            val caseBatteryFlag = caseBatteryInHex and 0x80 shr 7 == 1
            trophyInfoCaseBattery =
                if (caseBatteryFlag) {
                    val caseBattery = caseBatteryInHex and 0x7f
                    if (showBleScanResult) {
                        LogUtil.i("boxBattery is $caseBattery%")
                    }
                    caseBattery
                } else {
                    -1
                }
            // Consumes all three battery bytes, so the next field starts three bytes later.
            broadcastFlagStartPos += 3
        }

        var trophyInfoEarbudsColor: Int = -1
        // Flag bit 3 adds a colour byte, read as unsigned 0 to 255; without it the colour stays
        // -1.
        val broadcastBoxColorByte: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        if ((((broadcastStatusFlag.toInt() and 0x08) shr 3) == 0x01) && broadcastBoxColorByte != null) {
            trophyInfoEarbudsColor = broadcastBoxColorByte.toInt() and 0xff
            if (showBleScanResult) {
                LogUtil.i("color is $trophyInfoEarbudsColor")
            }
            broadcastFlagStartPos++
        }

        var hasBleSupport = false
        val broadcastHasBleInByte: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        if ((((broadcastStatusFlag.toInt() and 0x10) shr 4) == 0x01) && broadcastHasBleInByte != null) {
            // Flag bit 4 adds a byte, and only the exact value 0x01 counts as BLE audio support.
            hasBleSupport = (broadcastHasBleInByte.toInt() and 0xff) == 0x01
            if (showBleScanResult) {
                LogUtil.i("isSupportBLEAudio is $hasBleSupport")
            }
            broadcastFlagStartPos++
        }

        var otherEarbudBTMac: String? = null
        val broadcastOtherBudBTMacByte0: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        // The flag bit 5 field is a six-byte MAC, so this checks its last byte before slicing
        // bytes 0 to 5 at the offset.
        val broadcastOtherBudBTMacByte5: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos + 5)
        if (((broadcastStatusFlag.toInt() and 0x20) shr 5) == 0x01 && broadcastOtherBudBTMacByte0 != null && broadcastOtherBudBTMacByte5 != null) {
            val otherEarbudBTMacInByte = manufacturerData.toList().subList(8 + broadcastFlagStartPos, 14 + broadcastFlagStartPos).toByteArray()
            otherEarbudBTMac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", otherEarbudBTMacInByte[0], otherEarbudBTMacInByte[1],
                    otherEarbudBTMacInByte[2], otherEarbudBTMacInByte[3],
                    otherEarbudBTMacInByte[4],
                        otherEarbudBTMacInByte[5],
                )
            if (showBleScanResult) {
                LogUtil.i("otherEarbudBTMac is : $otherEarbudBTMac")
            }
            broadcastFlagStartPos += 6
        }

        var firmwareVersion: String? = null
        // Flag bit 6 adds the firmware byte. As the last field it does not move the offset; 0x12
        // gives "1.2".
        val firmwareVersionInByte: Byte? = manufacturerData.getOrNull(8 + broadcastFlagStartPos)
        if (((broadcastStatusFlag.toInt() and 0x40) shr 6) == 0x01 && firmwareVersionInByte != null) {
            firmwareVersion = "${(firmwareVersionInByte.toInt() and 0xf0) shr 4}.${firmwareVersionInByte.toInt() and 0x0f}"
            if (showBleScanResult) {
                LogUtil.i("firmwareVersion is $firmwareVersion")
            }
        }
        // Every earbud field is filled, and any field left out of the broadcast keeps the default
        // set above.
        return EarBudsInfo(
            isBroadcasting,
            pairState,
            connectState,
            isCharging,
            isInCharingCase,
            isLeftEarbudInCase,
            isLeftEarbudInEar,
            isRightEarbudInCase,
            isRightEarbudInEar,
            trophyInfoLeftBattery,
            trophyInfoRightBattery,
            trophyInfoCaseBattery,
            trophyInfoEarbudsColor,
            hasBleSupport,
            otherEarbudBTMac,
            firmwareVersion,
        )
    }

    /**
     * 在蓝牙开着，且通过待配对模式的蓝牙广播到手机扫描到设备后，可以直接开始蓝牙连接
     */
    private fun connect(
        isAutoConnect: Boolean,
        deviceInfo: DeviceInfo,
        result: ScanResult?,
        successCallback: ((status: EBleConnectStatus?, bleConnectStatus: EWifiConnectStatus?) -> Unit)?,
        failCallback: ((status: EBleConnectStatus?, bleConnectStatus: EWifiConnectStatus?, scanResult: ScanResult?) -> Unit)?,
    ) {
        LogUtil.i("before auto connect, now stop ble scan")
        // Only phone, TV, watch, band and ring subtypes do anything here; any other subtype
        // returns silently. The device object must already have been created by analysisScanResult
        // or by setDeviceWifiWithBle.
        when (deviceInfo.productSubType) {
            PRODUCT_SUB_TYPE_PHONE, PRODUCT_SUB_TYPE_TV -> { //如果是手机/电视
                if (mDeviceWifiWithBle != null) {
                    if (result?.device != null) {
                        // BluetoothAdapter.checkBluetoothAddress accepts only upper-case
                        // colon-separated addresses, which is the form the platform reports for
                        // scanned devices.
                        if (BluetoothAdapter.checkBluetoothAddress(result.device.address)) {
                            LogUtil.i("mDeviceWifiWithBle connect ${mDeviceWifiWithBle?.address}")
                            // Each status update forwards the Wi-Fi state to
                            // mWifiConnectEventCallback, and then either success or failure is
                            // invoked depending on the BLE state.
                            mDeviceWifiWithBle?.setOnStatusChangeListener { bleStatus: EBleConnectStatus?, wifiStatus: EWifiConnectStatus? ->
                                LogUtil.i("ble status:$bleStatus, wifi status:$wifiStatus")
                                mWifiConnectEventCallback?.invoke(wifiStatus)
                                // Only POWER_ON_STATE counts as success; every other BLE state
                                // goes to the failure callback with a null ScanResult.
                                if (bleStatus == EBleConnectStatus.POWER_ON_STATE) {
                                    successCallback?.invoke(bleStatus, wifiStatus)
                                } else {
                                    failCallback?.invoke(bleStatus, wifiStatus, null)
                                }
                            }
                            // The flag is set before connect(), so the device already knows
                            // whether to continue to Wi-Fi when it starts.
                            mDeviceWifiWithBle?.isAutoConnectWifi = isAutoConnect
                            LogUtil.i("BlescanTool connect: now connect!!")
                            mDeviceWifiWithBle?.connect()
                        } else {
                            LogUtil.e(
                                "要连接的 tv/phone 的mac不合法：" +
                                    "${result?.device?.address}",
                            )
                        }
                    } else {
                        LogUtil.e("result?.device == null, now return!!!!")
                    }
                } else {
                    LogUtil.e("mDeviceWifiWithBle == null, now return!!!!")
                }
            }
            // Watches ignore both callbacks and need only a valid address; nothing happens when
            // mDeviceBleWatch is null.
            PRODUCT_SUB_TYPE_WATCH, PRODUCT_SUB_TYPE_BAND, PRODUCT_SUB_TYPE_RING_WATCH -> { //如果是手表
                if (result?.device != null) {
                    if (BluetoothAdapter.checkBluetoothAddress(result.device.address)) {
                        mDeviceBleWatch?.connect()
                    } else {
                        LogUtil.e(
                            "要连接的 手表/手环 mac不合法：" +
                                "${result?.device?.address}",
                        )
                    }
                }
            }
        }
    }

    /**
     * 在蓝牙开着，且通过待配对模式的蓝牙广播到手机扫描到设备后，可以直接开始蓝牙连接
     */
    fun autoConnect(
        isUseKolun: Boolean = false,
        deviceInfo: DeviceInfo,
        result: ScanResult?,
        successCallback: (status: EBleConnectStatus?, bleConnectStatus: EWifiConnectStatus?) -> Unit,
        failCallback: (status: EBleConnectStatus?, bleConnectStatus: EWifiConnectStatus?, scanResult: ScanResult?) -> Unit,
    ) {
        // Unlike the scan-driven call, this path always passes true and forwards the caller's
        // callbacks.
        val isNeedAutoConnect = true
        mIsUseKunlunApi = isUseKolun
        // The tool's status listener (KolunScannerManager's role with this tool and both callbacks):
        // the remote's Wi-Fi report decides how the phone and the remote join one network.
        mDeviceWifiWithBle?.setOnStatusChangeListener(KolunScannerManager(this, successCallback, failCallback, 28))
        // connect installs its own status listener on the same phone/TV device through the same
        // setter after the one above.
        connect(isNeedAutoConnect, deviceInfo, result, successCallback, failCallback)
    }

    /**
     * startScanAndConnect方法
     *
     * @param: isUseKunlunApi 为true且昆仑桥可用时使用昆仑桥API扫描，否则使用系统接口扫描
     * @param: bleScanFilter 扫描结果过滤条件
     * @param: isNeedAutoConnect 是否需要在扫描到后自动进行连接
     * @param: scanMode 扫描模式, 参考：ScanSettings.SCAN_MODE_LOW_LATENCY
     * @param: scanResultCallBack 扫描结果回调函数，返回对应的ScanResult和解析的DeviceInfo
     * @param: enableBle 系统蓝牙未打开时是否主动打开蓝牙
     *
     * 备注：1、scanResultCallBack只回调符合filter要求的扫描结果
     * 2、当isNeedAllScanResult为true时，即使传了mBleScanFilter进去，也不会生效
     */
    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun startScanAndConnect(
        isUseKunlunApi: Boolean,
        bleScanFilter: BleScanFilter?,
        isNeedAutoConnect: Boolean, scanMode: Int,
        scanResultCallBack: ((result: ScanResult, deviceInfo: DeviceInfo) -> Unit),
        enableBle: Boolean = true, //默认如果系统蓝牙未打开，SDK内部主动打开蓝牙
    ) {
        // In all-results mode, setIsNeedAllScanResult must have been called before this method,
        // because every previous resetScan clears it.
        LogUtil.i("startScanAndConnect......")
        // Either branch returns before any field is stored when Bluetooth is missing or stays off.
        if (enableBle) { //如果需要打开蓝牙
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter == null) {
                LogUtil.e("mBluetoothAdapter为null，本机可能不支持蓝牙")
                LogUtil.e("startScanAndConnect: 蓝牙开启超时，退出！")
                return
            }
            //蓝牙打开中
            var startTime = System.currentTimeMillis()
            var spendTime = 0
            // The Kolun path is used only when requested and CommonConstant.isKolunLegal();
            // otherwise the adapter's own enable() is called.
            if (!mBluetoothAdapter.isEnabled) {
                LogUtil.i("蓝牙没打开，现在开启蓝牙......")
                if (isUseKunlunApi && CommonConstant.isKolunLegal()) { //根据昆仑桥的API打开
                    KolunScannerManager.getInstance().enableBluetooth()
                } else { //根据系统API打开
                    mBluetoothAdapter.enable()
                }
            }
            // This loop polls without sleeping and blocks the calling thread until the adapter is
            // on or spendTime reaches 6. spendTime is in whole seconds, so it becomes 6 once 6000
            // ms have passed.
            while (!mBluetoothAdapter.isEnabled &&
                spendTime < 6
            ) { //wait until bluetooth turn on
                spendTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            }
            if (mBluetoothAdapter.isEnabled) {
                LogUtil.i("蓝牙开启成功！")
            } else {
                LogUtil.e("蓝牙开启超过6s，开启超时，退出！")
                LogUtil.e("startScanAndConnect: 蓝牙开启超时，退出！")
                return
            }
        } else {
            // With enableBle false the method only checks state: a missing or disabled adapter
            // ends it without changing anything.
            val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBluetoothAdapter == null) {
                LogUtil.e("startScanAndConnect，本机可能不支持蓝牙")
                return
            }
            if (!mBluetoothAdapter.isEnabled) {
                LogUtil.i("startScanAndConnect: 蓝牙没有打开")
                return
            }
        }

        // These fields are what the scan callbacks read, so they are set before any scan starts.
        mIsUseKunlunApi = isUseKunlunApi
        mBleScanFilter = bleScanFilter
        mIsNeedAutoConnect = isNeedAutoConnect
        mBleScanCallback = scanResultCallBack
        mBluetoothScanning = true
        //蓝牙开着，现在开始蓝牙扫描
        val builder = ScanFilter.Builder()
        // A filtered scan needs a subtype list; without one the method returns after the fields
        // above have already been stored.
        if (!mIsNeedAllScanResult) {
            if (mBleScanFilter?.productSubTypeList == null) {
                LogUtil.e("startScanAndConnect: Please Configure Scan Filter Or Set mIsNeedAllScanResult to true")
                return
            }
        }
        // An empty subtype list, like all-results mode, ends up with an unconstrained filter.
        if (!mIsNeedAllScanResult && mBleScanFilter?.productSubTypeList != null &&
            mBleScanFilter?.productSubTypeList?.isNotEmpty() == true
        ) { //不需要返回所有扫描结果时才设置系统扫描过滤
            LogUtil.i("mIsNeedAllScanResult: $mIsNeedAllScanResult, setServiceUuid for scan filter")
            val firstSubType: Byte? = mBleScanFilter?.productSubTypeList?.firstOrNull()
            val filterTypeNum: Int =
                mBleScanFilter?.productSubTypeList?.size ?: 0
            // Examples: [LAPTOP, PEN] gives a service-data filter, because only the first entry is
            // checked here; [PEN] gives a manufacturer filter; [WATCH, BAND] gives a service-UUID
            // filter; [WATCH, PEN] sets no constraint.
            if (firstSubType == PRODUCT_SUB_TYPE_LAPTOP) {
                // An empty data array matches any service data under that UUID, so laptop
                // advertisements pass whatever they carry.
                builder.setServiceData(ParcelUuid(SERVICE_UUID), byteArrayOf()) //只匹配携带该服务数据的广播
            } else if (
                mBleScanFilter?.productSubTypeList?.contains(PRODUCT_SUB_TYPE_PEN) == true &&
                filterTypeNum == 1
            ) {
                // An empty byte array matches any payload for that manufacturer id.
                builder.setManufacturerData(TranssionBleFactory.TRANSSION_MAUN_ID, ByteArray(0))
            } else if (mBleScanFilter?.productSubTypeList?.contains(PRODUCT_SUB_TYPE_PEN) == false) {
                // Non-pen device types are matched by their advertised service UUID only.
                builder.setServiceUuid(
                    ParcelUuid(SERVICE_UUID),
                ) //只返回服务UUID匹配的设备
            } else {
                // A pen mixed with other types cannot be expressed as one filter, so neither
                // constraint is set and analysisScanResult does all the filtering.
                LogUtil.i("Not set filer for both manu id and service id set")
                builder.setServiceUuid(null)
                builder.setManufacturerData(-1, null)
            }
        } else {
            builder.setServiceUuid(null)
            builder.setManufacturerData(-1, null)
        }

        // A ScanFilter without constraints passes every advertisement.
        mFilterList.add(builder.build())
        LogUtil.i("startScanAndConnect: now start scan......")

        // The Kolun path needs the same two conditions here as in resetScan, which decides from
        // mIsUseKunlunApi how to stop.
        if (isUseKunlunApi && CommonConstant.isKolunLegal()) { //根据昆仑桥的API扫描
            LogUtil.i("startScanAndConnect: kolun stop scan first......")
            // Any earlier Kolun scan is stopped before this callback is registered and a new
            // request is sent.
            KolunScanHelper.stopKolunBleScan(mContext, mIsPcBleScan)
            KolunScanHelper.registerKolunCallback(
                mContext,
                mKolunScanCallback,
                mIsPcBleScan,
            )
            LogUtil.i("startScanAndConnect: now use kolun api to start scan......")
            val scannerClient = KolunScannerManager.getInstance()
            val kolunScanSettings = ScanSettings.Builder().setScanMode(scanMode).build()
            // When the service is not alive or has no package name, only a warning is logged; no
            // scan starts, but mBluetoothScanning stays true.
            if (!scannerClient.isKolunScannerAlive()) {
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
            } else if (scannerClient.getPackageName().isEmpty()) {
                KolunLog.w("KolunScannerManager", "mContext is null")
            } else {
                try {
                    val kolunScanner = scannerClient.mKolunScanner as IKolunScanner
                    val packageName = scannerClient.getPackageName()
                    //通过IKolunScanner的binder发起扫描请求（事务码5）
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        // The parcel follows the AIDL convention: interface token, package name,
                        // filter list, then 1 as the non-null marker before the ScanSettings
                        // parcelable.
                        data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                        data.writeString(packageName)
                        data.writeList(mFilterList)
                        data.writeInt(1)
                        kolunScanSettings.writeToParcel(data, 0)
                        kolunScanner.asBinder().transact(5, data, reply, 0)
                        // readException rethrows any exception that the remote side wrote into the
                        // reply.
                        reply.readException()
                    } finally {
                        // Both parcels are recycled even when transact or readException throws.
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: RemoteException) {
                    // A remote failure is only logged; the scan state and stored fields are kept,
                    // and no resetScan runs.
                    KolunLog.invoke("KolunScannerManager", 5, "startKolunBleScan,err:", e)
                }
            }
        } else { //根据系统API扫描
            LogUtil.i("startScanAndConnect: now use system api to start scan ......")
            // clearBuf nulls this scanner, so after any reset it is fetched again from
            // BluetoothManager.
            if (mBluetoothScanner == null) {
                mBluetoothScanner = mContext
                    .getSystemService(BluetoothManager::class.java)
                    .adapter
                    .bluetoothLeScanner
            }

            // The caller's scanMode is used here, and the filters are those built above plus any
            // left in mFilterList from earlier calls.
            mBluetoothScanner?.startScan(
                mFilterList,
                ScanSettings.Builder().setScanMode(scanMode).build(),
                mScanCallback,
            )
        }
    }

    /**
     * @param: reason值范围0～1
     *         0: 主动stopScan后回调resetScan
     *         1：蓝牙关闭
     *  */
    fun resetScan(reason: Int) {
        // Reason 0 (BLUETOOTH_STOP_SCAN) stops the scanners; reason 1 (BLUETOOTH_ADAPTER_OFF) only
        // unregisters and clears state. Example: an adapter-off broadcast skips both stop calls
        // but still runs clearBuf.
        LogUtil.i("BleScanTool: now reset scan params")
        //*************begin: 昆仑桥扫描 *****************
        if (mIsUseKunlunApi && CommonConstant.isKolunLegal()) {
            // The Kolun callback is unregistered for either reason; the Kolun stop call needs an
            // enabled adapter and reason 0.
            LogUtil.i("now stop kolun ble scan....")
            //取消昆仑桥扫描回调注册
            KolunScanHelper.unregisterKolunCallback(mKolunScanCallback)
            if (mBluetoothAdapter != null && //如果本地蓝牙是打开的
                mBluetoothAdapter!!.isEnabled
            ) {
                //停止昆仑桥扫描
                if (reason == BLUETOOTH_STOP_SCAN) {
                    // mIsPcBleScan selects which Kolun scan is stopped, matching the flag used
                    // when it was registered.
                    KolunScanHelper.stopKolunBleScan(mContext, mIsPcBleScan)
                }
            }
        }

        //*************begin: 系统扫描 *****************
        if (mBluetoothScanner != null) {
            //停止扫描
            if (reason == BLUETOOTH_STOP_SCAN) {
                LogUtil.i("BleScanTool: now stop ble scan....")
                try {
                    // Exceptions from stopScan, for example when the LE scanner is no longer
                    // usable, are caught so that clearBuf still runs.
                    mBluetoothScanner?.stopScan(mScanCallback)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogUtil.i("stop scan failed due to bluetooth le invalid:$Unit")
                }
            }
        }

        // Runs for both reasons, so every callback, filter and device reference is dropped after
        // any reset.
        clearBuf()
    }

    /**
     * 停止蓝牙扫描
     */
    fun stopScan() {
        // With no adapter the method returns before resetScan, so the stored fields are not
        // cleared.
        if (mBluetoothAdapter == null) {
            LogUtil.e("stopScan: mBluetoothAdapter为null，本机可能不支持蓝牙")
            return
        }
        resetScan(BLUETOOTH_STOP_SCAN)
    }

    /**
     * Returns all per-scan fields to their defaults; mFileTransferController and the adapter-state
     * receiver are left untouched.
     */
    private fun clearBuf() {
        LogUtil.i("clearBuf......")
        // One-shot: all-results mode must be enabled again before the next scan.
        mIsNeedAllScanResult = false
        mFilterList.clear()
        mBleScanFilter = null
        mIsNeedAutoConnect = false
        // Forces the next system scan to fetch a fresh BluetoothLeScanner.
        mBluetoothScanner = null
        mBleScanCallback = null
        mWifiConnectEventCallback = null
        mDeviceWifiWithBle =
            null //手机/电视广播蓝牙智能设备时，记录的设备
        mDeviceBleWatch =
            null //手表/手环广播蓝牙智能设备时，记录的设备
        mIsUseKunlunApi = false
        mBluetoothScanning = false
    }

    /**
     * Called only from init; BroadcastRegisterHelper performs the registration, and
     * unregisterBleScanReceiver undoes it.
     */
    private fun registerBleScanReceiver() {
        val btIntentFilter = IntentFilter()
        btIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        //蓝牙开关状态变化时的回调
        val bluetoothReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A missing extra gives -1 and a null intent gives BluetoothAdapter.ERROR; neither
                // matches a handled state, so nothing happens.
                val bluetoothAdapterState: Int =
                    intent?.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE, -1,
                    ) ?: BluetoothAdapter.ERROR
                when (bluetoothAdapterState) {
                    // Turning the adapter off ends the session through reason 1, which skips the
                    // stop calls; STATE_ON only logs, and no scan is restarted.
                    BluetoothAdapter.STATE_OFF -> { //蓝牙关闭
                        LogUtil.w("recv bluetooth_adapter_state_changed_callback state off")
                        //终止扫描
                        resetScan(BLUETOOTH_ADAPTER_OFF)
                    }
                    BluetoothAdapter.STATE_ON -> { //蓝牙打开
                        LogUtil.i("recv bluetooth_adapter_state_changed_callback state on")
                    }
                }
            }
        }
        // Stored before registration so unregisterBleScanReceiver can find it.
        mBluetoothReceiver = bluetoothReceiver
        BroadcastRegisterHelper.registerBroadcastReceiver(
            mContext,
            bluetoothReceiver,
            btIntentFilter,
        )
    }

    /**
     * Calling this again after success does nothing, because the field is nulled after the first
     * unregister.
     */
    fun unregisterBleScanReceiver() {
        LogUtil.i("Blescantool unregisterBleScanReceiver")
        // Copied into a local val so the null check and the unregister call see the same receiver.
        val bluetoothReceiver = mBluetoothReceiver
        if (bluetoothReceiver != null) {
            BroadcastRegisterHelper.unregisterBroadcastReceiver(mContext, bluetoothReceiver)
            mBluetoothReceiver = null
        }
    }

    /**
     * Reads the adapter chosen in init or by setBluetoothAdapter, not
     * BluetoothAdapter.getDefaultAdapter().
     */
    fun isAdapterEnabled(): Boolean {
        return mBluetoothAdapter != null &&
            mBluetoothAdapter!!.isEnabled
    }

    /**
     * Changes the adapter used by isAdapterEnabled, getAdapterAddress, stopScan's null check and
     * resetScan's Kolun stop condition; startScanAndConnect fetches its own adapter.
     */
    fun setBluetoothAdapter(adater: BluetoothAdapter) {
        mBluetoothAdapter = adater
    }

    /**
     * 直接返回是否是在蓝牙扫描中
     */
    fun getScanningState(): Boolean {
        // Reflects the stored flag only, not the platform scanner's real state.
        return mBluetoothScanning
    }

    fun getAdapterAddress(): String? {
        return mBluetoothAdapter?.address
    }

    fun getDeviceWifiWithBle(): DeviceWifiWithBle? {
        return mDeviceWifiWithBle
    }

    fun getDeviceWatch(): DeviceBleWatch? {
        return mDeviceBleWatch
    }

    /**
     * 设置为true，则所有扫描到的设备都会返回,这种情况，就不会做过滤了。该函数需要在startScanAndConnect前调用
     */
    fun setIsNeedAllScanResult(isNeedAllScanResult: Boolean) {
        // analysisScanResult and the filter building in startScanAndConnect read this flag. Any
        // resetScan sets it back to false.
        mIsNeedAllScanResult = isNeedAllScanResult
    }

    /**
     * 设置文件传输控制器
     * @param: controller 文件传输控制器
     */
    fun setController(controller: TranFileTransferController?) {
        // Stored only; the shown methods never read this controller and clearBuf does not reset
        // it.
        mFileTransferController = controller
    }

    /**
     * Must be set after any resetScan, because clearBuf nulls it.
     */
    fun setWifiConnectEventCallback(wifiConnectEventCallback: ((result: EWifiConnectStatus?) -> Unit)) {
        mWifiConnectEventCallback = wifiConnectEventCallback
    }

    /**
     * This gives connect a phone/TV device to work with when the scan has not created one; the
     * next matching scan result or clearBuf replaces it.
     */
    fun setDeviceWifiWithBle(deviceWifiWithBle: DeviceWifiWithBle) {
        mDeviceWifiWithBle = deviceWifiWithBle
    }

    /**
     * The constants are compared with signed Byte values read from advertisement payloads, so each
     * is declared as a Byte.
     */
    @Suppress("ktlint:standard:no-consecutive-comments")
    companion object {
        /**
         * A single mutable flag shared by every instance; when false, the detailed parsing logs in
         * all parsers are suppressed.
         */
        var showBleScanResult = true
        /**
         * The two values resetScan accepts as reasons: 1 comes from the adapter-off broadcast, 0
         * from stopScan and scan failures.
         */
        const val BLUETOOTH_ADAPTER_OFF = 1
        const val BLUETOOTH_STOP_SCAN = 0
        /**
         * The number of MAC bytes at the start of service data.
         */
        const val BD_ADDR_LEN = 6

        /**
         * The subtype values are matched against byte 0 of manufacturer data or byte 13 of service
         * data; the keyboard value 0x13 is decimal 19 and the flip-phone value 0x15 is decimal 21.
         */
        const val PRODUCT_SUB_TYPE_WATCH = 0.toByte() //手表
        const val PRODUCT_SUB_TYPE_BAND = 1.toByte() //手环
        const val PRODUCT_SUB_TYPE_TWS_EARBUD = 2.toByte() //TWS耳机
        const val PRODUCT_SUB_TYPE_KEYBOARD = 0x13.toByte() //键盘
        const val PRODUCT_SUB_TYPE_TWS_NECKBAND = 14.toByte() //TWS挂脖耳机
        const val PRODUCT_SUB_TYPE_FOLD_PHONE = 15.toByte() //折叠屏手机
        const val PRODUCT_SUB_TYPE_PEN = 16.toByte() //手写笔
        const val PRODUCT_SUB_TYPE_RING_WATCH = 20.toByte() //环形手表
        const val PRODUCT_SUB_TYPE_PHONE = 13.toByte() //手机
        const val PRODUCT_SUB_TYPE_PAD = 18.toByte() //平板
        const val PRODUCT_SUB_TYPE_TV = 7.toByte() //电视
        const val PRODUCT_SUB_TYPE_LAPTOP = 10.toByte() //笔记本电脑
        /**
         * The same -1 is used as the subtype of the placeholder DeviceInfo sent in all-results
         * mode.
         */
        const val PRODUCT_SUB_TYPE_UNKNOWN = (-1).toByte() //未知类型
        const val PRODUCT_SUB_TYPE_FLIP_PHONE = 0x15.toByte() //翻盖手机

        //品牌名
        const val PRODUCT_BRAND_NAME_ORAIMO = 0.toByte()
        const val PRODUCT_BRAND_NAME_SYINIX = 1.toByte()
        const val PRODUCT_BRAND_NAME_ITEL = 2.toByte()
        const val PRODUCT_BRAND_NAME_TECNO = 3.toByte()
        const val PRODUCT_BRAND_NAME_INFINIX = 4.toByte()
        const val PRODUCT_BRAND_NAME_BOOMPLAY = 5.toByte()
        /**
         * Used as the brand of a PC/laptop connect invite, whose 13-byte service data carries no
         * brand byte.
         */
        const val PRODUCT_BRAND_NAME_UNKNOWN = (-1).toByte() //未知品牌
    }
}
