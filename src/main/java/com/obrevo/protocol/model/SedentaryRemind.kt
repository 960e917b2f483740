/*
 * Serializes a sedentary reminder setting into a ten-byte command in a fixed field order, with
 * remindInterval filling bytes seven to nine.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class SedentaryRemind(
    val switch: Boolean,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val circleTime: Int,
    val remindInterval: Long,
    val remindTime: Int
) {

    fun toSendCommand(): ByteArray {
        return mutableListOf<Byte>().run {
            add(if (switch) 0x01 else 0x00)
            // toByte keeps only the low eight bits, so an hour of 300 would be sent as 44.
            add(startHour.toByte())
            add(startMinute.toByte())
            add(endHour.toByte())
            add(endMinute.toByte())
            add(circleTime.toByte())
            // remind interval is sent as 3 bytes
            addAll(DataTransformUtil.toByteArray(remindInterval, 3).toMutableList())
            add(remindTime.toByte())
            toByteArray()
        }
    }

}
