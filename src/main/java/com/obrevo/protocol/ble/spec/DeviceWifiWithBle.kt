/*
 * Carries a one-byte function-code protocol over a BLE GATT link. Through it two sides exchange
 * Wi-Fi connection details, MAC and IP addresses, 5 GHz support, frequency, SSID, P2P, phone-clone
 * and port data, and a request and its reply share the same code. The get* methods register a
 * callback and send an empty payload, while the send* methods send an encoded payload under the
 * same code, and none of them sends anything unless both mIsGattConnect and mIsMTURequested are
 * true. Incoming packets enter workReceiveData, which reports a status code for an empty payload
 * and otherwise parses a fixed-size reply inline. Larger replies go to workLongData and
 * workFrameData, which reassemble frames across packets by sequence number. Callbacks kept in
 * private fields are one-shot and are cleared once they fire, and some replies also update the
 * remote IP and MAC held in CommonConstant.
 */
package com.obrevo.protocol.ble.spec

import android.content.Context

import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.ble.EBleConnectStatus
import com.obrevo.protocol.ble.EWifiConnectStatus
import com.obrevo.protocol.event.OnStatusChangeListener
import com.obrevo.protocol.model.P2pInfo
import com.obrevo.protocol.model.PhoneCloneInfo
import com.obrevo.protocol.model.PhoneCloneModel
import com.obrevo.protocol.model.SsidInfo
import com.obrevo.protocol.model.SsidInfoModel
import com.obrevo.protocol.model.Support5GAndMac
import com.obrevo.protocol.model.WifiConnectType
import com.obrevo.protocol.model.WifiInfo
import com.obrevo.protocol.model.WifiInfoAndSupport5GAndMac
import com.obrevo.protocol.model.WifiInfoAndSupport5GAndMacModel
import com.obrevo.protocol.model.WifiInfoModel
import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.model.base.LongDataFeature
import com.obrevo.protocol.model.base.SteadyLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil
import com.obrevo.protocol.wifi.KolunPhoneUtil

import java.util.ArrayList

import router.SystemInfoUtils

import quavivik.BaseBleDevice
import welbevio.WifiPasswordCallback

/**
 * Builds on BaseBleDevice, from which it uses the flags mIsGattConnect, mIsMTURequested and
 * mIsDevice, the fields mContext and mOnStatusChangeListener, sendData, the success and error
 * response helpers, and the GATT connect and server calls.
 */
class DeviceWifiWithBle(address: String?, mContext: Context) : BaseBleDevice(address, mContext) {

    /**
     * When true, and only on an instance where mIsDevice is also true, an incoming SSID packet
     * makes this side join the described network, and an empty wifi-info-and-5G-and-MAC request is
     * answered automatically. The setter also forwards every assignment to the base class through
     * setAutoConnect.
     */
    var isAutoConnectWifi: Boolean = false
        set(value) {
            field = value
            setAutoConnect(value)
        }

    /**
     * Each function code is paired with its payload size. A _SIZE value is the exact length a
     * fixed reply must have, or a packet is silently ignored. A _MIN_SIZE value is only a lower
     * bound checked before the variable SSID and password bytes, whose real extent is checked by
     * hasLengthPrefixedFields.
     */
    companion object {
        private const val GET_CURRENT_WIFI_CONNECT_INFO: Byte = 0x00
        /**
         * A connected report needs 24 fixed bytes plus the SSID and password lengths, so this
         * bound of 20 alone does not make a connected report parseable. A not-connected report
         * reads only byte 0.
         */
        private const val CURRENT_WIFI_CONNECT_INFO_MIN_SIZE: Int = 20

        private const val GET_THE_FOLLOWING_WIFI_CONNECT_TYPE: Byte = 0x01
        /**
         * Two raw bytes, passed unchanged into WifiConnectType in received order.
         */
        private const val THE_FOLLOWING_WIFI_CONNECT_INFO_SIZE: Int = 2

        private const val GET_MAC_ADDRESS: Byte = 0x02
        private const val MAC_ADDRESS_SIZE: Int = 6

        private const val GET_IP_ADDRESS: Byte = 0x03
        private const val IP_ADDRESS_SIZE: Int = 4

        private const val GET_IS_SUPPORT_5G: Byte = 0x04
        private const val IS_SUPPORT_5G_SIZE: Int = 1

        private const val GET_FREQUENCY: Byte = 0x05
        private const val FREQUENCY_SIZE: Int = 2

        private const val GET_SSID_INFO: Byte = 0x06
        /**
         * The fixed part is made of a flag, four gateway bytes, two skipped bytes, a security byte
         * and the two length bytes at indices 8 and 9. The SSID starts at index 10.
         */
        private const val SSID_INFO_SIZE: Int = 10

        private const val GET_SUPPORT5G_AND_MAC: Byte = 0x07
        /**
         * One 5 GHz flag byte followed by a 6-byte MAC.
         */
        private const val SUPPORT5G_AND_MAC_SIZE: Int = 7

        private const val GET_P2P_INFO: Byte = 0x08
        /**
         * 13 bytes: a flag, a 6-byte MAC, a 4-byte IP and a big-endian 16-bit value.
         */
        private const val P2P_INFO_SIZE: Int = 13

        private const val GET_WIFI_INFO_AND_SUPPORT5G_AND_MAC: Byte = 0x09
        /**
         * A connected report needs 31 fixed bytes before the SSID and password, which is more than
         * this lower bound.
         */
        private const val WIFI_INFO_AND_SUPPORT5G_AND_MAC_MIN_SIZE: Int = 25

        private const val GET_PHONE_CLONE_INFO: Byte = 0x0A
        /**
         * Four single-byte fields followed by five length bytes, after which the five texts start
         * at index 9.
         */
        private const val PHONE_CLONE_INFO_SIZE: Int = 9

        /**
         * This code has no size constant because the payload is the decimal text of the number, so
         * its length varies with the digits.
         */
        private const val GET_PORT_NUMBER: Byte = 0x0b

        /**
         * Accepted and answered with success without looking at the payload.
         */
        private const val GET_MAX_MTU: Byte = 0x3E
    }

    //获取ip地址的方法
    private var mIpAddressMethod: ((ip: String) -> Unit)? = null

    //获取手机mac地址的方法
    private var mMacAddressMethod: ((mac: String) -> Unit)? = null

    //获取是否支持5G的方法
    private var mIsSupport5GMethod: ((isSupport: Boolean) -> Unit)? = null

    //获取手机wifi频率信息的方法
    private var mFrequencyMethod: ((frequency: Int) -> Unit)? = null

