/*
 * Parses an app reminder push frame: a one-byte type, a three-byte big-endian length and that many
 * bytes of UTF-8 text. The companion decodes the length bytes into mVariableSize, which
 * getFrameSize adds to the four fixed bytes. The constructor checks its input against that same
 * shared value, so setFrameVariableSize must run before each construction.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil

/*******************************************************************************************
 *                    APP提醒推送信息
 *
 *
 *                    Responds:
 *                          | 信息类型 |    长度    |   信息内容   |
 *                          |  1Byte  |   3Byte   |    NByte    |
 *
 ****************************************************************************************/

class AppRemindInfoModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) :
    BaseDataModel() {
    var infoType: Byte

    var infoContent: String?

    companion object : DynamicLongDataFeature<AppRemindInfoModel>() {

        /** 变长部分：信息内容 */
        var mVariableSize = 0

        // Three length bytes follow the type byte, which is why the fixed part is four bytes.
        override fun getVariableFlagLen(): Int = 3

        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            // Any other list size leaves the length at zero. For bytes 0x00 0x01 0x02 the length
            // is (0 shl 16) or (1 shl 8) or 2 = 258, giving a frame size of 262.
            if (byteList.size == getVariableFlagLen()) {
                mVariableSize =
                    ((byteList[0].toInt() and 0xff) shl 16) or ((byteList[1].toInt() and 0xff) shl 8) or (byteList[2].toInt() and 0xff)
            }
        }

        override fun getFrameConstantSize(): Int {
            return 4
        }

        override fun getFrameSize(): Int {
            return getFrameConstantSize() + mVariableSize
        }

        override fun getInstance(data: List<Byte>): AppRemindInfoModel {
            return AppRemindInfoModel(data)
        }
    }

    init {
        if (data.size >= getFrameConstantSize() + mVariableSize) {
            infoType = data[0]
            // The text is every byte after the four-byte header, so bytes past the declared length
            // also end up in the string.
            infoContent = String(
                data
                    .drop(getFrameConstantSize()).toByteArray(), Charsets.UTF_8
            )
        } else {
            throw IndexOutOfBoundsException("AppRemindInfoModel need ${getFrameConstantSize() + mVariableSize} Byte")
        }
    }

    override fun toString(): String {
        val temp = StringBuilder()
        temp.append("infoType is 0x")
            .append(String.format("%02x", infoType))
            .append("，")
            .append("infoContent is ")
            .append(infoContent)
            .append(" ")

        return temp.toString()
    }
}
