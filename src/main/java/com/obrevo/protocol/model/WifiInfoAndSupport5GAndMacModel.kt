/*
 * Decodes one frame into a dual-band flag with a MAC string and an optional WifiInfo. The
 * companion object's setFrameVariableSize has to run first with the frame's two length bytes,
 * because it stores their sum in the shared mVariableSize. The constructor's size check and
 * getFrameSize both read that value. The constructor then moves a cursor p through the fixed 31
 * bytes and cuts the two ASCII strings out of the tail by absolute index.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil

class WifiInfoAndSupport5GAndMacModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var support5GAndMac: Support5GAndMac? = null
    var wifiInfo: WifiInfo? = null

    init {
        // The check uses whatever mVariableSize the companion stored last, which is 0 before any
        // call, so it can reflect a different frame if setFrameVariableSize was not called for
        // this one.
        if (data.size < getFrameConstantSize() + mVariableSize) {
            throw IndexOutOfBoundsException("WifiInfoAndApStaInfoModel need ${getFrameConstantSize() + mVariableSize} Byte")
        }
        var p = 0
        //支持双频
        support5GAndMac = Support5GAndMac(data[p++] == 1.toByte(), StringBuilder().apply {
            // Five bytes each followed by a colon and then a sixth without one give a lowercase
            // form such as 0a:1b:2c:3d:4e:5f, and Formatter prints a negative Byte as its unsigned
            // value.
            repeat(5) {
                append(String.format("%02x", data[p++])).append(':')
            }
            append(String.format("%02x", data[p++]))
        }.toString())

        //wifi信息
        val hasWifiInfo = data[p++] == 1.toByte()
        wifiInfo = if (hasWifiInfo) {
            // the two text lengths sit right before the variable-length part, which starts at byte 31
            val firstLength = data[29].toInt() and 0xff
            val secondLength = data[30].toInt() and 0xff
            // For example, lengths 5 and 8 put the first string at bytes 31 to 35 and the second
            // at 36 to 43, which makes a 44-byte frame.
            val secondStart = 31 + firstLength
            WifiInfo(hasWifiInfo,
                StringBuilder().apply {
                    repeat(5) { append(String.format("%02x", data[p++])).append(':') }
                    append(String.format("%02x", data[p++]))
                }.toString(), data[p++],
                ((data[p++].toInt() and 0xff) shl 8) or (data[p++].toInt() and 0xff),
                ((data[p++].toInt() and 0xff) shl 8) or (data[p++].toInt() and 0xff),
                data[p++].toInt().and(0xff),
                StringBuilder().apply {
                    // Bytes 14 to 19 come before this: one raw byte, two big-endian 16-bit values
                    // and one unsigned byte. The two dotted quads read bytes 20 to 23 and 24 to 27
                    // as unsigned values, so 0xC0 prints as 192.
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
                DataTransformUtil.toASCIIString(data.subList(31, secondStart).toByteArray()),
                DataTransformUtil.toASCIIString(data.subList(secondStart, secondStart + secondLength).toByteArray())
            )
        } else {
            // Without wifi data nothing after byte 7 is read, and the zeroed WifiInfo carries 3
            // where byte 28 would otherwise go.
            WifiInfo(hasWifiInfo, "00:00:00:00:00:00", 0, 0, 0, 0, "0.0.0.0", "0.0.0.0", 3, "", "")
        }
    }

    override fun toString(): String {
        return "WifiInfoAndApStaInfoModel: apStaInfo: $support5GAndMac, wifiInfo : $wifiInfo"
    }

    companion object : DynamicLongDataFeature<WifiInfoAndSupport5GAndMacModel>() {
        /**
         * Shared by all instances and by getFrameSize, so setFrameVariableSize and parsing have to
         * happen for the same frame one after the other.
         */
        var mVariableSize = 0
        override fun getFrameConstantSize(): Int {
            // The 31 bytes are: flag, MAC, wifi flag, MAC, byte, two 16-bit fields, byte, two IPv4
            // addresses, byte, and the two length bytes.
            return 1 + 6 + 1 + 6 + 1 + 2 + 2 + 1 + 4 + 4 + 1 + 1 + 1
        }

        override fun getInstance(data: List<Byte>): WifiInfoAndSupport5GAndMacModel {
            return WifiInfoAndSupport5GAndMacModel(data)
        }

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            if (byteList.size == getVariableFlagLen()) {
                // The sum is unsigned, so a length such as 200 stays positive. A list that is not
                // exactly two bytes long leaves the size at 0.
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
