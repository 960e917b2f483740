/*
 * Turns a heart-rate detection schedule into a command: a switch byte, then start and end hour and
 * minute bytes, then the detection interval written by DataTransformUtil.putShortToArrayList, then
 * the real-time report byte.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

data class HeartRateDetectSetting(
    val switch: Boolean,
    val startHour: Int,
    val startMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val detectInterval: Int,
    val realTimeReportSwitch: Boolean,
) {
    fun toSendCommand(): ByteArray {
        val arrayList = arrayListOf<Byte>()
        arrayList.add(
            if (this.switch) {
                0x01
            } else {
                0x00
            }.toByte()
        )
        arrayList.add(this.startHour.toByte())
        arrayList.add(this.startMinute.toByte())
        arrayList.add(this.endHour.toByte())
        arrayList.add(this.endMinute.toByte())
        DataTransformUtil.putShortToArrayList(
            this.detectInterval,
            arrayList,
            3
        )
        // The list holds Bytes, so the 0x01 and 0x00 literals are typed as Byte here and need no
        // toByte call.
        arrayList.add(if (this.realTimeReportSwitch) 0x01 else 0x00)
        return arrayList.toByteArray()
    }
}
