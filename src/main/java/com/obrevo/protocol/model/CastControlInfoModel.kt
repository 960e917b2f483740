/*
 * Decodes a cast-control frame into a CastControlInfo. The frame is a fixed 31-byte block followed
 * by a tail of 4-byte color formats and single coding format bytes, whose counts sit at offsets 29
 * and 30. The companion reads those two count bytes through setFrameVariableSize and keeps the
 * tail length in the shared mVariableSize, which the constructor's length check reads. So the
 * counts for this frame must be set before getInstance builds the model.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.model.base.BaseDataModel
import com.obrevo.protocol.model.base.DynamicLongDataFeature
import com.obrevo.protocol.utils.DataTransformUtil
import com.obrevo.protocol.utils.LogUtil

import kotlin.ExperimentalUnsignedTypes

class CastControlInfoModel @ExperimentalUnsignedTypes constructor(data: List<Byte>) : BaseDataModel() {

    var castControlInfo: CastControlInfo? = null

    init {

        // This only covers the length computed from the last counts given to setFrameVariableSize;
        // the subList calls below still throw IndexOutOfBoundsException if the counts inside data
        // need more bytes.
        if(data.size < frameConstantSize + mVariableSize){
            throw IndexOutOfBoundsException("CastControlInfoModel need ${frameConstantSize + mVariableSize} Byte")
        }
        val castSwitch =  data[0].toUByte().toInt() //投射开关
        val curScreenOrientation =data[1].toUByte().toInt() //当前屏幕方向
        val switchScreenOrientation = data[2].toUByte().toInt() //切换屏幕方向
        // Ranges are half-open: subList(3,5) takes bytes 3 and 4.
        val minHorizontalPixel = DataTransformUtil.toInt(data.subList(3,5)) //最小横向像素分辨率
        val minVerticalPixel = DataTransformUtil.toInt(data.subList(5,7))  //最小竖向像素分辨率
        val maxHorizontalPixel =DataTransformUtil.toInt(data.subList(7,9))  //最大横向像素分辨率
        val maxVerticalPixel =DataTransformUtil.toInt(data.subList(9,11))   //最大竖向像素分辨率
        val curHorizontalPixel =DataTransformUtil.toInt(data.subList(11,13)) //当前横向像素分辨率
        val curVerticalPixel = DataTransformUtil.toInt(data.subList(13,15))  //当前竖向像素分辨率
        val screenHorizontalSize = DataTransformUtil.toInt(data.subList(15,17))  //屏幕横向物理尺寸
        val screenVerticalSize = DataTransformUtil.toInt(data.subList(17,19))  //屏幕竖向物理尺寸
        val maxBitRate = DataTransformUtil.toInt(data.subList(19, 23))  //最大码率
        val maxFPS = DataTransformUtil.toInt(data.subList(23, 25))   //最大帧率
        val keyFrameInterval = DataTransformUtil.toInt(data.subList(25, 29))  //关键帧间隔

        val colorFormatCnt = data[29].toUByte().toInt()
        val codingFormatCnt = data[30].toUByte().toInt()

        val colorFormat = ArrayList<ByteArray>()
        for (i in 0 until colorFormatCnt){
            // Format i spans bytes 31+4i up to 35+4i, so two formats cover bytes 31 to 38;
            // toByteArray copies them.
            val format = data.subList(31 + i * 4, 31 + (i + 1) * 4).toByteArray()
            colorFormat.add(format)
        }

        // With 2 color formats and 3 coding formats this takes bytes 39 to 41; the result is a
        // subList view backed by data, not a copy.
        val codingFormat = data.subList(
            31 + colorFormatCnt * 4,
            31 + colorFormatCnt * 4 + codingFormatCnt
        )


         castControlInfo = CastControlInfo(
            castSwitch = castSwitch,
            curScreenOrientation = curScreenOrientation,
            switchScreenOrientation = switchScreenOrientation,
            minHorizontalPixel = minHorizontalPixel,
            minVerticalPixel = minVerticalPixel,
            maxHorizontalPixel = maxHorizontalPixel,
            maxVerticalPixel = maxVerticalPixel,
            curHorizontalPixel = curHorizontalPixel,
            curVerticalPixel = curVerticalPixel,
            screenHorizontalSize = screenHorizontalSize,
            screenVerticalSize = screenVerticalSize,
            maxBitRate = maxBitRate,
            maxFPS = maxFPS,
            keyFrameInterval = keyFrameInterval,
            colorFormat = colorFormat,
            codingFormat = codingFormat
        )

    }

    override fun toString(): String {
        return "CastControlInfoModel(castControlInfo=$castControlInfo)"
    }

    companion object: DynamicLongDataFeature<CastControlInfoModel>(){
        override fun getFrameConstantSize(): Int =
                 31

        override fun getVariableFlagLen(): Int =
                 2

        override fun getInstance(data: List<Byte>): CastControlInfoModel {
            return CastControlInfoModel(data)
        }


        override fun setFrameVariableSize(byteList: List<Byte>) {
            mVariableSize = 0
            if(byteList.size == 2){
                // The tail length is colorCnt*4 + codingCnt: counts 2 and 3 give 11, so
                // getFrameSize returns 42.
                mVariableSize = byteList[0].toUByte().toInt() * 4 + byteList[1].toUByte().toInt()
                LogUtil.i("mVariableSize is $mVariableSize")
            }
        }

        var mVariableSize = 0

        override fun getFrameSize(): Int =
                 frameConstantSize + mVariableSize

    }
}
