package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * 红外遥控的key
 */
@Keep
object TVKey : BaseKey() {
    /**
     * 电源
     */
    const val TV_POWER = 1

    /**
     * 上音量
     */
    const val TV_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val TV_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val TV_MUTE = 106

    /**
     * 主页
     */
    const val TV_HOMEPAGE = 136

    /**
     * 输入
     */
    const val TV_INPUT = 111

    /**
     * 菜单
     */
    const val TV_MENU = 45

    /**
     * 返回
     */
    const val TV_BACK = 116

    /**
     * 电源开
     */
    const val TV_POWER_ON = 5907

    /**
     * 电源关
     */
    const val TV_POWER_OFF = 5912

    /**
     * 退出
     */
    const val TV_EXIT = 121

}
