/*
 * Parses one blood-pressure frame, which is a 7-byte header followed by two-byte records. The
 * header holds four single-byte time fields and a 3-byte interval. The companion turns the frame's
 * three interval bytes into an expected length and stores it in the shared mVariableSize, which
 * the constructor's size check reads. So setFrameVariableSize must run with this frame's bytes
 * before getInstance.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature

import kotlin.ExperimentalUnsignedTypes

class BloodPressureModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var year = 0
    var month = 0
    var day = 0
    var hour = 0
    var detectInterval = 0
    var bloodPressureList:MutableList<BloodPressure>? = null

    init {
        // Rejects short input before any indexing; the required length is whatever
        // setFrameVariableSize last stored.
        if(data.size < frameConstantSize + mVariableSize){
            throw IndexOutOfBoundsException("BloodPressureInfo need ${frameConstantSize + mVariableSize} Byte")
        }
        year  = data[0].toUByte().toInt()
        month = data[1].toUByte().toInt()
        day = data[2].toUByte().toInt()
        hour = data[3].toUByte().toInt()
        // Big-endian 24-bit value: bytes 0x00, 0x02, 0x58 give 600.
        detectInterval = (data[4].toUByte().toInt() shl 16) or (data[5].toUByte().toInt() shl 8) or data[6].toUByte().toInt()

        if(bloodPressureList == null){
            bloodPressureList = mutableListOf()
        }

        // Each blood pressure record after the fixed header takes two bytes
        val lastIndex = data.drop(frameConstantSize).lastIndex
        // Walks byte pairs after the header: with 4 record bytes lastIndex is 3, giving i = 0 and
        // 2. An odd trailing byte is skipped, and no bytes yield an empty list.
        for (i in 0 until lastIndex step 2) {
            bloodPressureList?.add(BloodPressure(data[frameConstantSize+i].toInt() and 0xff, data[frameConstantSize+i+1].toInt() and 0xff))
        }

    }

    companion object : DynamicLongDataFeature<BloodPressureModel>(){

        override fun getInstance(data: List<Byte>): BloodPressureModel {
            return BloodPressureModel(data)
        }

        override fun getVariableFlagLen(): Int =
                 3

        override fun setFrameVariableSize(byteList:List<Byte>){
            mVariableSize = 0
            if(byteList.size == 3){

                val calTimer = (byteList[0].toUByte().toInt() shl 16) or (byteList[1].toUByte().toInt() shl 8) or byteList[2].toUByte().toInt()
                if (calTimer > 0) {
                    // Integer division: an interval of 600 gives 6 pairs, so 12 bytes; intervals
                    // above 3600 give 0, and zero is skipped so nothing divides by it.
                    mVariableSize = (3600 / calTimer ) *2
                }
            }
        }

        override fun getFrameConstantSize(): Int =
                 7 //时间戳(1) 时间戳(1) 时间戳(1) 时间戳(1) 测量间隔(3)

        var mVariableSize = 0

        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize


    }

    override fun toString(): String {
        return "BloodPressureInfo(year=$year, month=$month, day=$day, hour=$hour, detectInterval=$detectInterval)"
    }


}
