/*
 * Parses a heart-rate frame whose 7-byte header holds year, month, day and hour, followed by a
 * 3-byte big-endian detection interval, with one unsigned byte per reading after it. The companion
 * keeps the variable length as shared state. setFrameVariableSize must therefore run on the
 * interval bytes before the constructor checks the frame length.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import kotlin.ExperimentalUnsignedTypes

/**
 * 心率数据
 */
class HeartRateModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    companion object : DynamicLongDataFeature<HeartRateModel>() {
        override fun getFrameConstantSize(): Int {
            return 7
        }

        override fun getFrameSize(): Int {
            return getFrameConstantSize() + mVariableSize
        }

        override fun getVariableFlagLen(): Int {
            return 3 // 可变掩码长度
        }

        override fun getInstance(data: List<Byte>): HeartRateModel {
            return HeartRateModel(data)
        }

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // Only an exactly 3-byte interval sets a size. Any other length, or an interval of 0,
            // leaves the size at 0.
            if (byteList.size == getVariableFlagLen()) {
                val pauseInt = (byteList[0].toInt() and 0xff).shl(16).or((byteList[1].toInt() and 0xff).shl(8))
                val interval = pauseInt.or(byteList[2].toInt() and 0xff)
                if (interval > 0) {
                    // This is the number of readings per hour. For example, an interval of 60
                    // gives 3600/60 = 60 bytes, so getFrameSize returns 67.
                    mVariableSize = 3600.div(interval)
                }
            }
        }

        var mVariableSize = 0

    }

    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var detectInterval = 0
    var heartRateList: MutableList<Int>? = null

    init {
        // The check uses whatever mVariableSize the last setFrameVariableSize call left.
        if (data.size < getFrameConstantSize() + mVariableSize) {
            throw IndexOutOfBoundsException("HeartRateInfo need " + (getFrameConstantSize() + mVariableSize) + " Byte")
        } else {
            year = data[0].toInt() and 0xff
            month = data[1].toInt() and 0xff
            day = data[2].toInt() and 0xff
            hour = data[3].toInt() and 0xff
            detectInterval =
                (data[4].toInt() and 0xff).shl(16).or((data[5].toInt() and 0xff).shl(8))
                    .or(data[6].toInt() and 0xff)
            if (heartRateList == null) {
                heartRateList = mutableListOf()
            }
            // Every byte after the header becomes a reading, even beyond the expected count.
            for (i in data.drop(7)) {
                heartRateList?.add(i.toInt() and 0xff)
            }
        }
    }

    override fun toString(): String {
        return "HeartRateInfo(year=$year, month=$month, day=$day, hour=$hour, detectInterval=$detectInterval)"
    }
}
