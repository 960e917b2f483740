/*
 * Maps PRO remote buttons to integer key codes for power, volume, menu, input and freeze.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Input 111 and the power codes equal TVKey's; freeze, 507, appears in no other key object.
 */
@Keep
object PROKey: BaseKey() {
    /**
     * 电源
     */
    const val PRO_POWER = 1

    /**
     * 电源开
     */
    const val PRO_POWER_ON = 5907

    /**
     * 电源关
     */
    const val PRO_POWER_OFF = 5912

    /**
     * 上音量
     */
    const val PRO_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val PRO_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val PRO_MUTE = 106

    /**
     * 返回
     */
    const val PRO_BACK = 116

    /**
     * 菜单
     */
    const val PRO_MENU = 45

    /**
     * 输入
     */
    const val PRO_INPUT = 111

    /**
     * 冻结
     */
    const val PRO_FREEZE = 507
}
