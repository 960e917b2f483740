/*
 * Parses one variable-length frame of SSID settings into an SsidInfo. The frame holds an enable
 * flag, a dotted IPv4 address, a port, a band byte, and then an SSID and a password whose lengths
 * come from two length bytes. In the companion, setFrameVariableSize reads the two length bytes
 * and stores their sum in mVariableSize, and getFrameSize adds that sum to the 10-byte fixed part.
 * The constructor checks the input length against this shared companion state, so
 * setFrameVariableSize must run for the same frame before getInstance builds the model.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import kotlin.ExperimentalUnsignedTypes

class SsidInfoModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {
    /**
     * Set at the end of init, so it is non-null on every instance whose constructor returns.
     */
    var ssidInfo: SsidInfo? = null


    init {
        // The check uses mVariableSize from the companion, so it matches this frame only if
        // setFrameVariableSize was last called with this frame's two length bytes.
        if (data.size < frameConstantSize + mVariableSize) {
            throw IndexOutOfBoundsException("SsidInfoModel need ${frameConstantSize + mVariableSize} Byte")
        }

        val boolean1Byte = data[Companion.Offsets.Enable]
        // Only 0x01 means enabled; 0x00 and every other value map to false.
        val enable = when (boolean1Byte) {
            Flags.boolean1trueFlag -> true
            Flags.boolean1falseFlag -> false
            else -> false
        }
        val ip = "${data[Offsets.IP].toUByte()}" +
                ".${data[Offsets.IP + Size.ubyte1Byte].toUByte()}" +
                ".${data[Offsets.IP + Size.ubyte1Byte * 2].toUByte()}" +
                ".${data[Offsets.IP + Size.ubyte1Byte * 3].toUByte()}"
        // big-endian unsigned 16-bit port
        val port = (data[Offsets.Port].toInt() and 0xff) shl 8 or
                (data[Offsets.Port + Size.ubyte1Byte].toInt() and 0xff)
        // Band is kept as the raw signed byte, with no mapping.
        val band = data[Offsets.Band]
        // Both lengths are read unsigned, so each is 0 to 255 bytes.
        val ssidLen: Int = data[Offsets.SsidLen].toUByte().toInt()
        val passwordLen: Int = data[Offsets.PasswordLen].toUByte().toInt()

        // The SSID starts right after the fixed part at offset 10; with ssidLen 4 it spans bytes
        // 10 to 13, and the password starts at 14.
        val ssid = DataTransformUtil.toASCIIString(
            data.subList(
                Offsets.Ssid,
                Offsets.Ssid + ssidLen * Size.byte1Byte
            ).toByteArray()
        )
        // the password directly follows the variable-length ssid
        val passwordOffset = Offsets.Ssid + ssidLen * Size.byte1Byte
        val password = DataTransformUtil.toASCIIString(
            data.subList(
                passwordOffset,
                passwordOffset + passwordLen * Size.byte1Byte
            ).toByteArray()
        )
        ssidInfo = SsidInfo(enable, ip, port, band, ssid, password)
    }


    override fun toString(): String {
        return "ssidInfo: $ssidInfo"
    }


    companion object : DynamicLongDataFeature<SsidInfoModel>() {
        /**
         * Two length bytes, SSID length then password length, describe the variable part.
         */
        override fun getVariableFlagLen(): Int =
                 2 * Size.ubyte1Byte

        override fun getFrameConstantSize(): Int =
                 Offsets.Self

        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize

        /**
         * Shared by all instances through the companion; it holds the last variable length
         * computed by setFrameVariableSize.
         */
        var mVariableSize: Int = 0
        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // Input of any other length leaves the size at 0, so the frame is treated as the fixed
            // 10 bytes only.
            if (byteList.size == variableFlagLen) {
                // The lengths are added as unsigned values: bytes 0x04 and 0x08 give 12, so
                // getFrameSize returns 22.
                mVariableSize = (byteList[0].toUByte()
                    .toInt() + byteList[1].toUByte()
                    .toInt())
            }
        }

        /**
         * Enable is at 0, IP at 1-4, Port at 5-6, Band at 7, SsidLen at 8 and PasswordLen at 9;
         * Self and Ssid are both 10, the size of the fixed part.
         */
        private object Offsets {
            const val Enable: Int = 0
            const val IP: Int = 1
            const val Port: Int = 5
            const val Band: Int = Port + Size.ubyte2Byte
            const val SsidLen: Int = Band + Size.byte1Byte
            const val PasswordLen: Int = SsidLen + Size.ubyte1Byte
            const val Self: Int = PasswordLen + Size.ubyte1Byte
            const val Ssid: Int = Self
        }

        private object Size {
            const val byte1Byte = 1
            const val ubyte1Byte = byte1Byte
            const val ubyte2Byte = 2
        }

        private object Flags {
            const val boolean1trueFlag = 0x1.toByte()
            const val boolean1falseFlag = 0x0.toByte()
        }

        override fun getInstance(data: List<Byte>): SsidInfoModel {
            return SsidInfoModel(data)
        }


    }


}
