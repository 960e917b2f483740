/*
 * Holds a do-not-disturb time window and encodes it as a five-byte payload in field order.
 */
package com.obrevo.protocol.model

/**
 * 免打扰
 */
data class DoNotDisturbSetting(
    val switch: Boolean,// 开关 0-off 1-on
    val startHour: Int,// 开始时
    val startMinute: Int,// 开始分
    val endHour: Int,// 结束时
    val endMinute: Int// 结束分
) {
    fun toSendCommand(): ByteArray {
        val list = mutableListOf<Byte>()
        // The switch becomes 0x01 when on and 0x00 when off.
        list.add(if (switch) 0x01 else 0x00)
        list.add(startHour.toByte())
        list.add(startMinute.toByte())
        list.add(endHour.toByte())
        list.add(endMinute.toByte())
        return list.toByteArray()
    }
}
