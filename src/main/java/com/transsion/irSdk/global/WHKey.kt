/*
 * Groups integer key codes in WHKey, inheriting BaseKey, for power, reservation and temperature
 * commands.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object WHKey : BaseKey() {

    const val WH_POWER = 1

    //添加预约
    const val WH_RESERVATION = 712

    //温度上
    const val WH_TEM_UP = 3

    //温度下
    const val WH_TEM_DOWN = 4

    const val WH_TEM = 1304
}
