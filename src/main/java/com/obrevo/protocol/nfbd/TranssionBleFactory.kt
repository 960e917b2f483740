/*
 * Builds BLE scan filters and advertising payloads that all use one manufacturer id. Every
 * manufacturer payload starts with a type byte. Each scan filter matches that leading byte as a
 * prefix of the manufacturer data, so a filter and the advertiser it should find must agree on
 * that byte. The private builders lay out fixed-size byte arrays, and the public methods wrap them
 * in AdvertiseData. The phone-info and discover payloads take their 14-byte tag from
 * TranssionBleUtil.getPhoneTag.
 */
package com.obrevo.protocol.nfbd

import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.ScanFilter
import android.os.ParcelUuid
import com.obrevo.protocol.utils.LogUtil
import java.util.UUID

object TranssionBleFactory {


    private val TAG = "TranssionBleFactory"

    /**
     * Worked value: (0x09 shl 8) or 0x42 = 0x0942, which is 2370. Every filter and advertisement
     * here uses this one id.
     */
    val TRANSSION_MAUN_ID: Int = (0x09 and 0xff) shl 0x08 or (0x42 and 0xff)
    val TRAN_SERVICE_UUID = ParcelUuid.fromString("")
    val HOTSPOT_UUID = UUID.fromString("")
    val FILE_TRANSFER_RECEIVE_UUID = UUID.fromString("")
    val FILE_TRANSFER_SEND_UUID = UUID.fromString("")
    val DESCRIPTOR_UUID = UUID.fromString("")


    /**
     * Type codes are written as the first manufacturer-data byte, and the scan filters match them
     * as a one-byte prefix.
     */
    val TYPE_TWS: Byte = 0x01
    val TYPE_HOTSPOT_FAST_CONNECT_MAC: Byte = 0x02
    val TYPE_HOTSPOT_FAST_CONNECT_PWD: Byte = 0x03
    val TYPE_PHONE_SWITCH_DEVICE_INFO: Byte = 0x04
    val TYPE_PHONE_SWITCH_HOTSPOT_INFO: Byte = 0x05
    val TYPE_DEVICE_FOUND: Byte = 0x06

    fun hotspotFastConnectMacScanFilter(): ScanFilter {
        return ScanFilter.Builder().setManufacturerData(TRANSSION_MAUN_ID,
            byteArrayOf(TYPE_HOTSPOT_FAST_CONNECT_MAC)).build()
    }

    fun hotspotFastConnectPwdScanFilter(): ScanFilter {
        return ScanFilter.Builder().setManufacturerData(TRANSSION_MAUN_ID,
            byteArrayOf(TYPE_HOTSPOT_FAST_CONNECT_PWD)).build()
    }

    fun phoneSwitchHotspotScanFilter(): ScanFilter {
        return ScanFilter.Builder().setManufacturerData(TRANSSION_MAUN_ID,
            byteArrayOf(TYPE_PHONE_SWITCH_HOTSPOT_INFO)).build()
    }

    /**
     * Matches the leading 15 that getPhoneInfo and getDiscoverInfo write, so it finds both the
     * response payload and the discover payload.
     */
    fun screenOnScanFilter(): ScanFilter {
        return ScanFilter.Builder().setManufacturerData(TRANSSION_MAUN_ID,
            byteArrayOf(15)).build()
    }

    /**
     * Matches on the advertised service UUID rather than on manufacturer data.
     */
    fun connectableScanFilter(): ScanFilter {
        return ScanFilter.Builder().setServiceUuid(TRAN_SERVICE_UUID).build()
    }

    /**
     * Layout is [type, 0x01, six MAC bytes]. mac needs at least six bytes or arraycopy throws, and
     * any bytes past the sixth are dropped.
     */
    private fun getHotspotFastConnectMacInfo(mac: ByteArray): ByteArray {
        val data = ByteArray(8)
        data[0] = TYPE_HOTSPOT_FAST_CONNECT_MAC
        data[1] = 0x01
        System.arraycopy(mac, 0, data, 2, 6)
        return data
    }

