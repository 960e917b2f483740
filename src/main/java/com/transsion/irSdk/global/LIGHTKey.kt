/*
 * Maps light remote buttons to integer key codes for power, brightness and cold or warm colour.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Brightness up and down are 2202 and 2207, colour temperature up and down 6047 and 6052; the
 * power codes equal GlobalValue's KEY_POWER, KEY_POWER_ON and KEY_POWER_OFF.
 */
@Keep
object LIGHTKey : BaseKey() {
    /**
     * 亮度
     */
    const val LIGHT_BRIGHTNESS = 57

    /**
     * 亮度调高
     */
    const val LIGHT_BRIGHTNESS_UP = 2202

    /**
     * 亮度调低
     */
    const val LIGHT_BRIGHTNESS_DOWN = 2207

    /**
     * 冷光
     */
    const val LIGHT_CLR_COLD_LIGHT = 1980

    /**
     * 暖光
     */
    const val LIGHT_CLR_WARN_LIGHT = 1981

    /**
     * 暖光升温
     */
    const val LIGHT_CLR_TEMP_UP = 6047

    /**
     * 暖光降温
     */
    const val LIGHT_CLR_TEMP_DOWN = 6052

    /**
     * 电源
     */
    const val LIGHT_POWER = 1

    /**
     * 电源开
     */
    const val LIGHT_POWER_ON = 5907

    /**
     * 电源关
     */
    const val LIGHT_POWER_OFF = 5912
}
