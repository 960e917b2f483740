/*
 * Maps air conditioner remote buttons to integer key codes, kept as constants on an object that
 * extends BaseKey.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Codes overlap other device objects, such as power at 1 and sleep at 22, so a code alone does not
 * tell the device type.
 */
@Keep
object ACKey : BaseKey() {
    /**
     * 开关
     */
    const val AC_POWER = 1

    /**
     * 模式
     */
    const val AC_MODE = 2

    /**
     * 升温
     */
    const val AC_TEM_UP = 3

    /**
     * 降温
     */
    const val AC_TEM_DOWN = 4

    /**
     * 风速
     */
    const val AC_WIND_SPEED = 5

    /**
     * 摇头
     */
    const val AC_WIND_SWING = 6

    /**
     * 风向
     */
    const val AC_WIND_FIX = 7

    /**
     * 定时开
     */
    const val AC_TIMING_ON = 9

    /**
     * 定时停
     */
    const val AC_TIMING_OFF = 10

    /**
     * 睡眠
     */
    const val AC_SLEEP = 22
}
