package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

/**
 * The phone's Wi-Fi state as exchanged with a device. toSendCommand writes the layout that
 * WifiInfoModel parses: connected flag, BSSID (6), RSSI, link speed (2), frequency (2), score,
 * IP (4), gateway IP (4), encryption type, the two text lengths, then SSID and password in ASCII.
 */
data class WifiInfo(
    val isWifiConnected: Boolean,
    val apBssidInString: String,
    val apRssi: Byte,
    val linkSpeed: Int,
    val wifiFrequency: Int,
    val score: Int,
    val ipInString: String,
    val gatewayIpInString: String,
    val encryptionType: Byte,
    val ssid: String,
    val password: String
) {
    fun toSendCommand(): ByteArray {
        val ssidBytes = ssid.toByteArray(Charsets.US_ASCII)
        val passwordBytes = password.toByteArray(Charsets.US_ASCII)
        val data = mutableListOf<Byte>()
        data.add(if (isWifiConnected) 1 else 0)
        data.addAll(DataTransformUtil.macStringToByteArray(apBssidInString).toList())
        data.add(apRssi)
        data.addAll(DataTransformUtil.toByteArray(linkSpeed, 2).toList())
        data.addAll(DataTransformUtil.toByteArray(wifiFrequency, 2).toList())
        data.add(score.toByte())
        data.addAll(DataTransformUtil.ipStringToByteArray(ipInString).toList())
        data.addAll(DataTransformUtil.ipStringToByteArray(gatewayIpInString).toList())
        data.add(encryptionType)
        data.add(ssidBytes.size.toByte())
        data.add(passwordBytes.size.toByte())
        data.addAll(ssidBytes.toList())
        data.addAll(passwordBytes.toList())
        return data.toByteArray()
    }
}
