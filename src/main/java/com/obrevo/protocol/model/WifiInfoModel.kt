/*
 * Decodes a frame that holds only the optional WifiInfo block, using the wifi field order of the
 * other model but starting at byte 0, so the fixed part is 24 bytes. setFrameVariableSize has to
 * receive the two length bytes before construction, because the constructor's size check and
 * getFrameSize both read the shared mVariableSize it sets.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil

class WifiInfoModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var wifiInfo: WifiInfo? = null

    init {
        // Uses the mVariableSize left by the most recent setFrameVariableSize call, or 0 if none
        // was made.
        if (data.size < getFrameConstantSize() + mVariableSize) {
            throw IndexOutOfBoundsException("WifiInfoModel need ${getFrameConstantSize() + mVariableSize} Byte")
        }
        var p = 0
        //wifi信息
        val hasWifiInfo = data[p++] == 1.toByte()
        wifiInfo = if (hasWifiInfo) {
            // the two text lengths sit right before the variable-length part, which starts at byte 24
            val firstLength = data[22].toInt() and 0xff
            val secondLength = data[23].toInt() and 0xff
            // For example, lengths 3 and 10 give the first string at bytes 24 to 26 and the second
            // at 27 to 36, which makes a 37-byte frame.
            val secondStart = 24 + firstLength
            WifiInfo(hasWifiInfo,
                StringBuilder().apply {
                    repeat(5) { append(String.format("%02x", data[p++])).append(':') }
                    append(String.format("%02x", data[p++]))
                }.toString(), data[p++],
                ((data[p++].toInt() and 0xff) shl 8) or (data[p++].toInt() and 0xff),
                ((data[p++].toInt() and 0xff) shl 8) or (data[p++].toInt() and 0xff),
                data[p++].toInt().and(0xff),
                StringBuilder().apply {
                    // The cursor has already taken the MAC at 1 to 6, a byte at 7, big-endian
                    // values at 8 to 9 and 10 to 11, and an unsigned byte at 12. The IPv4
                    // addresses come from 13 to 16 and 17 to 20, and byte 21 follows them.
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff))
                }.toString(),
                StringBuilder().apply {
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff)).append('.')
                    append(data[p++].toInt().and(0xff))
                }.toString(), data[p++],
                DataTransformUtil.toASCIIString(data.subList(24, secondStart).toByteArray()),
                DataTransformUtil.toASCIIString(data.subList(secondStart, secondStart + secondLength).toByteArray())
            )
        } else {
            // Only byte 0 is read here, and the defaults match the other model's empty WifiInfo,
            // including the 3.
            WifiInfo(hasWifiInfo, "00:00:00:00:00:00", 0, 0, 0, 0, "0.0.0.0", "0.0.0.0", 3, "", "")
        }
    }

    override fun toString(): String {
        return "wifiInfo : $wifiInfo"
    }

    companion object : DynamicLongDataFeature<WifiInfoModel>() {
        var mVariableSize = 0
        override fun getFrameConstantSize(): Int {
            // The 24 bytes are: wifi flag, MAC, byte, two 16-bit fields, byte, two IPv4 addresses,
            // byte, and the two length bytes.
            return 1 + 6 + 1 + 2 + 2 + 1 + 4 + 4 + 1 + 1 + 1
        }

        override fun getInstance(data: List<Byte>): WifiInfoModel {
            return WifiInfoModel(data)
        }

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            if (byteList.size == getVariableFlagLen()) {
                // Each flag byte is masked to 0 to 255 before adding, so the variable part can be
                // up to 510 bytes.
                mVariableSize = (byteList[0].toInt() and 0xff) + (byteList[1].toInt() and 0xff)
            }
        }

        override fun getFrameSize(): Int {
            return getFrameConstantSize() + mVariableSize
        }

        override fun getVariableFlagLen(): Int {
            return 2
        }
    }
}
