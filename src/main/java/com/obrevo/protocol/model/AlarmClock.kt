/*
 * Serialises one alarm as six single bytes (index, circleMode, hour, minute, switch, remindMode),
 * followed by remindDuration in 3 bytes.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class AlarmClock(
    val index: Int,
    val circleMode: CircleMode,
    val hour: Int,
    val minute: Int,
    val switch: Boolean,
    val remindMode: RemindMode,
    val remindDuration: Long
) {

    fun toSendCommand(): ByteArray {
        val byte = ArrayList<Byte>()
        // toByte() keeps only the low 8 bits, so 300 becomes 44.
        byte.add((index).toByte())
        byte.add(circleMode.toSendCommand())
        byte.add(hour.toByte())
        byte.add(minute.toByte())
        byte.add(if (switch) 1 else 0)
        byte.add(remindMode.toSendCommand())
        byte.addAll(DataTransformUtil.toByteArray(remindDuration, 3).toList())
        return byte.toByteArray()
    }
}
