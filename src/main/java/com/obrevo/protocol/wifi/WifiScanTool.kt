/*
 * Turns Wi-Fi scan results into optional DeviceInfo records and passes results to a caller's
 * callback. startScan turns Wi-Fi on through WifiHelper, resets and stores the callback, filter
 * and all-results flag, registers a receiver for scan-results broadcasts and requests a scan.
 * analysisScanResult reads each result's information elements, parses the vendor elements that
 * start with a fixed four-byte prefix, and keeps a manufacturer string from the parsed attributes.
 * analysisFilter derives a DeviceInfo from that string and reports either every result or only
 * those passing each filter criterion that is set. This stored state is shared by all steps, so
 * nothing is reported until startScan has set a callback.
 */
package com.obrevo.protocol.wifi

import parser.IeParser

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import com.obrevo.protocol.utils.BroadcastRegisterHelper
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.DeviceInfo
import com.obrevo.protocol.utils.LogUtil

import router.WifiHelper

import ixvilia.WifiScanReceiver

class WifiScanTool(val mContext: Context) {
    /**
     * Exposes the manager to Java callers as a plain field, without a getter.
     */
    @JvmField
    val mWifiManager = mContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    companion object {
        /**
         * Values of DeviceInfo.productBrandName, which analysisDeviceInfo takes from pid[3].
         */
        const val PRODUCT_BRAND_NAME_ORAIMO: Byte = 0
        const val PRODUCT_BRAND_NAME_SYINIX: Byte = 1
        const val PRODUCT_BRAND_NAME_ITEL: Byte = 2
        const val PRODUCT_BRAND_NAME_TECNO: Byte = 3
        const val PRODUCT_BRAND_NAME_INFINIX: Byte = 4
        const val PRODUCT_BRAND_NAME_BOOMPLAY: Byte = 0x05
        const val PRODUCT_BRAND_NAME_UNKNOWN = (-1).toByte()

        /**
         * Values of DeviceInfo.productSubType, taken from pid[1] and matched against
         * WifiScanFilter.productSubTypeList.
         */
        const val PRODUCT_SUB_TYPE_WATCH: Byte = 0
        const val PRODUCT_SUB_TYPE_BAND: Byte = 1
        const val PRODUCT_SUB_TYPE_TWS_EARBUD: Byte = 2
        const val PRODUCT_SUB_TYPE_TV: Byte = 7
        const val PRODUCT_SUB_TYPE_MIFI: Byte = 8
        const val PRODUCT_SUB_TYPE_LAPTOP: Byte = 10
        const val PRODUCT_SUB_TYPE_PHONE: Byte = 13
        const val PRODUCT_SUB_TYPE_UNKNOWN = (-1).toByte()
    }
    /**
     * Set by startScan, reset by clearBuf and read by analysisFilter for every result.
     */
    private var mScanResultCallback: ((ScanResult,DeviceInfo?) -> Unit)? = null
    private var mWifiScanFilter: WifiScanFilter? = null
    private var mIsNeedAllResult : Boolean = false

    // region WIFI扫描
    private val mWifiScanReceiver  = WifiScanReceiver(this)
    private val MIFI_TR109V_PID = "0x050800030011000000"
    private val MIFI_TR109_PID  = "0x050800030011000001"
    private val MIFI_OM100_PID  = "0x050800000011000002"
    /**
     * Two leading characters plus 18 hex digits; analysisDeviceInfo rejects a manufacturer string
     * of any other length.
     */
    private val PID_STRING_SIZE = 20

    // region WiFi广播接收器