    //获取端口号的方法
    private var mPortNumberMethod: ((portNumber: Int) -> Unit)? = null

    /**
     * 获取WifiInfo - 获取手机当前连接的WIFI信息
     *
     * @param wifiInfoMethod 回调，[Boolean]为true代表这是最后一包数据
     *
     * @return 是否已发送请求
     */
    fun getCurrentWifiInfo(
        wifiInfoMethod: (wifiInfo: WifiInfo?, end: Boolean) -> Unit
    ): Boolean {
        // The callback is registered on WifiInfoModel before sendData, so a reply that arrives
        // quickly already finds it. The reply may span several packets. The callback fires once
        // per decoded frame, and end is true only for the frame that closes a non-sub-packet.
        return if (mIsGattConnect && mIsMTURequested) {
            WifiInfoModel.expectReply { model, end -> wifiInfoMethod(model.wifiInfo, end) }
            // An empty payload makes this a request, because a receiver running workReceiveData
            // treats an empty payload under this code as a request and reports status 300.
            sendData(GET_CURRENT_WIFI_CONNECT_INFO, false, false, ByteArray(0))
            true
        } else {
            // When either flag is false, nothing is sent and no callback is registered. The caller
            // learns this only from the false return.
            LogUtil.e(
                "getCurrentWifiInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested"
            )
            false
        }
    }

