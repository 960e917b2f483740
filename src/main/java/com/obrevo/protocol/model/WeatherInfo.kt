/*
 * Holds one weather report and turns it into a byte payload for the device. The three temperatures
 * are appended in a fixed order (minimum, maximum, current), and the weather type code goes last.
 * No field is range-checked before encoding, so every caller must supply values that fit the
 * protocol.
 */
package com.obrevo.protocol.model

import com.obrevo.protocol.utils.DataTransformUtil
import transform.CommandBytes

data class WeatherInfo(
    val weatherType: Byte,
    val minTemperature: Int,
    val maxTemperature: Int,
    val curTemperature: Int
) {
    /**
     * These are the weather type codes, running from 0 to 27; the weatherType field is not checked
     * against them.
     */
    companion object{
        const val SUNNY: Byte = 0 //晴天
        const val OVERCAST: Byte = 1
        const val RAINY: Byte = 2 //雨天
        const val SNOWY: Byte = 3 //雪天
        const val  CLOUDY: Byte = 4
        const val  SHOWER: Byte = 5 //阵雨
        const val  LIGHT_RAIN: Byte = 6 //小雨
        const val  MODERATE_RAIN: Byte = 7 //中雨
        const val HEAVY_RAIN : Byte = 8 //大雨
        const val RAINSTORM : Byte = 9 //暴雨
        const val THUNDER_SHOWER : Byte = 10 //雷阵雨
        const val ICE_RAIN : Byte = 11
        const val SLEET : Byte = 12 //雨夹雪
        const val LIGHT_SNOW : Byte = 13 //小雪
        const val MODERATE_SNOW : Byte = 14 //中雪
        const val HEAVY_SNOW : Byte = 15 //大雪
        const val SNOWSTORM : Byte = 16 //暴雪
        const val HAIL : Byte = 17 //霰
        const val FROST : Byte = 18 //霜
        const val FOG : Byte = 19 //雾气
        const val HAIL_RAIN : Byte = 20 //冰雹雨
        const val WINDY : Byte = 21 //大风
        const val HIGH_WINDY : Byte = 22 //狂风
        const val STRONG_WINDY : Byte = 23 //强风
        const val TYPHOON : Byte = 24 //台风
        const val  THUNDER : Byte = 25 //打雷
        const val SAND : Byte = 26 //沙尘
        const val HAZE : Byte = 27      // 雾霾

    }

    fun toSendCommand():ByteArray{
        // The return inside this run block leaves toSendCommand itself, not only the lambda.
        DataTransformUtil.run {
            val commandBytes = ArrayList<Byte>()
            commandBytes.apply {
                // each temperature is written as 2 bytes
                CommandBytes.appendNumber(DataTransformUtil, minTemperature, 2, this)
                // The order matters to the receiver: the maximum must follow the minimum and come
                // before the current value.
                CommandBytes.appendNumber(DataTransformUtil, maxTemperature, 2, this)
                CommandBytes.appendNumber(DataTransformUtil, curTemperature, 2, this)
                // The weather type is added as one raw byte after all three temperatures.
                add(weatherType)
            }
            return commandBytes.toByteArray()
        }
    }
}
