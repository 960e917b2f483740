/*
 * Parses one ten-byte sleep record from a byte list into unsigned date, time, duration and status
 * fields. The companion gives SteadyLongDataFeature the frame size and a factory that calls the
 * constructor.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.SteadyLongDataFeature

/**
 * Description  睡眠数据结构
 */
class SleepModel(data: List<Byte>) : BaseDataModel() {

    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var minute = 0
    var second = 0
    var duration = 0
    var sleepStatus = 0

    init {
        // Short input throws before any field is read, and bytes past index 9 are ignored.
        if (data.size < frameSize)
            throw IndexOutOfBoundsException("sleepModel need $frameSize Byte")

        // Masking with 0xff reads each signed byte as 0–255.
        year = data[0].toInt() and 0xff
        month = data[1].toInt() and 0xff
        day = data[2].toInt() and 0xff
        hour = data[3].toInt() and 0xff
        minute = data[4].toInt() and 0xff
        second = data[5].toInt() and 0xff
        // Duration is a big-endian 24-bit value, so bytes 0x00, 0x01 and 0x2C give 300.
        duration = (data[6].toInt() and 0xff) shl 16 or ((data[7].toInt() and 0xff) shl 8) or (data[8].toInt() and 0xff)
        sleepStatus = data[9].toInt() and 0xff
    }

    companion object : SteadyLongDataFeature<SleepModel>() {

        /**
         * sleepStatus keeps the raw byte and is never checked against these codes.
         */
        const val SLEEP_TYPE_AWAKE = 0
        const val SLEEP_TYPE_LIGHTSLEEP = 1
        const val SLEEP_TYPE_DEEPSLEEP = 2

        override fun getFrameSize(): Int =
                 10

        override fun getInstance(data: List<Byte>): SleepModel {
            return SleepModel(data)
        }
    }

    override fun toString(): String {
        return "SleepInfo(year=$year" +
                ", month=$month" +
                ", day=$day" +
                ", hour=$hour" +
                ", minute=$minute" +
                ", second=$second" +
                ", duration=$duration" +
                ", sleepStatus=$sleepStatus)"
    }
}
