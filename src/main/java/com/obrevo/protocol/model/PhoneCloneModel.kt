/*
 * Decodes a variable-length byte frame into a PhoneCloneInfo. The frame holds four single-byte
 * fields, then five one-byte length fields, then five ASCII strings whose sizes those lengths
 * give. The companion object does the frame sizing: setFrameVariableSize stores the summed lengths
 * in the shared mVariableSize, and the constructor's length check reads frameSize from it. The
 * sizes for a frame must therefore be set before that frame is constructed.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import kotlin.ExperimentalUnsignedTypes

class PhoneCloneModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var phoneCloneInfo: PhoneCloneInfo? = null

    init {
        // frameSize is 9 plus the summed string lengths. For example, lengths 3, 2, 0, 1, 4 give
        // 19 bytes, so a shorter list is rejected here instead of failing partway through the
        // subList calls below.
        val dataMinLength = frameSize
        if (data.size < dataMinLength) {
            throw IndexOutOfBoundsException("PhoneCloneModel need $dataMinLength Byte")
        }

        // toUByte().toInt() reads each byte as 0..255 rather than as a negative Int for byte
        // values above 127.
        val activity = data[0].toUByte().toInt()
        // Only a byte equal to 1 counts as true; every other value gives false.
        val volunteer = data[1] == 1.toByte()
        val volunteerOperation = data[2].toUByte().toInt()
        val phoneDataType = data[3].toUByte().toInt()

        // Bytes 4 to 8 hold the lengths of the five strings, in the same order as the strings that
        // follow from offset 9.
        var index = 4
        val packageNameLength = data[index].toUByte().toInt()
        index += 1
        val actionNameLength = data[index].toUByte().toInt()
        index += 1
        val className = data[index].toUByte().toInt()
        index += 1
        val fragmentLength = data[index].toUByte().toInt()
        index += 1
        val runningLength = data[index].toUByte().toInt()
        index += 1

        // Each string starts where the previous one ended, and a zero length yields an empty
        // string slice.
        val packageName =
            DataTransformUtil.toASCIIString(
                data.subList(index, index + packageNameLength).toByteArray()
            )
        index += packageNameLength
        val actionName =
            DataTransformUtil.toASCIIString(
                data.subList(index, index + actionNameLength).toByteArray()
            )
        index += actionNameLength
        val clName =
            DataTransformUtil.toASCIIString(
                data.subList(index, index + className).toByteArray()
            )
        index += className
        val fragmentName =
            DataTransformUtil.toASCIIString(
                data.subList(index, index + fragmentLength).toByteArray()
            )
        index += fragmentLength
        val runningStateLength =
            DataTransformUtil.toASCIIString(
                data.subList(index, index + runningLength).toByteArray()
            )

        phoneCloneInfo = PhoneCloneInfo(
            activity,
            volunteer,
            volunteerOperation,
            phoneDataType,
            packageName, actionName, clName, fragmentName, runningStateLength,
            0, true, 0
        )
    }

    override fun toString(): String {
        return "PhoneCloneModel: phoneCloneInfo: $phoneCloneInfo"
    }

    companion object : DynamicLongDataFeature<PhoneCloneModel>() {
        override fun getVariableFlagLen(): Int =
                 5

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // A list that is not exactly five bytes long leaves the variable size at 0, so
            // frameSize falls back to the nine fixed bytes.
            if (byteList.size == variableFlagLen) {
                // Each length byte is read unsigned, so the sum ranges from 0 to 1275.
                mVariableSize = byteList[0].toUByte().toInt() + byteList[1].toUByte().toInt() +
                        byteList[2].toUByte().toInt() + byteList[3].toUByte().toInt() + byteList[4].toUByte().toInt()
            }
        }

        override fun getFrameConstantSize(): Int =
                 9

        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize

        override fun getInstance(data: List<Byte>): PhoneCloneModel = PhoneCloneModel(data)

        /**
         * This field lives on the companion, so one value is shared by every parse and reflects
         * whichever frame was sized last.
         */
        var mVariableSize: Int = 0
    }

}
