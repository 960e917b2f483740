/*
 * Decodes a fixed 10-byte record of hourly activity. The record holds a date and an hour stored
 * one byte each, then walking steps, walking minutes, running steps and running minutes. The
 * companion reports the frame size as Offsets.Self, which the constructor checks before reading,
 * and getInstance builds the model from a byte list.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.SteadyLongDataFeature

class StepModel(data: List<Byte>) : BaseDataModel() {
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var hour: Int = 0
    var walkStep: Int = 0
    var walkMinuter: Int = 0
    var runStep: Int = 0
    var runMinuter: Int = 0

    init {
        // Shorter input is rejected before any index is read; longer input is accepted and the
        // extra bytes are ignored.
        if (data.size < frameSize) {
            throw IndexOutOfBoundsException("stepModel need ${frameSize} Byte")
        }
        // Each date part is one unsigned byte, so year, month, day and hour each hold a value from
        // 0 to 255.
        year = data[Offsets.Year].toUByte().toInt()
        month = data[Offsets.Month].toUByte().toInt()
        day = data[Offsets.Day].toUByte().toInt()
        hour = data[Offsets.Hour].toUByte().toInt()
        // big-endian unsigned 16-bit values
        walkStep =
            (data[Offsets.WalkStep].toInt() and 0xff) shl 8 or
                    (data[Offsets.WalkStep + Size.ubyte1Byte].toInt() and 0xff)
        // Minutes fit in one unsigned byte, so a minute count above 255 cannot be represented.
        walkMinuter = data[Offsets.WalkMinuter].toUByte().toInt()
        // Step counts take two bytes with the high byte first, so 0x01 0x2C gives 300; the largest
        // count is 65535.
        runStep =
            (data[Offsets.RunStep].toInt() and 0xff) shl 8 or
                    (data[Offsets.RunStep + Size.ubyte1Byte].toInt() and 0xff)
        runMinuter = data[Offsets.RunMinuter].toUByte().toInt()
    }

    override fun toString(): String {
        return "StepInfo(year=$year, month=$month, day=$day, hour=$hour, walkStep=$walkStep, walkMinuter=$walkMinuter, runStep=$runStep, runMinuter=$runMinuter)"
    }

    companion object : SteadyLongDataFeature<StepModel>() {

        private object Offsets {
            /**
             * Year is at 0, Month at 1, Day at 2, Hour at 3, WalkStep at 4-5, WalkMinuter at 6,
             * RunStep at 7-8 and RunMinuter at 9; Self is 10, the total frame length.
             */
            const val Year: Int = 0
            const val Month: Int = Year + Size.ubyte1Byte
            const val Day: Int = Month + Size.ubyte1Byte
            const val Hour: Int = Day + Size.ubyte1Byte
            const val WalkStep: Int = Hour + Size.ubyte1Byte
            const val WalkMinuter: Int = WalkStep + Size.ubyte2Byte
            const val RunStep: Int = WalkMinuter + Size.ubyte1Byte
            const val RunMinuter: Int = RunStep + Size.ubyte2Byte
            const val Self: Int = RunMinuter + Size.ubyte1Byte
        }

        private object Size {
            const val byte1Byte = 1
            const val ubyte1Byte = byte1Byte
            const val ubyte2Byte = 2
        }

        override fun getInstance(data: List<Byte>): StepModel {
            return StepModel(data)
        }

        override fun getFrameSize(): Int =
                 Offsets.Self

    }
}
