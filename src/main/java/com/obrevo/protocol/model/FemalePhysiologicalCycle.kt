/*
 * Holds one female physiological cycle entry and encodes it as seven bytes: the type byte, then
 * the start and end dates, each as year, month and day.
 */
package com.obrevo.protocol.model

/**
 * 女性生理周期数据
 */
data class FemalePhysiologicalCycle(
    val physiologicalType: Byte, // 生理类型
    val startYear: Int,
    val startMonth: Int,
    val startDay: Int,
    val endYear: Int,
    val endMonth: Int,
    val endDay: Int
) {

    fun toSendCommand(): ByteArray {
        val list = mutableListOf<Byte>()
        list.add(physiologicalType)
        // toByte keeps only the low eight bits, so a year of 2024 (0x7E8) is sent as 0xE8.
        list.add(startYear.toByte())
        list.add(startMonth.toByte())
        list.add(startDay.toByte())
        list.add(endYear.toByte())
        list.add(endMonth.toByte())
        list.add(endDay.toByte())
        return list.toByteArray()
    }

    companion object {
        const val MENSTRUAL_PERIOD: Byte = 0x0
        const val OVULATION_PERIOD: Byte = 0x0
        const val SAFE_PERIOD: Byte = 0x0
    }

}
