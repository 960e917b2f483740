/*
 * Holds the current desktop settings and packs the four settable ones into a command; the size and
 * format fields, marked read-only, are not sent.
 */
package com.obrevo.protocol.model

data class WatchDeskTopSetting (
    val curDestTopStyleIndex: Int,

    val curFontSize: Int,

    val curFontStyleIndex: Int,

    val curSelfPictureIndex: Int,

    val curHorizontalPixel: Long,
//    横向像素(宽度)，该字段只读

    val curVerticalPixel: Long,
//    竖向像素（高度）， 该字段只读

    val curPictureSize:Long,
//    图片大小， 该字段只读

    val curPictureFormatType:Byte,
//    图片格式分类ID， 该字段只读

)
{
    fun toSendCommand():ByteArray{
        val commandList = mutableListOf<Byte>()
        commandList.add(curDestTopStyleIndex.toByte())
        commandList.add(curFontSize.toByte())
        commandList.add(curFontStyleIndex.toByte())
        commandList.add(curSelfPictureIndex.toByte())
        return commandList.toByteArray()
    }
    companion object{
        /**
         * When this -1 is passed to toSendCommand, it goes out as the byte 0xFF.
         */
        const val DO_NOT_CHANGE = -1
    }
}