    @SuppressLint("Private")
    fun analysisScanResult(scanResults: MutableList<ScanResult>){
        for (scanResult in scanResults) {
            // From API 30 informationElements is public API; earlier releases have only a hidden
            // field, read by reflection. If that fails the list is empty and no device info is
            // found for this result.
            val informationElements = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                scanResult.getInformationElements()
            } else {
                try {
                    val temp_informationElements =
                        ScanResult::class.java.getDeclaredField("informationElements").get(scanResult) as Array<ScanResult.InformationElement>
                    temp_informationElements.toList()
                } catch (e: Exception) {
                    e.printStackTrace()
                    emptyList<ScanResult.InformationElement>()
                }
            }
            // analysisFilter runs once per ScanResult, after all of its elements are read.
            var foundManufacturer = ""
            for (ie in informationElements) {
                // A new parser per element, so attributes parsed from one element never carry over
                // to the next.
                val ieParser = IeParser(14)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (ie.id == 221) {
                        val sb = StringBuilder()
                        val temp222: ByteArray
                        // Copies the element body into an array so the prefix and the remainder
                        // can be sliced separately.
                        temp222 = ByteArray(ie.getBytes().capacity())
                        ie.getBytes().get(temp222, 0, ie.getBytes().capacity())

                        // minOf guards short elements: a body under four bytes yields fewer than
                        // eight hex digits and can never match the prefix.
                        val temp333 = temp222.copyOfRange(0, minOf(4, temp222.size))
                        // For a Byte, %02X prints negative values as unsigned, so each byte gives
                        // exactly two upper-case digits, e.g. -1 gives "FF", which keeps the
                        // comparison with the upper-case literal valid.
                        for (b in temp333) sb.append(String.format("%02X", b))
                        if (sb.toString() == "0050F204") {
                            // Only the bytes after the four-byte prefix are handed to the
                            // attribute parser.
                            val temp111 = temp222.copyOfRange(4, temp222.size)
                            parseVendorAttributes(ieParser, temp111)
                        } else {
                            // Ensures no "1021" entry can be read from an element whose prefix
                            // does not match.
                            ieParser.map.clear()
                        }
                    }
                } else {
                    // Before API 30, the id and body come from hidden fields by reflection;
                    // exceptions thrown here are not caught in this method.
                    val id = ScanResult.InformationElement::class.java.getDeclaredField("id")
                        .getInt(ie)
                    val temp222 = ScanResult.InformationElement::class.java.getDeclaredField("bytes")
                        .get(ie) as ByteArray
                    if (id == 221) {
                        val sb = StringBuilder()
                        val temp333 = temp222.copyOfRange(0, minOf(4, temp222.size))
                        for (b in temp333) sb.append(String.format("%02X", b))
                        if (sb.toString() == "0050F204") {
                            val temp111 = temp222.copyOfRange(4, temp222.size)
                            parseVendorAttributes(ieParser, temp111)
                        } else {
                            ieParser.map.clear()
                        }
                    }

                }
                // The "1021" attribute bytes are decoded as UTF-8; without that entry the
                // manufacturer is empty.
                val manufacturer: String = if (ieParser.map["1021"] != null) {
                    String(ieParser.map["1021"]!!)
                } else {
                    ""
                }
                // Each non-empty value overwrites the previous one, so the last matching element
                // in the list decides the manufacturer.
                if (!TextUtils.isEmpty(manufacturer)) {
                    LogUtil.i("wifi scan manufacturer:${manufacturer}, manufacturer.length is ${manufacturer.length}")
                    foundManufacturer = manufacturer
                }
            }
            analysisFilter(scanResult,foundManufacturer)
        }
    }

    /**
     * Walks the data with parseAttribute, which returns the index after the attribute it read;
     * e.g. for 10 bytes, 0 → 6 → 10 ends the loop.
     */
    private fun parseVendorAttributes(ieParser: IeParser, data: ByteArray) {
        try {
            var index = 0
            while (index < data.size) {
                val next = ieParser.parseAttribute(index, data)
                // Stops on a return that does not move forward, which would otherwise loop
                // forever.
                if (next <= index) break
                index = next
            }
        } catch (e: RuntimeException) {
            LogUtil.e("parseVendorAttributes: malformed attribute data, ${e.message}")
            ieParser.map.clear()
        }
    }

    private fun analysisDeviceInfo(manufacturer: String): DeviceInfo? {
        // A 20-character string passes; anything else, including the empty string from a result
        // without the attribute, gives null.
        if (manufacturer.length != PID_STRING_SIZE) {
            LogUtil.e("analysisDeviceInfo: manufacturer: $manufacturer size is not 20, error, return")
            return null
        }
        // Drops the first two characters and converts the remaining 18 hex digits.
        val pidString: String = manufacturer.substring(2, manufacturer.length)
        LogUtil.i("analysisDeviceInfo: pidString is $pidString" )
        val pid = DataTransformUtil.stringToByteArrayInHexInDouble(pidString)
        LogUtil.i("analysisDeviceInfo: pid is :" )
        DataTransformUtil.print(pid)
        // Reads indexes 1, 3, 7 and 8, so the conversion must produce at least nine bytes or this
        // throws.
        val productSubType = pid[1]
        val brand = pid[3]
        // Lower-case hex of pid[7] followed by pid[8]; e.g. bytes 0x0A and -1 give "0aff".
        var chipSubVersion: String = String.format("%02x", pid[7])
        chipSubVersion += String.format("%02x", pid[8])
        val deviceInfo = DeviceInfo(
            productSubType = productSubType,
            productBrandName = brand,
            productNameCode = chipSubVersion,
            deviceMac = null,
            isTwsDevice = false,
            earBudsInfo = null
        )

        return deviceInfo
    }

    /**
     * Checks run in a fixed order and the first mismatch returns without a callback; only a result
     * passing every criterion that is set is reported.
     */
    private fun analysisFilter(scanResult: ScanResult,manufacturer: String){
        val deviceInfo = analysisDeviceInfo(manufacturer)
        LogUtil.i("analysisFilter: scanResult: $scanResult, mIsNeedAllResult: $mIsNeedAllResult")
        // In all-results mode every result is reported, even when deviceInfo is null and whatever
        // the filter says.
        if (mIsNeedAllResult) {
            mScanResultCallback?.invoke(scanResult,deviceInfo)
            return
        }

        if (deviceInfo == null) {
            LogUtil.i("deviceInfo is null, continue scan......")
            return
        }

        // without a filter nothing is reported
        if (mWifiScanFilter == null) return

        mWifiScanFilter?.productSubTypeList?.let {
            // A null list skips this check, but an empty list rejects every result.
            if (!it.contains(deviceInfo.productSubType)) {
                LogUtil.e("productSubType:${deviceInfo.productSubType.toInt()} not match")
                return
            }
            LogUtil.i("SubTypeMatched")
        }

        mWifiScanFilter?.BSSID?.let {
            // BSSID is compared ignoring case, so "AA:BB:…" matches "aa:bb:…".
            if (scanResult.BSSID.equals(it, true)) {
                LogUtil.i("MacAddressMatched")
            }else{
                LogUtil.e("BSSID(macAddress):${scanResult.BSSID} targetBSSID(macAddress):${mWifiScanFilter?.BSSID} not match")
                return
            }
        }

        mWifiScanFilter?.minRssilevel?.let { targetMinRssi ->
            if (targetMinRssi != -100){
                if (scanResult.level >= targetMinRssi){
                    LogUtil.i("RssiMatched")
                }else{
                    LogUtil.e("rssi:${scanResult.level} targetMinRssi:${targetMinRssi} not match")
                    return
                }
            }
        }

        mWifiScanFilter?.ssid?.let {
            // SSID is compared with case sensitivity, unlike BSSID.
            if (scanResult.SSID.equals(it, false)) {
                LogUtil.i("SsidMatched")
            }else{
                LogUtil.e("ssid:${scanResult.SSID} targetSSID:${mWifiScanFilter?.ssid} not match")
                return
            }
        }

        LogUtil.i("analysisFilter: matched all filter, call back now")
        mScanResultCallback?.invoke(scanResult,deviceInfo)
    }


    // endregion

    private fun clearBuf(){
        // Resets all three scan fields so nothing from an earlier scan is used.
        mScanResultCallback = null
        mWifiScanFilter = null
        mIsNeedAllResult = false
    }

    // region WIFI打开等待/注册广播控制
    private fun registerReceiver(){
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        BroadcastRegisterHelper.registerBroadcastReceiver(mContext,mWifiScanReceiver,intentFilter)
        LogUtil.i("registerReceiver")
    }

    @SuppressLint("MissingPermission")
    fun startScan(isNeedAllResult : Boolean,wifiScanFilter: WifiScanFilter,scanResultCallBack : (ScanResult,DeviceInfo?) -> Unit) : Boolean{
        // Returns false without changing any state when Wi-Fi cannot be turned on.
        if(!WifiHelper.openWifi()){
            LogUtil.e("startScan: wifi开启超时，退出！")
            return false
        }
        // The state is reset and the receiver registered before the new values are stored and the
        // scan is requested, so results from this scan see the current callback and filter.
        clearBuf()
        registerReceiver()
        mIsNeedAllResult = isNeedAllResult
        mScanResultCallback = scanResultCallBack
        mWifiScanFilter = wifiScanFilter
        // When the platform refuses the scan request, false is returned but the receiver, callback
        // and filter stay set.
        if (!mWifiManager.startScan()) {
            LogUtil.i("startScan failed")
            return false
        }
        return true
    }

    // endregion
}