    /**
     * Uses the same eight-byte layout as the MAC payload, with the password type. Only the first
     * six bytes of pwd are sent, and a shorter array throws.
     */
    private fun getHotspotFastConnectPwdInfo(pwd: ByteArray): ByteArray {
        val data = ByteArray(8)
        data[0] = TYPE_HOTSPOT_FAST_CONNECT_PWD
        data[1] = 0x01
        System.arraycopy(pwd, 0, data, 2, 6)
        return data
    }


    /**
     * The cast throws when mac is null, so callers must pass an array even though the parameter
     * type is nullable.
     */
    fun getHotspotFastConnectMacAdv(mac: ByteArray?): AdvertiseData {
        return AdvertiseData.Builder()
            .addManufacturerData(TRANSSION_MAUN_ID, getHotspotFastConnectMacInfo(mac as ByteArray))
            .setIncludeDeviceName(false)
            .build()
    }

    fun getHotspotFastConnectPwdAdv(pwd: ByteArray?): AdvertiseData {
        return AdvertiseData.Builder()
            .addManufacturerData(TRANSSION_MAUN_ID, getHotspotFastConnectPwdInfo(pwd as ByteArray))
            .setIncludeDeviceName(false)
            .build()
    }

    /**
     * Layout is [15, 0, the 14-byte tag at 2..15, three zero bytes at 16..18], 19 bytes in all.
     * The tag length is fixed by getPhoneTag, so the two copies never overlap.
     */
    private fun getPhoneInfo(mac: String): ByteArray {
        val data: ByteArray = ByteArray(19)
        val deviceName: ByteArray = ByteArray(3)
        data[0] = 15
        data[1] = 0
        val tag: ByteArray = TranssionBleUtil.getPhoneTag(mac)
        System.arraycopy(tag, 0, data, 2, tag.size)
        LogUtil.i(TranssionBleUtil.printHexBinary(data))
        System.arraycopy(deviceName, 0, data, 16, 3)
        LogUtil.i(TranssionBleUtil.printHexBinary(data))
        return data
    }

    /**
     * Builds the same 19-byte layout as getPhoneInfo.
     */
    private fun getDiscoverInfo(mac: String): ByteArray {
        val data = ByteArray(19)
        val deviceName =  ByteArray(3)
        data[0] = 15
        data[1] = 0
        val tag = TranssionBleUtil.getPhoneTag(mac)
        System.arraycopy(tag, 0, data, 2, tag.size)
        LogUtil.i(TranssionBleUtil.printHexBinary(data))
        System.arraycopy(deviceName, 0, data, 16, 3)
        LogUtil.i(TranssionBleUtil.printHexBinary(data))
        return data
    }

    /**
     * Sends only a single 0 byte as manufacturer data and adds the device name instead. The tag
     * payload is left to getPhoneInfoAdvResponse.
     */
    fun getPhoneInfoAdv(): AdvertiseData {
        return AdvertiseData.Builder()
            .addManufacturerData(TRANSSION_MAUN_ID, byteArrayOf(0))
            .setIncludeDeviceName(true)
            .build()
    }

    /**
     * Carries the same payload as getDiscoverAdv, with the device name left out.
     */
    fun getPhoneInfoAdvResponse(mac: String): AdvertiseData {
        return AdvertiseData.Builder()
            .addManufacturerData(TRANSSION_MAUN_ID, getPhoneInfo(mac))
            .setIncludeDeviceName(false)
            .build()
    }

    fun getDiscoverAdv(mac: String): AdvertiseData {
        return AdvertiseData.Builder()
            .addManufacturerData(TRANSSION_MAUN_ID, getDiscoverInfo(mac))
            .setIncludeDeviceName(false)
            .build()
    }





}
