/*
 * Holds screen-casting parameters and serializes them in the same field order that
 * CastControlInfoModel parses. That order is three single bytes, then fixed-width integers written
 * through DataTransformUtil.appendIntBytes, then the two list counts, then the color format
 * entries and the coding format bytes.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil

import obrevo_extensions.appendIntBytes

data class CastControlInfo(
    val castSwitch:Int,   //投射开关
    val curScreenOrientation:Int, //当前屏幕方向
    val switchScreenOrientation:Int, //切换屏幕方向
    val minHorizontalPixel:Int, //最小横向像素分辨率
    val minVerticalPixel:Int,  //最小竖向像素分辨率
    val maxHorizontalPixel:Int,  //最大横向像素分辨率
    val maxVerticalPixel:Int,   //最大竖向像素分辨率
    val curHorizontalPixel:Int, //当前横向像素分辨率
    val curVerticalPixel:Int,  //当前竖向像素分辨率
    val screenHorizontalSize:Int,  //屏幕横向物理尺寸
    val screenVerticalSize:Int,   //屏幕竖向物理尺寸
    val maxBitRate:Int,  //最大码率
    val maxFPS:Int,   //最大帧率
    val keyFrameInterval:Int,  //关键帧间隔
    val colorFormat:List<ByteArray>, //颜色格式
    val codingFormat:List<Byte> //编码格式
){

    fun toSendCommand():ByteArray{
        val data = mutableListOf<Byte>()
        data.add(castSwitch.toByte())
        data.add(curScreenOrientation.toByte())
        data.add(switchScreenOrientation.toByte())
        // These widths must stay in step with the subList ranges in CastControlInfoModel; the
        // fixed part totals 31 bytes, matching its frame constant size.
        DataTransformUtil.appendIntBytes(minHorizontalPixel, 2, data)
        DataTransformUtil.appendIntBytes(minVerticalPixel, 2, data)
        DataTransformUtil.appendIntBytes(maxHorizontalPixel, 2, data)
        DataTransformUtil.appendIntBytes(maxVerticalPixel, 2, data)
        DataTransformUtil.appendIntBytes(curHorizontalPixel, 2, data)
        DataTransformUtil.appendIntBytes(curVerticalPixel, 2, data)
        DataTransformUtil.appendIntBytes(screenHorizontalSize, 2, data)
        DataTransformUtil.appendIntBytes(screenVerticalSize, 2, data)
        DataTransformUtil.appendIntBytes(maxBitRate, 4, data)
        DataTransformUtil.appendIntBytes(maxFPS, 2, data)
        DataTransformUtil.appendIntBytes(keyFrameInterval, 4, data)
        // Each count is sent as one byte, so toByte keeps only the low 8 bits; a list of 256
        // entries would be sent as 0.
        data.add(colorFormat.size.toByte())
        data.add(codingFormat.size.toByte())
        // Entries are copied whole, but the parser reads each color format as exactly 4 bytes, so
        // any other length shifts every following byte.
        for (i in colorFormat.indices) {
            data.addAll(colorFormat[i].toMutableList())
        }

        data.addAll(codingFormat.toMutableList())
        return data.toByteArray()
    }

    companion object{
        //当前支持方向
        const val SCREEN_ORIENTATION_LANDSCAPE = 0x00   //0：横屏，1：竖屏，2：默认
        const val SCREEN_ORIENTATION_PORTRAIT = 0x01
        const val SCREEN_ORIENTATION_DEFAULT = 0x02

    }
}
