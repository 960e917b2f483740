/*
 * Holds the timed blood-oxygen measurement schedule and turns it into the byte layout of the Sets
 * table for sending to the device.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

import obrevo_util.ByteListWriter

/**************************************************************************************
 *                     定时采集血氧设置
 *
 *
 *   Sets:
 *        |    开关     |  开始时间-时 | 开始时间-分 | 结束时间-时 | 结束时间-分 |    测量间隔    |   是否实时上送数据  |
 *        |    UINT8   |    UINT8    |    UINT8    |    UINT8   |    UINT8    |     UINT24    |      UINT8       |
 *
 *   Note:
 *      开始时间和结束时间单位是小时和分钟
 * ***********************************************************************************/

data class BloodOxygenDetectSetting(val switch: Boolean, val startHour: Int, val startMinute: Int,
                                    val endHour: Int, val endMinute: Int, val detectInterval: Int, val realTimeReportSwitch: Boolean) {

    /**
     * Writes the fields in table order. Both switches become 1 or 0, and toByte keeps only the low
     * eight bits of each hour and minute, so 300 would go out as 44.
     */
    fun toSendCommand(): ByteArray {
        val des = ArrayList<Byte>()
        des.add(if (switch) 1 else 0)
        des.add(startHour.toByte())
        des.add(startMinute.toByte())
        des.add(endHour.toByte())
        des.add(endMinute.toByte())
        // 测量间隔按3字节写入
        ByteListWriter.appendInt(DataTransformUtil, detectInterval, 3, des)
        // The real-time report flag goes last, after the three interval bytes.
        des.add(if (realTimeReportSwitch) 1 else 0)
        return des.toByteArray()
    }

    override fun toString(): String {
        return "BloodOxygenDetectSetting(switch=$switch, startHour=$startHour, startMinute=$startMinute, endHour=$endHour, endMinute=$endMinute, detectInterval=$detectInterval, realTimeReportSwitch=$realTimeReportSwitch)"
    }
}
