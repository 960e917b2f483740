/*
 * Packs a sport goal into a command payload: the sport type cut to one byte, followed by the goal
 * value as four bytes from DataTransformUtil.toByteArray.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

/**
 *  运动目标设置
 *  sport_type    运动类型
 *  step          目标值
 */
data class SportTarget(val sportType: Int,
                       val step: Long
) {
    fun toSendCommand() : ByteArray {
        val bytes = ArrayList<Byte>()
        bytes.add(sportType.toByte())
        bytes.addAll(DataTransformUtil.toByteArray(step, 4).toMutableList())
        return bytes.toByteArray()
    }
}
