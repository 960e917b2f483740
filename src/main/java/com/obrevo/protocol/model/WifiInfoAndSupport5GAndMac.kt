/*
 * Serializes the phone's 5G support flag and MAC together with its current Wi-Fi connection
 * details into one byte payload. The order is fixed: a 5G flag byte, the MAC bytes, and a
 * connection flag byte. If connected, the real AP, signal, speed, frequency, score, IP, gateway,
 * encryption and credential fields follow. If not, zero placeholders take their place.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class WifiInfoAndSupport5GAndMac(
    val support5GAndMac: Support5GAndMac,
    val wifiInfo: WifiInfo
) {
    /**
     * Bytes are collected in a mutable list in wire order, then converted once. Link speed and
     * frequency take two bytes each, while RSSI and score are narrowed to one byte.
     */
    fun toSendCommand(): ByteArray = mutableListOf<Byte>().apply {
        // 第一个字节，支持状态
        val support5GFlag: Byte = if (support5GAndMac.isSupport5G) 0x01 else 0x00
        // One byte: 1 means 5G is supported, 0 means it is not.
        add(support5GFlag)
        // 支持wifi的mac
        addAll(DataTransformUtil.macStringToByteArray(support5GAndMac.macAddress).toMutableList())
        // wifi 连接状态
        val wifiConnectedFlag: Byte = if (wifiInfo.isWifiConnected) 0x01 else 0x00
        // The connection flag selects which branch below fills the remaining fields.
        add(wifiConnectedFlag)
        // The SSID and password lengths are counted in UTF-8 bytes and precede the text, so the
        // receiver knows where each string ends. The else branch writes zeros for the same fields,
        // with both lengths 0, so no SSID or password bytes follow.
        if (wifiInfo.isWifiConnected) {
            // AP信息
            addAll(DataTransformUtil.macStringToByteArray(wifiInfo.apBssidInString).toMutableList())
            // AP信号
            add(wifiInfo.apRssi.toByte())
            // 连接速度
            addAll(DataTransformUtil.toByteArray(wifiInfo.linkSpeed, 2).toMutableList())
            // Wi-Fi频率
            addAll(DataTransformUtil.toByteArray(wifiInfo.wifiFrequency, 2).toMutableList())
            // 连接评分
            add(wifiInfo.score.toByte())
            // 本机IP地址
            addAll(DataTransformUtil.ipStringToByteArray(wifiInfo.ipInString).toMutableList())
            // 网关IP
            addAll(DataTransformUtil.ipStringToByteArray(wifiInfo.gatewayIpInString).toMutableList())
            // 加密类型
            add(wifiInfo.encryptionType)
            // 主SSID长度
            add(wifiInfo.ssid.toByteArray().size.toByte())
            // PASS长度
            add(wifiInfo.password.toByteArray().size.toByte())
            // SSID
            addAll(wifiInfo.ssid.toByteArray().toMutableList())
            // PASS
            addAll(wifiInfo.password.toByteArray().toMutableList())
        } else {
            // AP信息
            addAll(DataTransformUtil.macStringToByteArray("00:00:00:00:00:00").toMutableList())
            // AP信号
            add(0)
            // 连接速度
            addAll(DataTransformUtil.toByteArray(0, 2).toMutableList())
            // Wi-Fi频率
            addAll(DataTransformUtil.toByteArray(0, 2).toMutableList())
            // 连接评分
            add(0)
            // 本机IP地址
            addAll(DataTransformUtil.ipStringToByteArray("0.0.0.0").toMutableList())
            // 网关IP
            addAll(DataTransformUtil.ipStringToByteArray("0.0.0.0").toMutableList())
            // 加密类型
            add(0)
            // 主SSID长度
            add(0)
            // PASS长度
            add(0)
        }
    }.toByteArray()
}
