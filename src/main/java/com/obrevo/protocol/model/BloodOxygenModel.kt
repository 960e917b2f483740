/*
 * Parses a timed blood-oxygen record: year, month, day and hour bytes, a three-byte big-endian
 * interval in seconds, then one vein/artery pair per measurement. The companion reads the interval
 * bytes and sizes the variable part as two bytes for each measurement in an hour. The constructor
 * checks its input against that shared mVariableSize, so setFrameVariableSize has to run first.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature

/*******************************************************************************************
 *
 *                  定时采集的血氧个人信息查询
 *
 *  Responds:
 *           |年（1byte）月（1byte）日（1byte）时（1byte）测量间隔(3byte)数组（Nbyte）
 *
 *   Note:
 *      测量间隔（3byte）: s
 *      数组（Nbyte）数据结构如下：
 *                        |  静脉血氧（%）  |  动脉血氧（%）  | .................. |
 *                        |     UINT8    |     UINT8     | .................. |
 *
 ******************************************************************************************/

class BloodOxygenModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) :
    BaseDataModel() {
    var year: Int = 0

    var month: Int = 0

    var day: Int = 0

    var hour: Int = 0

    var detectInterval: Int = 0

    var bloodOxygenList: MutableList<BloodOxygen>? = null

    companion object : DynamicLongDataFeature<BloodOxygenModel>() {

        /** 变长部分：血氧情况列表 */
        var mVariableSize = 0

        override fun getVariableFlagLen(): Int = 3

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // Here the interval sets the size, not a length. For example, 300 s gives 3600 / 300 =
            // 12 pairs, which is 24 bytes and a 31-byte frame. Integer division drops remainders,
            // so an interval above 3600 gives zero. A zero interval is skipped so there is no
            // division by zero.
            if (byteList.size == 3) {
                val interval =
                    ((byteList[0].toInt() and 0xff) shl 16) or ((byteList[1].toInt() and 0xff) shl 8) or (byteList[2].toInt() and 0xff)
                if (interval > 0) {
                    mVariableSize = 3600 / interval * 2
                }
            }
        }

        override fun getFrameConstantSize(): Int {
            return 7
        }

        override fun getFrameSize(): Int {
            return getFrameConstantSize() + mVariableSize
        }

        override fun getInstance(data: List<Byte>): BloodOxygenModel {
            return BloodOxygenModel(data)
        }
    }

    init {
        if (data.size >= getFrameConstantSize() + mVariableSize) {
            year = data[0].toInt() and 0xff
            month = data[1].toInt() and 0xff
            day = data[2].toInt() and 0xff
            hour = data[3].toInt() and 0xff
            // The interval is decoded again from bytes 4 to 6 of the data, in the same big-endian
            // order as setFrameVariableSize.
            detectInterval =
                ((data[4].toInt() and 0xff) shl 16) or ((data[5].toInt() and 0xff) shl 8) or (data[6].toInt() and 0xff)
            if (bloodOxygenList == null) {
                bloodOxygenList = mutableListOf()
            }
            // Walks the bytes after the seven-byte header in steps of two. The first byte of each
            // pair is vein oxygen and the second is artery oxygen.
            for (pos in 0..data.drop(getFrameConstantSize()).size - 1 step 2) {
                bloodOxygenList?.add(
                    BloodOxygen(
                        data[getFrameConstantSize() + pos].toInt(),
                        data[getFrameConstantSize() + pos + 1].toInt()
                    )
                )
            }
        } else {
            throw IndexOutOfBoundsException("BloodPressureInfo need ${getFrameConstantSize() + mVariableSize} Byte")
        }
    }

    override fun toString(): String {
        return "BloodOxygenInfo(year=$year, month=$month, day=$day, hour=$hour, detectInterval=$detectInterval)"
    }
}
