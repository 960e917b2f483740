/*
 * Decodes one sport-session record from a byte list into integer fields. The record is a 12-byte
 * fixed header followed by optional fields, and each bit of byte 10 marks whether one of them is
 * present. The companion holds the frame layout and a single shared mVariableSize, which
 * setFrameVariableSize computes from the flag bytes before a frame is parsed. getFrameSize then
 * reports the full length, and getInstance builds the model. The constructor needs that size to be
 * set first, because its length check adds mVariableSize to the 12 fixed bytes.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import kotlin.ExperimentalUnsignedTypes

class SportModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0 //24制
    var minute: Int = 0
    var second: Int = 0

    var sportDuration: Int = 0 //运动时长
    var sportType: Int = 0 //运动类型/
    /**
     * Fields from sportDistance onward stay 0 when their flag bit in byte 10 is clear, so a 0 can
     * mean either an absent field or a real zero.
     */
    var sportDistance: Int = 0 //运动距离
    var sportSpeed: Int = 0 //运动速度
    var sportCalorie: Int = 0 //运动卡路里
    var sportStep: Int = 0 //步数
    var maxStride: Int = 0//最大步幅
    var minStride: Int = 0//最小步幅
    var avgStride: Int = 0//平均步幅
    var maxHeartRate: Int = 0//最大心率，0x00表示不支持
    var minHeartRate: Int = 0//最小心率，0x00表示不支持
    var avgHeartRate: Int = 0//平均心率，0x00表示不支持
    var maxFrequency: Int = 0//最大频率
    var minFrequency: Int = 0//最小频率
    var avgFrequency: Int = 0//平均频率
    var maxPace: Int = 0//最大配数
    var minPace: Int = 0//最小配速
    var avgPace: Int = 0//平均配速
    init {
        // The required length comes from shared companion state, so setFrameVariableSize must
        // already have run for this frame's flags; if mVariableSize is still 0, only the 12 fixed
        // bytes are checked.
        if (data.size < getFrameConstantSize() + mVariableSize)
            throw IndexOutOfBoundsException("SportModel need ${getFrameConstantSize() + mVariableSize} Byte")
        // Each byte goes through toUByte so that values 0x80 to 0xFF read as 128 to 255 rather
        // than as negative numbers.
        year = data[0].toUByte().toInt()
        month = data[1].toUByte().toInt()
        day = data[2].toUByte().toInt()
        hour = data[3].toUByte().toInt()
        minute = data[4].toUByte().toInt()
        second = data[5].toUByte().toInt()
        // Duration is a 24-bit big-endian unsigned value: bytes 0x00, 0x01, 0x2C give (0 shl 16)
        // or (1 shl 8) or 44 = 300.
        sportDuration = (((data[6].toUByte()).toInt() shl 16) or ((data[7].toUByte()).toInt() shl 8) or (data[8].toUByte()).toInt())
        sportType = (data[9].toUByte().toInt())


        // dataPtr counts the bytes already used by earlier optional fields, so each present field
        // starts at 12 + dataPtr; the order of the checks below must match both the byte order in
        // the frame and the sizes added in setFrameVariableSize.
        var dataPtr = 0
        // Distance is the first optional field, so it reads fixed offsets 12 to 14 and sets
        // dataPtr to 3 directly; with flag byte 0b00000101, distance is read from 12 to 14, speed
        // is skipped, and calories are read from 15 to 17, leaving dataPtr at 6.
        if ((data[10].toInt() and 0b00000001) == 1) {  //距离
            dataPtr = 3
            sportDistance = (((data[12].toUByte()).toInt() shl 16) or ((data[13].toUByte()).toInt() shl 8) or (data[14].toUByte()).toInt())
        }

        // Speed is the only two-byte optional field, so it advances dataPtr by 2 rather than 3.
        if (((data[10].toInt() and 0b00000010) shr 1) == 1) {//速度
            sportSpeed = (((data[dataPtr + 12].toUByte()).toInt() shl 8) or (data[dataPtr + 13].toUByte().toInt()))
            dataPtr += 2
        }

        if (((data[10].toInt() and 0b00000100) shr 2) == 1) {//千卡
            sportCalorie = (((data[dataPtr + 12].toUByte()).toInt() shl 16) or ((data[dataPtr + 13].toUByte()).toInt() shl 8) or (data[dataPtr + 14].toUByte()).toInt())
            dataPtr += 3
        }

        if (((data[10].toInt() and 0b00001000) shr 3) == 1) {//步数
            sportStep = (((data[dataPtr + 12].toUByte()).toInt() shl 16) or ((data[dataPtr + 13].toUByte()).toInt() shl 8) or (data[dataPtr + 14].toUByte()).toInt())
            dataPtr += 3
        }

        // Stride, heart rate, frequency and pace each take three single-byte values, in the order
        // max, min, avg.
        if (((data[10].toInt() and 0b00010000) shr 4) == 1) {//步幅
            maxStride = (data[dataPtr + 12].toUByte()).toInt()
            minStride = (data[dataPtr + 13].toUByte()).toInt()
            avgStride = (data[dataPtr + 14].toUByte()).toInt()
            dataPtr += 3
        }

        if (((data[10].toInt() and 0b00100000) shr 5) == 1) {//心率
            maxHeartRate = (data[dataPtr + 12].toUByte()).toInt()
            minHeartRate = (data[dataPtr + 13].toUByte()).toInt()
            avgHeartRate = (data[dataPtr + 14].toUByte()).toInt()
            dataPtr += 3
        }

        if (((data[10].toInt() and 0b01000000) shr 6) == 1) {//频率
            maxFrequency = (data[dataPtr + 12].toUByte()).toInt()
            minFrequency = (data[dataPtr + 13].toUByte()).toInt()
            avgFrequency = (data[dataPtr + 14].toUByte()).toInt()
            dataPtr += 3
        }

        // Pace is the last field, so dataPtr is not advanced after it.
        if (((data[10].toInt() and 0b10000000) shr 7) == 1) {//配速
            maxPace = (data[dataPtr + 12].toUByte()).toInt()
            minPace = (data[dataPtr + 13].toUByte()).toInt()
            avgPace = (data[dataPtr + 14].toUByte()).toInt()
        }
    }


    companion object : DynamicLongDataFeature<SportModel>() {
        /**
         * These are the values matched against sportType, the unsigned byte 9, numbered in
         * sequence from 0 through 0x25.
         */
        const val SPORT_TYPE_RUN = 0b00000000
        const val SPORT_TYPE_WALK = 0b00000001
        const val SPORT_TYPE_CYCLE = 0b00000010
        const val SPORT_TYPE_CLIMB = 0b00000011
        const val SPORT_TYPE_SWIM = 0b00000100

        const val SPORT_TYPE_BADMINTON = 0b00000101
        const val SPORT_TYPE_PINGPONG = 0b00000110
        const val SPORT_TYPE_BASKETBALL = 0b00000111
        const val SPORT_TYPE_FOOTBALL = 0b00001000
        const val SPORT_TYPE_VOLLEYBALL = 0b00001001
        const val SPORT_TYPE_RUGBY = 0b00001010
        const val SPORT_TYPE_BASEBALL = 0b00001011
        const val SPORT_TYPE_GOLF = 0b00001100
        const val SPORT_TYPE_ICEHOCKEY = 0b00001101
        const val SPORT_TYPE_ROWING = 0b00001110
        const val SPORT_TYPE_SOFTBALL = 0b00001111
        const val SPORT_TYPE_CANOEING = 0b00010000
        const val SPORT_TYPE_FENCING = 0b00010001
        const val SPORT_TYPE_GYMNASTICS = 0b00010010
        const val SPORT_TYPE_WEIGHTLIFTING = 0b00010011
        const val SPORT_TYPE_HANDBALL = 0b00010100
        const val SPORT_TYPE_HOCKEY = 0b00010101

        const val SPORT_TYPE_JUDO = 0b00010110
        const val SPORT_TYPE_WRESTLING = 0b00010111
        const val SPORT_TYPE_EQUESTRIAN = 0b00011000
        const val SPORT_TYPE_SHOOTING = 0b00011001
        const val SPORT_TYPE_TAEKWONDO = 0b00011010
        const val SPORT_TYPE_TENNIS = 0b00011011
        const val SPORT_TYPE_ARCHERY = 0b00011100
        const val SPORT_TYPE_SAILBOAT = 0b00011101
        const val SPORT_TYPE_ABDOMINALCURL = 0b00011110
        const val SPORT_TYPE_PUSHUP = 0b00011111


        const val SPORT_TYPE_PULLUP = 0b00100000
        const val SPORT_TYPE_RECUMBENTPUSH = 0b00100001
        const val SPORT_TYPE_HIGHJUMP = 0b00100010
        const val SPORT_TYPE_LONGJUMP = 0b00100011
        const val SPORT_TYPE_SHOTPUT = 0b00100100
        const val SPORT_TYPE_BOXING = 0b00100101

        /**
         * This value is shared by every SportModel and overwritten on each setFrameVariableSize
         * call, so the size must be computed from the same frame whose bytes are then passed to
         * the constructor, with no other frame's flags handled in between.
         */
        var mVariableSize: Int = 0

        override fun getInstance(data: List<Byte>): SportModel {
            return SportModel(data)
        }

        /**
         * Covers bytes 0 to 11: six date and time bytes, three duration bytes, the type byte, flag
         * byte 10 and byte 11.
         */
        override fun getFrameConstantSize(): Int = 12

        override fun getFrameSize(): Int = mVariableSize + getFrameConstantSize()

        override fun getVariableFlagLen(): Int = 2

        override fun setFrameVariableSize(byteList: List<Byte>) {
            //变长数据，根据标志值计算下一帧data 区长度大小并存储

            mVariableSize = 0
            // Only byteList[0] is inspected, and a list whose size is not getVariableFlagLen()
            // leaves mVariableSize at 0; for flags 0b00000101 the sum is 3 + 3 = 6, which makes
            // getFrameSize() return 18.
            if (byteList.size == getVariableFlagLen()) {
                //BYTE0
                if ((byteList[0].toInt() and 0b00000001) == 1) mVariableSize += (3)//距离
                if (((byteList[0].toInt() and 0b00000010) shr 1) == 1)
                    mVariableSize += (2) //速度
                if (((byteList[0].toInt() and 0b00000100) shr 2) == 1) mVariableSize += (3) //千卡
                if (((byteList[0].toInt() and 0b00001000) shr 3) == 1) mVariableSize += (3)//步数
                if (((byteList[0].toInt() and 0b00010000) shr 4) == 1) mVariableSize += (3)//步幅
                if (((byteList[0].toInt() and 0b00100000) shr 5) == 1) mVariableSize += (3)
                if (((byteList[0].toInt() and 0b01000000) shr 6) == 1) mVariableSize += (3)
                if (((byteList[0].toInt() and 0b10000000) shr 7) == 1) mVariableSize += (3)
            }
        }
    }


    /**
     * Builds a multi-line debug string labelled StepInfo that lists every decoded field, including
     * those left at 0.
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("StepInfo")
        sb.append("(year=").append(year)
        sb.append(", month=").append(month)
        sb.append(", day=").append(day)
        sb.append(", hour=").append(hour)
        sb.append(", minute=").append(minute)
        sb.append(", \nsecond=").append(second)
        sb.append(", sportDuration=").append(sportDuration)
        sb.append(", sportType=").append(sportType)
        sb.append(", \nsportDistance=").append(sportDistance)
        sb.append(", sportSpeed=").append(sportSpeed)
        sb.append(", sportCalorie=").append(sportCalorie)
        sb.append(",\nsportStep=").append(sportStep)
        sb.append(" \nmaxStride=").append(maxStride)
        sb.append(", minStride=").append(minStride)
        sb.append(", avgStride=").append(avgStride)
        sb.append(" \nmaxHeartRate=").append(maxHeartRate)
        sb.append(", minHeartRate=").append(minHeartRate)
        sb.append(", avgHeartRate=").append(avgHeartRate)
        sb.append(" \nmaxFrequency=").append(maxFrequency)
        sb.append(", minFrequency=").append(minFrequency)
        sb.append(", avgFrequency=").append(avgFrequency)
        sb.append(" \nmaxPace=").append(maxPace)
        sb.append(", minPace=").append(minPace)
        sb.append(", avgPace=").append(avgPace)
        sb.append(") ")
        return sb.toString()
    }


}
