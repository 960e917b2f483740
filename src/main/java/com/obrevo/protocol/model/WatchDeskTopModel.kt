/*
 * Parses a watch desktop frame into the device's supported limits and its current settings. The
 * companion object sizes the frame: setFrameVariableSize stores a one-byte length in the shared
 * mVariableSize, and both getFrameSize and the constructor's length check read it. That call must
 * therefore come before getInstance or the constructor. The constructor checks the length twice,
 * then its second init block decodes fixed offsets 0 to 22 and the picture-format list whose count
 * sits at offset 23.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature

class WatchDeskTopModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    init {
        val size = data.size
        // Fails unless the frame holds the 24 fixed bytes plus the length last stored by
        // setFrameVariableSize; with mVariableSize at 0 the floor is 24 bytes.
        if (size < frameConstantSize + mVariableSize) {
            throw IndexOutOfBoundsException("WatchDeskTopModel need ${frameConstantSize + mVariableSize} Byte")
        }
        // The count byte is read unsigned, so a count of 3 needs 27 bytes, with the formats at
        // offsets 24 to 26.
        val pictureFormatCount = data[23].toInt() and 0x00FF
        if (size < frameConstantSize + pictureFormatCount) {
            throw IndexOutOfBoundsException("WatchDeskTopModel need ${frameConstantSize + pictureFormatCount} Byte")
        }
    }

    /**
     * These are declared before the second init block because initialisers run in source order;
     * placed after it, their null initialisers would overwrite the parsed values.
     */
    var watchDeskTopSupportFeature:WatchDeskTopSupportFeature?=null
    var watchDeskTopSetting:WatchDeskTopSetting?=null

    init {
        // Even offsets hold the supported limits, odd offsets the current settings;
        // the supported picture formats follow at offset 24, their count is at offset 23.
        watchDeskTopSupportFeature = WatchDeskTopSupportFeature(
            maxDestTopStyleNumber = data[0].toInt(),
            maxFontSize = data[2].toInt(),
            maxFontStyleNumber = data[4].toInt(),
            maxSelfPictureNumber = data[6].toInt(),
            maxHorizontalPixel = ((data[8].toInt().and(0x00FF) shl 8) or data[9].toInt().and(0x00FF)).toLong(),
            maxVerticalPixel = ((data[10].toInt().and(0x00FF) shl 8) or data[11].toInt().and(0x00FF)).toLong(),
            maxPictureSize = ((data[16].toInt() and 0x00FF shl 16) or (data[17].toInt() and 0x00FF shl 8) or
                    data[18].toInt().and(0x00FF)).toLong(),
            supportPictureFormatsType = data.subList(24, 24 + (data[23].toInt() and 0x00FF)).toByteArray()
        )

        // Single-byte settings are read signed, so 0xFF becomes -1. Pixel counts are big-endian
        // byte pairs, e.g. 0x01 0x40 gives 320. The picture size is three big-endian bytes, e.g.
        // 0x00 0x10 0x00 gives 4096.
        watchDeskTopSetting = WatchDeskTopSetting(
            curDestTopStyleIndex = data[1].toInt(),
            curFontSize = data[3].toInt(),
            curFontStyleIndex = data[5].toInt(),
            curSelfPictureIndex = data[7].toInt(),
            curHorizontalPixel = ((data[12].toInt().and(0x00FF) shl 8) or data[13].toInt().and(0x00FF)).toLong(),
            curVerticalPixel = ((data[14].toInt().and(0x00FF) shl 8) or data[15].toInt().and(0x00FF)).toLong(),
            curPictureSize = ((data[19].toInt().and(0x00FF) shl 16) or (data[20].toInt().and(0x00FF) shl 8) or data[21].toInt().and(0x00FF)).toLong(),
            curPictureFormatType = data[22]
        )
    }

    override fun toString(): String {
        return "WatchDeskTopModel(watchDeskTopSupportFeature=$watchDeskTopSupportFeature," +
                "watchDeskTopSetting=$watchDeskTopSetting" +
                ")"
    }

    companion object: DynamicLongDataFeature<WatchDeskTopModel>(){

        override fun getFrameConstantSize(): Int =
                 24


        const val PICTURE_FORMAT_TYPE_BMP: Byte = 0
        const val PICTURE_FORMAT_TYPE_JPEG: Byte = 1
        const val PICTURE_FORMAT_TYPE_PNG: Byte = 2
        const val PICTURE_FORMAT_TYPE_TIF: Byte = 3
        const val PICTURE_FORMAT_TYPE_GIF: Byte = 4
        const val PICTURE_FORMAT_TYPE_PCX: Byte = 5
        const val PICTURE_FORMAT_TYPE_TGA: Byte = 6
        const val PICTURE_FORMAT_TYPE_EXIF: Byte = 7
        const val PICTURE_FORMAT_TYPE_FPX: Byte = 8
        const val PICTURE_FORMAT_TYPE_SVG: Byte = 9
        const val PICTURE_FORMAT_TYPE_PSD: Byte = 10
        const val PICTURE_FORMAT_TYPE_CDR: Byte = 11
        const val PICTURE_FORMAT_TYPE_PCD: Byte = 12
        const val PICTURE_FORMAT_TYPE_DXF: Byte = 13
        const val PICTURE_FORMAT_TYPE_UFO: Byte = 14
        const val PICTURE_FORMAT_TYPE_EPS: Byte = 15
        const val PICTURE_FORMAT_TYPE_AI: Byte = 16
        const val PICTURE_FORMAT_TYPE_RAW: Byte = 17
        const val PICTURE_FORMAT_TYPE_WMF: Byte = 18
        const val PICTURE_FORMAT_TYPE_WEBP: Byte = 19
        const val PICTURE_FORMAT_TYPE_AVIF: Byte = 20
        const val PICTURE_FORMAT_TYPE_EMF: Byte = 21
        const val PICTURE_FORMAT_TYPE_ICO: Byte = 22
        const val PICTURE_FORMAT_TYPE_WBMP: Byte = 23
        const val PICTURE_FORMAT_TYPE_JP2: Byte = 24
        const val PICTURE_FORMAT_TYPE_JPC: Byte = 25
        const val PICTURE_FORMAT_TYPE_PGX: Byte = 26
        const val PICTURE_FORMAT_TYPE_PNM: Byte = 27
        const val PICTURE_FORMAT_TYPE_RAS: Byte = 28
        const val PICTURE_FORMAT_TYPE_HDRI: Byte = 29
        const val PICTURE_FORMAT_TYPE_FLIC: Byte = 30

        override fun getInstance(data: List<Byte>): WatchDeskTopModel = WatchDeskTopModel(data)
        /**
         * This follows mVariableSize: it is 24 when that is 0, and 224 after a length byte of 200.
         */
        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize
        override fun getVariableFlagLen(): Int =
                 1

        /**
         * Every parse through this companion shares this value; it holds the result of the most
         * recent setFrameVariableSize call.
         */
        var mVariableSize = 0

        /**
         * Resets to 0 first, so a list that isn't exactly one byte leaves no variable part. A
         * single byte 0xC8 is read unsigned and gives 200.
         */
        override fun setFrameVariableSize(byteList: List<Byte>){
            mVariableSize = 0
            if (byteList.size == variableFlagLen) {
                mVariableSize+= byteList[0].toInt() and 0x00FF
            }
        }


    }
}
