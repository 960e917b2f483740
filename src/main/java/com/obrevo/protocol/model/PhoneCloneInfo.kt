package com.obrevo.protocol.model

/**
 * Phone-clone handshake data: four one-byte fields, five texts, then the RSSI of the scan that
 * found it, whether it is valid, and a spare value. toSendCommand writes the four fields, the
 * five text lengths, then the texts in ASCII (the layout PhoneCloneModel parses).
 */
data class PhoneCloneInfo(
    val connectType: Int,
    val isDownload: Boolean,
    val deviceType: Int,
    val versionCode: Int,
    val name: String,
    val versionName: String,
    val rand: String,
    val packageName: String,
    val ssid: String,
    val rssi: Int,
    val isValid: Boolean,
    val reserved: Int
) {
    fun toSendCommand(): ByteArray {
        val texts = listOf(name, versionName, rand, packageName, ssid).map { it.toByteArray(Charsets.US_ASCII) }
        val data = mutableListOf<Byte>()
        data.add(connectType.toByte())
        data.add(if (isDownload) 1 else 0)
        data.add(deviceType.toByte())
        data.add(versionCode.toByte())
        texts.forEach { data.add(it.size.toByte()) }
        texts.forEach { data.addAll(it.toList()) }
        return data.toByteArray()
    }
}
