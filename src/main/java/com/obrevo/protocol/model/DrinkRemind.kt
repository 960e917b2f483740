/*
 * Holds a timed drinking reminder and encodes it as a ten-byte payload: the switch, four time
 * bytes, the cycle count, a three-byte interval, then the repeat time.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

/**
 * 定时喝水提醒
 */
data class DrinkRemind(
    val switch: Boolean,// 开关标识 0-off 1-on
    val startHour: Int,// 开始时
    val startMinute: Int,// 开始分
    val endHour: Int,// 结束时
    val endMinute: Int,// 结束分
    val circleTime: Int,// 循环次数
    val remindInterval: Long,// 提醒间隔，以 3 字节发送
    val remindTime: Int //提醒重复时间
) {
    fun toSendCommand(): ByteArray {
        val list = mutableListOf<Byte>()
        list.add(if (switch) 0x01 else 0x00)
        list.add(startHour.toByte())
        list.add(startMinute.toByte())
        list.add(endHour.toByte())
        list.add(endMinute.toByte())
        list.add(circleTime.toByte())
        // The interval is written as exactly three bytes by DataTransformUtil, which also decides
        // their byte order.
        list.addAll(DataTransformUtil.toByteArray(remindInterval,3).toList())
        list.add(remindTime.toByte())
        return list.toByteArray()
    }
}
