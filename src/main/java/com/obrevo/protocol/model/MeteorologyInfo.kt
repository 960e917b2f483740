/*
 * Holds UV level, air pressure and elevation, and serializes them as the UV byte followed by
 * DataTransformUtil.toByteArray encodings of pressure at length 2 and elevation at length 3.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

/**
 * 气象数据：类对象包含更新紫外线等级, 更新大气压, 更新海拔, {[ultravioletRaysLevel]=1, [atmosphericPressure]=10, [elevation]=15}
 * @param ultravioletRaysLevel Byte 紫外线等级
 * **/
data class MeteorologyInfo(val ultravioletRaysLevel: Byte, val atmosphericPressure: Int, val elevation: Int) {
    companion object {
        /**
         * These are the UV levels from 0 to 4 that ultravioletRaysLevel takes.
         */
        const val VERY_WEAK = 0.toByte()
        const val WEAK = 1.toByte()
        const val NORMAL = 2.toByte()
        const val STRONG = 3.toByte()
        const val VERY_STRONG = 4.toByte()
    }

    fun toSendCommand(): ByteArray {
        val result = mutableListOf<Byte>()
        result.add(ultravioletRaysLevel)
        result.addAll(DataTransformUtil.toByteArray(atmosphericPressure, 2).toMutableList())
        result.addAll(DataTransformUtil.toByteArray(elevation, 3).toMutableList())
        return result.toByteArray()
    }
}