    /**
     * 获取手机当前连接的WIFI信息以及是否支持5G和mac地址
     *
     * @param wifiInfoAndSupport5GAndMacMethod 回调，[Boolean]为true代表这是最后一包数据
     *
     * @return 是否已发送请求
     */
    fun getCurrentWifiInfoAndSupport5GAndMac(
        wifiInfoAndSupport5GAndMacMethod: (wifiInfoAndSupport5GAndMac: WifiInfoAndSupport5GAndMac?, end: Boolean) -> Unit
    ): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            // The callback gets an object only when both halves were decoded. If either half is
            // null it receives null, still together with the end flag.
            WifiInfoAndSupport5GAndMacModel.expectReply { model, end ->
                val support5GAndMac = model.support5GAndMac
                val wifiInfo = model.wifiInfo
                wifiInfoAndSupport5GAndMacMethod(
                    if (support5GAndMac != null && wifiInfo != null) WifiInfoAndSupport5GAndMac(support5GAndMac, wifiInfo) else null,
                    end
                )
            }
            LogUtil.i("in getCurrentWifiInfoAndSupport5GAndMac, now send ask")
            sendData(GET_WIFI_INFO_AND_SUPPORT5G_AND_MAC, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e(
                "getCurrentWifiInfoAndSupport5GAndMac Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested"
            )
            false
        }
    }

    /**
     * The callback is stored in mFrequencyMethod, so a second call before the reply replaces the
     * first and only the latest caller is answered. The GET_FREQUENCY branch of workReceiveData
     * invokes it once and then clears it.
     */
    fun getFrequency(frequencyMethod: (Int) -> Unit): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            mFrequencyMethod = frequencyMethod
            sendData(GET_FREQUENCY, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getFrequency Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * 此请求成功会发送string类型的ip地址
     */
    fun getIpAddress(ipAddressMethod: (String) -> Unit): Boolean {
        // Uses the same one-shot pattern as getFrequency. The reply must be exactly 4 bytes, which
        // are joined into dotted decimal before the callback sees them.
        return if (mIsGattConnect && mIsMTURequested) {
            mIpAddressMethod = ipAddressMethod
            sendData(GET_IP_ADDRESS, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getIpAddress Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Uses the same one-shot pattern, and the reply must be exactly one byte.
     */
    fun getIsSupport5G(isSupport5GMethod: (Boolean) -> Unit): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            mIsSupport5GMethod = isSupport5GMethod
            sendData(GET_IS_SUPPORT_5G, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getIsSupport5G Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * 传回来的是string类型的mac地址
     */
    fun getMacAddress(macAddressMethod: (String) -> Unit): Boolean {
        // Uses the same one-shot pattern. The reply must be exactly 6 bytes, which are rendered as
        // colon-separated lowercase hex pairs.
        return if (mIsGattConnect && mIsMTURequested) {
            mMacAddressMethod = macAddressMethod
            sendData(GET_MAC_ADDRESS, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getMacAddress Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    //获取[com.obrevo.protocol.model.P2pInfo]的方法
    private var mP2pInfoMethod: ((p2pInfo: P2pInfo) -> Unit)? = null

    /**
     * Uses the same one-shot pattern. A reply of any length other than 13 bytes is dropped, and
     * the callback stays pending.
     */
    fun getP2pInfo(p2pInfoMethod: (P2pInfo) -> Unit): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            mP2pInfoMethod = p2pInfoMethod
            sendData(GET_P2P_INFO, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getP2pInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * [com.obrevo.protocol.model.PhoneCloneInfo]
     *
     * @param phoneInfoMethod 回调，[Boolean]为true代表这是最后一包数据
     *
     * @return 是否已发送请求
     */
    fun getPhoneCloneInfo(
        phoneInfoMethod: (phoneCloneInfo: PhoneCloneInfo?, end: Boolean) -> Unit
    ): Boolean {
        // The callback registered here is what makes workReceiveData route the reply through
        // reassembly instead of parsing it inline and passing it to the listener's
        // onPhoneCloneInfo.
        return if (mIsGattConnect && mIsMTURequested) {
            LogUtil.e("jdoe in getPhoneCloneInfo")
            PhoneCloneModel.expectReply { model, end -> phoneInfoMethod(model.phoneCloneInfo, end) }
            sendData(GET_PHONE_CLONE_INFO, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getPhoneCloneInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * ble通道下互传端口号[portNumberMethod]
     * @param portNumberMethod 收到端口号后的回调
     * @return Boolean 是否已发送请求
     */
    fun getPortNumber(portNumberMethod: ((Int) -> Unit)): Boolean {
        // If a port number arrives while this callback is pending, it takes the number and is
        // cleared. With no pending callback, the number goes to the listener's onPortNumber
        // instead.
        return if (mIsGattConnect && mIsMTURequested) {
            mPortNumberMethod = portNumberMethod
            sendData(GET_PORT_NUMBER, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getPortNumber Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * [com.obrevo.protocol.model.SsidInfo]
     * @param ssidInfoMethod 回调，[Boolean]为true代表这是最后一包数据
     * @return Boolean 是否已发送请求
     */
    fun getSsidInfo(
        ssidInfoMethod: (ssidInfo: SsidInfo?, end: Boolean) -> Unit
    ): Boolean {
        // SSID replies are always passed to SsidInfoModel's reassembly, whether or not this
        // callback was registered.
        return if (mIsGattConnect && mIsMTURequested) {
            SsidInfoModel.expectReply { model, end -> ssidInfoMethod(model.ssidInfo, end) }
            sendData(GET_SSID_INFO, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getSsidInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Holds the one-shot callback for GET_SUPPORT5G_AND_MAC, and is cleared after its first
     * invocation.
     */
    private var mSupport5GAndMacMethod: ((p2pInfo: Support5GAndMac) -> Unit)? = null
    /**
     * The reply must be exactly 7 bytes: a flag where only 1 means supported, followed by six MAC
     * bytes.
     */
    fun getSupport5GAndMac(support5GAndMacMethod: (Support5GAndMac) -> Unit): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            mSupport5GAndMacMethod = support5GAndMacMethod
            sendData(GET_SUPPORT5G_AND_MAC, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getSupport5GAndMac Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Holds the one-shot callback for GET_THE_FOLLOWING_WIFI_CONNECT_TYPE, and is cleared after it
     * is invoked.
     */
    private var mTheFollowingWifiConnectTypeMethod: ((wifiConnectType: WifiConnectType) -> Unit)? =
        null
    /**
     * The reply must be exactly 2 bytes, otherwise it is ignored and this callback stays pending.
     */
    fun getTheFollowingWifiConnectType(theFollowingWifiConnectTypeMethod: (wifiConnectType: WifiConnectType) -> Unit): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            mTheFollowingWifiConnectTypeMethod = theFollowingWifiConnectTypeMethod
            sendData(GET_THE_FOLLOWING_WIFI_CONNECT_TYPE, false, false, ByteArray(0))
            true
        } else {
            LogUtil.e("getTheFollowingWifiConnectType Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Pushes this side's Wi-Fi info under the request's own code, with the encoding left to
     * WifiInfo.toSendCommand. A receiver with a pending getCurrentWifiInfo callback reassembles
     * the push. One without parses it inline and drops its GATT link.
     */
    fun sendCurrentWifiInfo(wifiInfo: WifiInfo): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_CURRENT_WIFI_CONNECT_INFO, false, false,
                wifiInfo.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendCurrentWifiInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Encodes the frequency into FREQUENCY_SIZE (2) bytes with DataTransformUtil.toByteArray. The
     * receive branch reads a 2-byte frequency as big-endian, with the high byte first.
     */
    fun sendFrequency(frequency: Int): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_FREQUENCY, false, false,
                DataTransformUtil.toByteArray(frequency, FREQUENCY_SIZE)
            )
            true
        } else {
            LogUtil.e("sendFrequency Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * The receiver accepts only a payload of exactly 4 bytes, so ipStringToByteArray must yield
     * four bytes for the value to be delivered.
     */
    fun sendIpAddress(ipAddress: String): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_IP_ADDRESS, false, false,
                DataTransformUtil.ipStringToByteArray(ipAddress)
            )
            true
        } else {
            LogUtil.e("sendIpAddress Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Sends one byte: 1 for true and 0 for false. The receiving branch treats only the value 1 as
     * true.
     */
    fun sendIsSupport5G(isSupport5G: Boolean): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_IS_SUPPORT_5G, false, false,
                ByteArray(IS_SUPPORT_5G_SIZE) { return@ByteArray if (isSupport5G) 1.toByte() else 0.toByte() }
            )
            true
        } else {
            LogUtil.e("sendIsSupport5G Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * The receiver accepts only exactly 6 bytes and renders them back as hex pairs.
     */
    fun sendMacAddress(macAddress: String): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_MAC_ADDRESS, false, false,
                DataTransformUtil.macStringToByteArray(macAddress)
            )
            true
        } else {
            LogUtil.e("sendMacAddress Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    fun sendP2pInfo(p2pInfo: P2pInfo): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_P2P_INFO, false, false,
                p2pInfo.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendP2pInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    fun sendPhoneCloneInfo(phoneCloneInfo: PhoneCloneInfo): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_PHONE_CLONE_INFO, false, false,
                phoneCloneInfo.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendPhoneCloneInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Sends the port as decimal text, not as binary. For example, 8080 becomes the four character
     * bytes "8080", and the receiver turns the text back with toInt.
     */
    fun sendPortNumber(portNumber: Int): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(GET_PORT_NUMBER, false, false, "$portNumber".toByteArray())
            true
        } else {
            LogUtil.e("sendPortNumber Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    fun sendSsidInfo(ssidInfo: SsidInfo): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_SSID_INFO, false, false,
                ssidInfo.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendSsidInfo Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    fun sendSupport5GAndMac(support5GAndMac: Support5GAndMac): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_SUPPORT5G_AND_MAC, false, false,
                support5GAndMac.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendSupport5GAndMac Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    fun sendTheFollowingConnectType(wifiConnectType: WifiConnectType): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_THE_FOLLOWING_WIFI_CONNECT_TYPE, false, false,
                wifiConnectType.toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendTheFollowingConnectType Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * Wraps both values into one object before sending. The automatic answer in workReceiveData
     * also calls this, passing a not-connected placeholder.
     */
    fun sendWifiInfoAndSupport5GAndMac(
        support5GAndMac: Support5GAndMac,
        wifiInfo: WifiInfo
    ): Boolean {
        return if (mIsGattConnect && mIsMTURequested) {
            sendData(
                GET_WIFI_INFO_AND_SUPPORT5G_AND_MAC, false, false,
                WifiInfoAndSupport5GAndMac(support5GAndMac, wifiInfo).toSendCommand()
            )
            true
        } else {
            LogUtil.e("sendWifiInfoAndSupport5GAndMac Error: GattConnect is $mIsGattConnect, mIsMTURequested is $mIsMTURequested")
            false
        }
    }

    /**
     * The base class calls this for every received packet, with its function code, sequence index,
     * sub-packet flag and need-response flag. Each branch either reports a status code for an
     * empty payload or decodes the payload. The collected outcome then decides the success or
     * error response sent at the end, which echoes the code and index.
     */
    override fun workReceiveData(
        functionCode: Byte,
        dataPacketIndex: Int,
        isSubPacket: Boolean,
        isNeedResponse: Boolean,
        data: List<Byte>
    ) {
        //这里需要根据不同的功能码来对data进行封装

        LogUtil.i("functionCode is 0x${String.format("%02x", functionCode)}")
        // Stays true unless validation fails, reassembly rejects a packet or the code is unknown.
        // Replies of the wrong size that are silently ignored leave it true, so they are still
        // answered with success.
        var isWorkSuccess = true
        when (functionCode) {
            // Both arms yield null, so the check below always passes. The empty arm's only effect
            // is reporting status 300, and an empty payload then fails the size check.
            GET_CURRENT_WIFI_CONNECT_INFO -> {
                val wifiInfo = if (data.isEmpty()) {
                    // Status codes run from 300 for this code through 311 for the port code, one
                    // per topic. Each is reported when an empty payload, meaning a request,
                    // arrives under that topic's code.
                    mOnStatusChangeListener?.statusChange(300)
                    null
                } else {
                    null
                }
                if (wifiInfo == null) {
                    // Non-empty payloads shorter than 20 bytes are dropped without an error
                    // response.
                    if (data.size >= CURRENT_WIFI_CONNECT_INFO_MIN_SIZE) {
                        // A callback held by WifiInfoModel means the data is handled as a possibly
                        // multi-packet reply. Without one, the payload is taken as a pushed report
                        // and parsed inline below.
                        if (WifiInfoModel.mMethod != null) {
                            if (!workLongData(
                                    dataPacketIndex,
                                    isSubPacket,
                                    data,
                                    WifiInfoModel
                                )
                            ) {
                                isWorkSuccess = false
                            }
                        } else if (data[0].toInt() == 0x01 && !hasLengthPrefixedFields(data, 24, 22..23)) {
                            LogUtil.e("wifi info length fields exceed packet size ${data.size}")
                            isWorkSuccess = false
                        } else {
                            // Byte layout: [0] connected flag, [1..6] MAC, [7] level, [8..9]
                            // network id, [10..11] link speed, [12] signal, [13..16] IP, [17..20]
                            // gateway, [21] security, [22] SSID length, [23] password length, then
                            // the SSID and password bytes.
                            var pos = 0
                            val isConnectedWifi = data[pos++].toInt() == 0x01
                            // These defaults are reported when byte 0 is not 1, in which case no
                            // other byte is read.
                            var macAddress = "00:00:00:00:00:00"
                            var level: Byte = 0
                            var networkId = 0
                            var linkSpeed = 0
                            var signalStrength = 0
                            var ipAddress = "0.0.0.0"
                            var gatewayAddress = "0.0.0.0"
                            var security: Byte = 3
                            var ssid = ""
                            var password = ""
                            if (isConnectedWifi) {
                                // Each byte prints as two lowercase hex digits. A negative Byte
                                // such as 0xAB still prints as "ab", because Java's Formatter
                                // treats a Byte as unsigned for %x.
                                macAddress = StringBuilder()
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).toString()
                                level = data[pos++]
                                // Reads a big-endian 16-bit value. Masking with 0xFF stops sign
                                // extension, so the bytes 0x01 0xF4 give 256 + 244 = 500.
                                networkId = ((data[pos++].toInt() and 0xFF) shl 8) or
                                        (data[pos++].toInt() and 0xFF)
                                linkSpeed = ((data[pos++].toInt() and 0xFF) shl 8) or
                                        (data[pos++].toInt() and 0xFF)
                                signalStrength = data[pos++].toInt() and 0xFF
                                ipAddress = StringBuilder()
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).toString()
                                gatewayAddress = StringBuilder()
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).toString()
                                security = data[pos++]
                                // The lengths are read as unsigned values from 0 to 255. They were
                                // already checked against the packet size, so both subList calls
                                // stay in range.
                                val ssidLength = data[pos++].toInt() and 0xFF
                                val passwordLength = data[pos++].toInt() and 0xFF
                                val currentSsid = data.subList(pos, pos + ssidLength)
                                pos += ssidLength
                                val currentPassword = data.subList(pos, pos + passwordLength)
                                pos += passwordLength
                                ssid = DataTransformUtil.toASCIIString(currentSsid.toByteArray())
                                password =
                                    DataTransformUtil.toASCIIString(currentPassword.toByteArray())
                            }
                            val currentWifiInfo = WifiInfo(
                                isConnectedWifi, macAddress, level, networkId,
                                linkSpeed, signalStrength, ipAddress, gatewayAddress,
                                security, ssid, password
                            )
                            //对端连接上了手机连着的那个ap，直接断开gatt 连接
                            LogUtil.i("tv已经连接上了phone连着的ap，现在断开gatt 连接")
                            // The GATT link is dropped as soon as a pushed report is decoded,
                            // before the listener and status callback run, whether or not the
                            // report says connected.
                            disconnect()

                            mOnStatusChangeListener?.onWifiEventChange(currentWifiInfo)
                            // Gets POWER_ON_STATE together with CONNECTED_STATE or
                            // CONNECT_FAILED_STATE, chosen by currentWifiInfo.isWifiConnected. It
                            // runs only if the lambda overload of setOnStatusChangeListener was
                            // called.
                            mConnectStatusMethod?.invoke(
                                EBleConnectStatus.POWER_ON_STATE,
                                if (currentWifiInfo.isWifiConnected) EWifiConnectStatus.CONNECTED_STATE
                                else EWifiConnectStatus.CONNECT_FAILED_STATE
                            )
                        }
                    }
                }
            }
            GET_THE_FOLLOWING_WIFI_CONNECT_TYPE -> {
                // Follows the same null-on-both-arms pattern with status 301. A non-empty reply is
                // used only when it is exactly 2 bytes long.
                val wifiConnectType = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(301)
                    null
                } else {
                    null
                }
                if (wifiConnectType == null) {
                    if (data.size == THE_FOLLOWING_WIFI_CONNECT_INFO_SIZE) {
                        // The callback is one-shot: it gets the two raw bytes and is then cleared.
                        // If no callback is pending, the reply is dropped and still answered with
                        // success.
                        mTheFollowingWifiConnectTypeMethod?.invoke(WifiConnectType(data[0], data[1]))
                        mTheFollowingWifiConnectTypeMethod = null
                    }
                }
            }
            GET_MAC_ADDRESS -> {
                val macAddress = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(302)
                    null
                } else {
                    null
                }
                if (macAddress == null) {
                    // A reply of any size other than 6 is ignored, and the pending callback is
                    // kept for a later reply.
                    if (data.size == MAC_ADDRESS_SIZE) {
                        mMacAddressMethod?.invoke(
                            StringBuilder()
                                .append("%02x".format(data[0])).append(":")
                                .append("%02x".format(data[1])).append(":")
                                .append("%02x".format(data[2])).append(":")
                                .append("%02x".format(data[3])).append(":")
                                .append("%02x".format(data[4])).append(":")
                                .append("%02x".format(data[5])).toString()
                        )
                        mMacAddressMethod = null
                    }
                }
            }
            GET_IP_ADDRESS -> {
                val ipAddress = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(303)
                    null
                } else {
                    null
                }
                if (ipAddress == null) {
                    if (data.size == IP_ADDRESS_SIZE) {
                        // Each byte is masked to the range 0 to 255, and the bytes are joined with
                        // dots in received order.
                        mIpAddressMethod?.invoke(
                            StringBuilder()
                                .append(data[0].toInt() and 0xFF).append(".")
                                .append(data[1].toInt() and 0xFF).append(".")
                                .append(data[2].toInt() and 0xFF).append(".")
                                .append(data[3].toInt() and 0xFF).toString()
                        )
                        mIpAddressMethod = null
                    }
                }
            }
            GET_IS_SUPPORT_5G -> {
                val is5G = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(304)
                    null
                } else {
                    null
                }
                if (is5G == null) {
                    if (data.size == IS_SUPPORT_5G_SIZE) {
                        // Only the value 1 counts as supported. A value of 0, or any other value,
                        // gives false.
                        mIsSupport5GMethod?.invoke(data[0].toInt() == 1)
                        mIsSupport5GMethod = null
                    }
                }
            }
            GET_FREQUENCY -> {
                val frequency = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(305)
                    null
                } else {
                    null
                }
                if (frequency == null) {
                    if (data.size == FREQUENCY_SIZE) {
                        // Reads big-endian: the bytes 0x09 0x6C give 9 * 256 + 108 = 2412.
                        mFrequencyMethod?.invoke(
                            ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF)
                        )
                        mFrequencyMethod = null
                    }
                }
            }
            GET_SSID_INFO -> {
                val ssidInfo: SsidInfo? = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(306)
                    null
                } else {
                    null
                }
                if (ssidInfo == null) {
                    if (data.size >= SSID_INFO_SIZE) {
                        // The result of reassembly decides the response. The auto-join step below
                        // reads the same packet a second time, independently, and does not change
                        // that result.
                        isWorkSuccess = workLongData(dataPacketIndex, isSubPacket, data, SsidInfoModel)
                        if (isAutoConnectWifi) {
                            // Auto-join runs only with auto-connect on, on a device-role instance,
                            // and only when the SSID and password lengths at indices 8 and 9 fit
                            // inside the packet.
                            if (mIsDevice && hasLengthPrefixedFields(data, SSID_INFO_SIZE, 8..9)) {
                                var pos = 0

                                val wechatStatus = data[pos++].toInt() == 0x01
                                // Bytes 1 to 4 form the gateway address in dotted decimal.
                                val gatewayIp =
                                    "${(data[pos++].toInt() and 0xFF)}" +
                                            ".${(data[pos++].toInt() and 0xFF)}" +
                                            ".${(data[pos++].toInt() and 0xFF)}" +
                                            ".${(data[pos++].toInt() and 0xFF)}"
                                //跳过两个未使用的字节
                                pos += 2
                                // The security byte at index 7 is passed on unsigned, as
                                // pluginMode.
                                val wifiSecurityStatus = data[pos++]
                                val ssidLength = (data[pos++]).toInt() and 0xFF
                                val passwordLength = (data[pos++]).toInt() and 0xFF
                                val currentSsid = data.subList(pos, pos + ssidLength)
                                pos += ssidLength
                                val currentPassword = data.subList(pos, pos + passwordLength)
                                pos += passwordLength

                                val pluginMode = wifiSecurityStatus.toInt() and 0xFF

                                val ssid = DataTransformUtil.toASCIIString(currentSsid.toByteArray())
                                val pwd: String =
                                    DataTransformUtil.toASCIIString(currentPassword.toByteArray())

                                // Keeps everything before the last dot, which is the gateway's
                                // first three octets.
                                val tvIpPreFix =
                                    gatewayIp.substring(0, gatewayIp.lastIndexOf("."))

                                // Picks the remote address on the gateway's subnet with host part
                                // 249. If the gateway itself ends in 249 it uses 239 instead, so
                                // the two differ; for example, a gateway of a.b.c.249 gives
                                // a.b.c.239.
                                CommonConstant.mRemoteIpAddress = "$tvIpPreFix.249"
                                if (gatewayIp == CommonConstant.mRemoteIpAddress) {
                                    CommonConstant.mRemoteIpAddress = "$tvIpPreFix.239"
                                }

                                LogUtil.i(
                                    "接收手机发送过来的 ssid :$ssid  pwd : ***  gatewayIp:$gatewayIp" +
                                            ", tv ip is ${CommonConstant.mRemoteIpAddress}"
                                )

                                // Leaves joining the network and setting the static address to
                                // KolunPhoneUtil, passing it the decoded flag, the credentials,
                                // the gateway and the security mode.
                                KolunPhoneUtil.connectWifiWithSetStaticIp(
                                    mContext, wechatStatus, ssid, pwd, gatewayIp, pluginMode
                                )
                            }
                        }
                    }
                }
            }
            GET_WIFI_INFO_AND_SUPPORT5G_AND_MAC -> {
                // An empty payload is a request for this side's info. With auto-connect on and the
                // device role, this side builds its own answer. Otherwise status 309 is only
                // reported.
                val wifiInfoAndSupport5GAndMac = if (data.isEmpty()) {
                    //需要自动回复
                    if (isAutoConnectWifi) {
                        if (mIsDevice) {
                            val tvIsSupport5G: Boolean = KolunPhoneUtil.is5GHzBandSupported(mContext)
                            val tvMacAddress: String = SystemInfoUtils.getMacAddr()
                            val currentConnectedWifiInfo: android.net.wifi.WifiInfo? =
                                KolunPhoneUtil.getWifiInfo(mContext)
                            // Without current Wi-Fi info, no reply is built. Status 309 is
                            // reported, an error response is sent if one was asked for, and the
                            // method returns early, skipping the shared response step at the end.
                            if (currentConnectedWifiInfo == null) {
                                LogUtil.e("准备回复对端wifiInfo和SUPPORT5G_AND_MAC，但wifiInfo是null，停止回复")
                                mOnStatusChangeListener?.statusChange(309)
                                if (isNeedResponse) {
                                    responseReceivedError(functionCode, dataPacketIndex)
                                }
                                return
                            }
                            LogUtil.i("回复对端当前SUPPORT5G_AND_MAC信息($tvIsSupport5G,$tvMacAddress)和wifi连接信息 : $currentConnectedWifiInfo")

                            // When connected, the reply is handed to parseWifiXmlInfo with the
                            // SSID and a WifiPasswordCallback holding this object, the 5 GHz flag,
                            // the MAC and the current Wi-Fi info.
                            if (KolunPhoneUtil.isWifiConnected(mContext)) {
                                KolunPhoneUtil.parseWifiXmlInfo(
                                    currentConnectedWifiInfo.ssid,
                                    WifiPasswordCallback(this, tvIsSupport5G, tvMacAddress, currentConnectedWifiInfo)
                                )
                            } else {
                                // When not connected, a placeholder with the connected flag set to
                                // false is sent at once. A receiver decoding it reads nothing past
                                // that flag in the Wi-Fi part.
                                sendWifiInfoAndSupport5GAndMac(
                                    Support5GAndMac(tvIsSupport5G, tvMacAddress),
                                    WifiInfo(
                                        false,
                                        "00:00:00:00:00:00",
                                        0,
                                        0,
                                        0,
                                        0,
                                        "0.0.0.0",
                                        "0.0.0.0",
                                        0,
                                        "0",
                                        "0"
                                    )
                                )
                            }

                            //将int类型的ip转换为点分格式
                            val ip = currentConnectedWifiInfo.ipAddress.toLong()

                            // The int from android.net.wifi.WifiInfo.getIpAddress holds the first
                            // octet in its lowest byte, so the octets are taken from the low byte
                            // to the high byte. The result is only logged.
                            val ipStrvalue =
                                ((ip and 0xff).toString() + "." + (ip shr 8 and 0xff).toString()
                                        + "." + (ip shr 16 and 0xff).toString() + "."
                                        + (ip shr 24 and 0xff).toString())
                            LogUtil.i("转换后的ip是：$ipStrvalue")
                        }
                    }

                    // Reached for every empty payload unless the early return above ran, so status
                    // 309 is reported even after an automatic reply was sent.
                    mOnStatusChangeListener?.statusChange(309)
                    null
                } else {
                    null
                }
                if (wifiInfoAndSupport5GAndMac == null) {
                    // Non-empty payloads under 25 bytes are ignored. An empty payload always
                    // reaches this point and fails the check too.
                    if (data.size >= WIFI_INFO_AND_SUPPORT5G_AND_MAC_MIN_SIZE) {
                        if (WifiInfoAndSupport5GAndMacModel.mMethod != null) {
                            if (!workLongData(
                                    dataPacketIndex, isSubPacket,
                                    data, WifiInfoAndSupport5GAndMacModel
                                )
                            ) {
                                isWorkSuccess = false
                            }
                        } else if (data[7].toInt() == 0x01 && !hasLengthPrefixedFields(data, 31, 29..30)) {
                            LogUtil.e("wifi info length fields exceed packet size ${data.size}")
                            isWorkSuccess = false
                        } else {
                            // Byte layout: [0] 5 GHz flag, [1..6] peer MAC, [7] connected flag,
                            // then the same Wi-Fi fields as the current-info report, shifted by 7
                            // bytes.
                            var pos = 0
                            val iSupport5G = data[pos++].toInt() == 1
                            val originalMacAddress = StringBuilder()
                                .append("%02x".format(data[pos++])).append(":")
                                .append("%02x".format(data[pos++])).append(":")
                                .append("%02x".format(data[pos++])).append(":")
                                .append("%02x".format(data[pos++])).append(":")
                                .append("%02x".format(data[pos++])).append(":")
                                .append("%02x".format(data[pos++])).toString()

                            // The peer MAC is stored globally before the Wi-Fi part is parsed, so
                            // it is set even for a not-connected report.
                            CommonConstant.mRemoteMacAddress = originalMacAddress

                            val support5GAndMac =
                                Support5GAndMac(iSupport5G, originalMacAddress)
                            val isConnectedWifi = data[pos++].toInt() == 0x01

                            var macAddress = "00:00:00:00:00:00"
                            var level: Byte = 0
                            var networkId = 0
                            var linkSpeed = 0
                            var signalStrength = 0
                            var ipAddress = "0.0.0.0"
                            var gatewayAddress = "0.0.0.0"
                            var security: Byte = 3
                            var ssid = ""
                            var password = ""

                            if (isConnectedWifi) {
                                macAddress = StringBuilder()
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).append(":")
                                    .append("%02x".format(data[pos++])).toString()
                                level = data[pos++]
                                networkId = ((data[pos++].toInt() and 0xFF) shl 8) or
                                        (data[pos++].toInt() and 0xFF)
                                linkSpeed = ((data[pos++].toInt() and 0xFF) shl 8) or
                                        (data[pos++].toInt() and 0xFF)
                                signalStrength = data[pos++].toInt() and 0xFF
                                ipAddress = StringBuilder()
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).toString()
                                // Also stored globally, overwriting any value derived from the
                                // gateway by the SSID branch. This happens only when the report
                                // says connected.
                                CommonConstant.mRemoteIpAddress = ipAddress
                                gatewayAddress = StringBuilder()
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).append(".")
                                    .append(data[pos++].toInt() and 0xFF).toString()
                                security = data[pos++]
                                val ssidLength = data[pos++].toInt() and 0xFF
                                val passwordLength = data[pos++].toInt() and 0xFF
                                val currentSsid = data.subList(pos, pos + ssidLength)
                                pos += ssidLength
                                val currentPassword = data.subList(pos, pos + passwordLength)
                                pos += passwordLength
                                ssid = DataTransformUtil.toASCIIString(currentSsid.toByteArray())
                                password = DataTransformUtil.toASCIIString(currentPassword.toByteArray())
                            }
                            val currentWifiInfo = WifiInfo(
                                isConnectedWifi, macAddress, level, networkId,
                                linkSpeed, signalStrength, ipAddress, gatewayAddress,
                                security, ssid, password
                            )
                            // Unlike the current-info push, this path makes no disconnect and no
                            // mConnectStatusMethod call. Only the listener is told.
                            mOnStatusChangeListener?.onWifiInfoAndSupport5GAndMac(
                                support5GAndMac,
                                currentWifiInfo
                            )
                        }
                    }
                }
            }
            GET_PHONE_CLONE_INFO -> {
                val phoneCloneInfo = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(310)
                    null
                } else {
                    null
                }
                if (phoneCloneInfo == null) {
                    if (data.size >= PHONE_CLONE_INFO_SIZE) {
                        // A registered PhoneCloneModel callback selects reassembly. Without one,
                        // the payload is parsed inline and passed to the listener.
                        if (PhoneCloneModel.mMethod != null) {
                            if (!workLongData(
                                    dataPacketIndex,
                                    isSubPacket,
                                    data,
                                    PhoneCloneModel
                                )
                            ) {
                                isWorkSuccess = false
                            }
                        } else if (!hasLengthPrefixedFields(data, PHONE_CLONE_INFO_SIZE, 4..8)) {
                            LogUtil.e("phone clone length fields exceed packet size ${data.size}")
                            isWorkSuccess = false
                        } else {
                            var pos = 0
                            val backupType = data[pos++].toInt() and 0xFF
                            val isOldVersion = data[pos++].toInt() == 1
                            val oldVersionCode = data[pos++].toInt() and 0xFF
                            val deviceType = data[pos++].toInt() and 0xFF
                            val oldVersionLength = data[pos++].toInt() and 0xFF
                            val passwordLength = data[pos++].toInt() and 0xFF
                            val machineNumberLength = data[pos++].toInt() and 0xFF
                            val androidIdLength = data[pos++].toInt() and 0xFF
                            val modelLength = data[pos++].toInt() and 0xFF

                            // The five texts follow in the same order as their length bytes, each
                            // starting where the previous one ended.
                            val oldVersion =
                                DataTransformUtil.toASCIIString(data.subList(pos, pos + oldVersionLength).toByteArray())
                            pos += oldVersionLength
                            val password2 =
                                DataTransformUtil.toASCIIString(data.subList(pos, pos + passwordLength).toByteArray())
                            pos += passwordLength
                            val machineNumber =
                                DataTransformUtil.toASCIIString(data.subList(pos, pos + machineNumberLength).toByteArray())
                            pos += machineNumberLength
                            val androidId =
                                DataTransformUtil.toASCIIString(data.subList(pos, pos + androidIdLength).toByteArray())
                            pos += androidIdLength
                            val model =
                                DataTransformUtil.toASCIIString(data.subList(pos, pos + modelLength).toByteArray())
                            // The trailing three constructor arguments are fixed at 0, true and 0,
                            // not read from the packet.
                            val currentPhoneCloneInfo = PhoneCloneInfo(
                                backupType, isOldVersion, oldVersionCode,
                                deviceType, oldVersion, password2, machineNumber, androidId,
                                model, 0, true, 0
                            )
                            mOnStatusChangeListener?.onPhoneCloneInfo(currentPhoneCloneInfo)
                        }
                    }
                }
            }
            GET_PORT_NUMBER -> {
                if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(311)
                } else {
                    // A pending getPortNumber callback takes the number and is cleared. Otherwise
                    // the number goes to the listener. In both cases toInt throws
                    // NumberFormatException if the text is not a decimal integer.
                    if (mPortNumberMethod == null) {
                        mOnStatusChangeListener?.onPortNumber(DataTransformUtil.toASCIIString(data).toInt())
                    } else {
                        mPortNumberMethod?.invoke(DataTransformUtil.toASCIIString(data).toInt())
                        mPortNumberMethod = null
                    }
                }
            }
            GET_SUPPORT5G_AND_MAC -> {
                // An empty payload reports 307. The reply must be exactly 7 bytes: a flag followed
                // by a 6-byte MAC.
                val p2pInfo = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(307)
                    null
                } else {
                    null
                }
                if (p2pInfo == null) {
                    if (data.size == SUPPORT5G_AND_MAC_SIZE) {
                        mSupport5GAndMacMethod?.invoke(
                            Support5GAndMac(
                                data[0].toInt() == 1,
                                StringBuilder()
                                    .append("%02x".format(data[1])).append(":")
                                    .append("%02x".format(data[2])).append(":")
                                    .append("%02x".format(data[3])).append(":")
                                    .append("%02x".format(data[4])).append(":")
                                    .append("%02x".format(data[5])).append(":")
                                    .append("%02x".format(data[6])).toString()
                            )
                        )
                        mSupport5GAndMacMethod = null
                    }
                }
            }
            GET_P2P_INFO -> {
                val p2pInfo = if (data.isEmpty()) {
                    mOnStatusChangeListener?.statusChange(308)
                    null
                } else {
                    null
                }
                if (p2pInfo == null) {
                    // Exactly 13 bytes: a flag, the MAC at indices 1 to 6, the dotted address at 7
                    // to 10, and a big-endian 16-bit value at 11 and 12.
                    if (data.size == P2P_INFO_SIZE) {
                        mP2pInfoMethod?.invoke(
                            P2pInfo(
                                data[0].toInt() == 1,
                                StringBuilder()
                                    .append("%02x".format(data[1])).append(":")
                                    .append("%02x".format(data[2])).append(":")
                                    .append("%02x".format(data[3])).append(":")
                                    .append("%02x".format(data[4])).append(":")
                                    .append("%02x".format(data[5])).append(":")
                                    .append("%02x".format(data[6])).toString(),
                                StringBuilder()
                                    .append(data[7].toInt() and 0xFF).append(".")
                                    .append(data[8].toInt() and 0xFF).append(".")
                                    .append(data[9].toInt() and 0xFF).append(".")
                                    .append(data[10].toInt() and 0xFF).toString(),
                                ((data[11].toInt() and 0xFF) shl 8) or
                                        (data[12].toInt() and 0xFF)
                            )
                        )
                        mP2pInfoMethod = null
                    }
                }
            }
            // There is nothing to parse. isWorkSuccess stays true, so a requested response is a
            // success.
            GET_MAX_MTU -> {
                //无需处理，直接回复成功
            }
            else -> {
                // Unknown codes are logged and, when the sender asked for a response, answered
                // with an error.
                LogUtil.e(
                    "This functionCode in hex " +
                            "${String.format("%02x", functionCode)} " +
                            "is not support yet !!"
                )
                isWorkSuccess = false
            }
        }
        // Every path except the early return ends here. The response echoes the received code and
        // packet index.
        if (isNeedResponse) {
            if (isWorkSuccess) {
                responseReceivedSuccess(functionCode, dataPacketIndex)
            } else {
                responseReceivedError(functionCode, dataPacketIndex)
            }
        }
    }

    /**
     * 检查固定部分及其后由长度字节描述的可变字段是否都在数据范围内
     */
    private fun hasLengthPrefixedFields(
        data: List<Byte>,
        fixedSize: Int,
        lengthIndices: IntRange
    ): Boolean {
        // The length bytes lie inside the fixed part, so this check keeps the loop below from
        // reading past a short packet.
        if (data.size < fixedSize) {
            return false
        }
        // Adds each unsigned length byte to the fixed size. For example, a fixed size of 24 with
        // lengths 5 and 8 requires at least 37 bytes.
        var total = fixedSize
        for (index in lengthIndices) {
            total += data[index].toInt() and 0xFF
        }
        return data.size >= total
    }

    /**
     * 分析长数据
     */
    private fun <T : BaseDataModel> workLongData(
        dataPacketIndex: Int,
        isSubPacket: Boolean,
        data: List<Byte>,
        longDataFeature: LongDataFeature<T>
    ): Boolean {
        // 校验序号
        var isWork = true
        // Accepts a packet only when its index is exactly one more than the last accepted index,
        // or wraps from 0xff to 0. For example, after 5 only 6 is accepted, and a repeated 5 or a
        // jump to 7 returns false without touching the buffer.
        if (
            (dataPacketIndex - longDataFeature.mPacketIndex == 1) ||
            (dataPacketIndex == 0 && longDataFeature.mPacketIndex == 0xff)
        ) {
            // The index is recorded before the bytes are processed, so the next packet is checked
            // against this one even if frame decoding below fails.
            longDataFeature.mPacketIndex = dataPacketIndex
            // The buffer lives on across packets, so a frame may start in one packet and finish in
            // a later one.
            if (longDataFeature.mByteArrayBuff == null) {
                longDataFeature.mByteArrayBuff = ArrayList()
            }
            // A SteadyLongDataFeature frame has one known size. A DynamicLongDataFeature frame
            // gets its size from length bytes at the end of a header of constant size.
            when (longDataFeature) {
                is SteadyLongDataFeature -> {
                    // Bytes are added one at a time and workFrameData is checked after each one,
                    // so a packet holding several whole frames delivers each frame as soon as its
                    // last byte arrives.
                    for (i in data.indices) {
                        longDataFeature.mByteArrayBuff?.add(data[i])
                        if (!workFrameData(longDataFeature, isSubPacket, data, i)) {
                            isWork = false
                            break
                        }
                    }
                }
                is DynamicLongDataFeature -> {
                    for (i in data.indices) {
                        longDataFeature.mByteArrayBuff?.add(data[i])
                        val currentNumber = longDataFeature.mByteArrayBuff?.size ?: 0
                        //有变化字段之前
                        if (currentNumber < longDataFeature.frameConstantSize) {
                            // The header is still incomplete, so buffering continues.
                            continue
                        }
                        //第一次恰好收到固定长度
                        if (currentNumber == longDataFeature.frameConstantSize) {
                            // The last variableFlagLen bytes of the header are the length fields.
                            // They are passed to setFrameVariableSize before frameSize is
                            // compared.
                            val subList = longDataFeature.mByteArrayBuff?.subList(
                                currentNumber - (longDataFeature.variableFlagLen),
                                currentNumber
                            )
                            if (subList != null) {
                                longDataFeature.setFrameVariableSize(subList)
                                //如果固定长度正好达到完整帧的数据量
                                if (currentNumber == longDataFeature.frameSize) {
                                    if (!workFrameData(longDataFeature, isSubPacket, data, i)) {
                                        isWork = false
                                        break
                                    }
                                }
                            }
                            continue
                        }
                        //收到固定长度之后的数据
                        if (!workFrameData(longDataFeature, isSubPacket, data, i)) {
                            isWork = false
                            break
                        }
                    }
                }
            }
        } else {
            // An out-of-sequence packet is rejected whole, and workReceiveData turns the false
            // result into an error response.
            isWork = false
        }
        return isWork
    }

    /**
     * 分析帧数据
     */
    private fun <T : BaseDataModel> workFrameData(
        longDataFeature: LongDataFeature<T>,
        isSubPacket: Boolean,
        data: List<Byte>,
        i: Int
    ): Boolean {
        if (longDataFeature.mByteArrayBuff != null &&
            longDataFeature.mByteArrayBuff?.size == longDataFeature.frameSize
        ) {
            // A frame is the last one only when the packet is not a sub-packet and the byte that
            // completed the frame is the packet's final byte. This becomes the end flag the get*
            // callbacks receive.
            val isEnd: Boolean =
                if (!isSubPacket && i == data.size - 1) {
                    true
                } else {
                    false
                }
            longDataFeature.mByteArrayBuff?.let {
                // If getInstance reads past the buffered bytes while building the model, the
                // exception is logged and turned into false, and the buffer is left uncleared.
                try {
                    longDataFeature.mMethod?.invoke(longDataFeature.getInstance(it), isEnd)
                } catch (e: IndexOutOfBoundsException) {
                    LogUtil.e("error:" + e.message)
                    return false
                }
            }
            // The buffer is cleared after each frame, so the next frame starts empty, whether it
            // comes in the same packet or a later one.
            longDataFeature.mByteArrayBuff?.clear()
            if (isEnd) {
                // Runs only after the final frame. Earlier frames leave the feature's reply
                // registration as the get* call set it.
                longDataFeature.expectReply(null)
            }
        }
        return true
    }

    //功能代理-----------------------------------------------------------------------------------------------
    fun connect(): Boolean {
        // Delegates to the base class. The get* and send* methods still refuse to send until both
        // mIsGattConnect and mIsMTURequested are true.
        return connectBleDevice()
    }

    fun deviceStartGattService() {
        startGattServer()
    }

    fun deviceStopGattService() {
        stopGattServer()
    }

    //设置mtu
    fun setAttMTU(attMtu: Int) {
        LogUtil.i("设置mtu")
        // Delegates to the base class's MTU setting. Every request and push here checks
        // mIsMTURequested before it sends anything.
        setAttMTUSize(attMtu)
    }

    fun setOnStatusChangeListener(onStatusChangeListener: OnStatusChangeListener) {
        setOnStatusBLEChangeListener(onStatusChangeListener)
    }

    //BleScanTool自动连接：对端上报其wifi连接信息时回调（蓝牙连接状态, wifi连接状态）
    private var mConnectStatusMethod: ((EBleConnectStatus?, EWifiConnectStatus?) -> Unit)? = null

    /**
     * An overload taking a lambda instead of a listener. The lambda is invoked only when a pushed
     * current-Wi-Fi-info report is decoded in workReceiveData, right after the GATT link is
     * dropped.
     */
    fun setOnStatusChangeListener(connectStatusMethod: (EBleConnectStatus?, EWifiConnectStatus?) -> Unit) {
        mConnectStatusMethod = connectStatusMethod
    }

}
