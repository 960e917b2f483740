/*
 * Encodes a raise-wrist screen-on setting as five bytes: an on/off flag of 1 or 0, then the start
 * hour, start minute, end hour and end minute.
 */
package com.obrevo.protocol.model

data class RaiseWristScreenOnSetting(
  val switch: Boolean,
  val startHour: Int,
  val startMinute: Int,
  val endHour: Int,
  val endMinute: Int
) {
  fun toSendCommand(): ByteArray {
    val list = mutableListOf<Byte>()
    list.add(if (switch) 1 else 0)
    // Each time field is truncated to one byte, so values above 255 wrap.
    list.add(startHour.toByte())
    list.add(startMinute.toByte())
    list.add(endHour.toByte())
    list.add(endMinute.toByte())

    return list.toByteArray()
  }
}
