/*
 * Serializes Wi-Fi connection settings into one command payload. The payload holds a static-IP
 * flag byte, the IP bytes from ipStringToByteArray, the frequency in two bytes and the encryption
 * byte, then the SSID and password byte lengths ahead of both bodies.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

/**
 *is_need_set_static_ip    是否需要设置静态ip地址     //！！
 * ip                      ip地址                   //！！
 * wifi_frequency          wifi频率                 //！！
 * encryption_type         加密方式                 //！！
 * ssid                    名称                     //！！
 * password                密码                     //！！
 */
data class SsidInfo(val isNeedSetStaticIp: Boolean,
                    val ip: String,
                    val wifiFrequency: Int,
                    val encryptionType: Byte,
                    val ssid: String,
                    val password: String
) {
    companion object {
        /**
         * These constants are Int while encryptionType is a Byte, so callers must convert them
         * with toByte().
         */
        const val WIFI_INFO_ENCRYPTION_TYPE_NONE = 0x00
        const val WIFI_INFO_ENCRYPTION_TYPE_WEP = 0x01
        const val WIFI_INFO_ENCRYPTION_TYPE_WPA_PSK = 0x02
        const val WIFI_INFO_ENCRYPTION_TYPE_WAP = 0x03
    }

    fun toSendCommand(): ByteArray {
        val bytes = ArrayList<Byte>()
        if (isNeedSetStaticIp) bytes.add(0x01) else bytes.add(0x00)
        bytes.addAll(DataTransformUtil.ipStringToByteArray(ip).toMutableList())
        bytes.addAll(DataTransformUtil.toByteArray(wifiFrequency.toLong(), 2).toMutableList())
        bytes.add(encryptionType)
        // Each length is the UTF-8 byte count cut to one byte, so it counts bytes rather than
        // characters, and a 300-byte name would be sent with a length of 44.
        bytes.add(ssid.toByteArray().size.toByte())
        bytes.add(password.toByteArray().size.toByte())
        bytes.addAll(ssid.toByteArray().toMutableList())
        bytes.addAll(password.toByteArray().toMutableList())
        return bytes.toByteArray()
    }
}
