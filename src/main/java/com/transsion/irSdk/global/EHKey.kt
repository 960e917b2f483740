/*
 * Maps EH remote buttons to key codes; power and temperature up and down reuse ACKey's 1, 3 and 4.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object EHKey : BaseKey() {
    /**
     * 开关
     */
    const val EH_POWER = 1

    /**
     * 升温
     */
    const val EH_TEM_UP = 3

    /**
     * 降温
     */
    const val EH_TEM_DOWN = 4

    /**
     * 温度
     */
    const val EH_TEM = 1304

    /**
     * 定时
     */
    const val EH_TIMING = 23
}
