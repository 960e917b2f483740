/*
 * Maps STB remote buttons to integer key codes for power, volume, playback, navigation and
 * channels.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Carries every BOXKey code under STB names, plus exit 121, channel up and down 43 and 44, last
 * 126, and power on and off 5907 and 5912.
 */
@Keep
object STBKey : BaseKey() {
    /**
     * 电源
     */
    const val STB_POWER = 1

    /**
     * 上音量
     */
    const val STB_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val STB_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val STB_MUTE = 106

    /**
     * 快退
     */
    const val STB_REWIND = 141

    /**
     * 播放
     */
    const val STB_PLAY = 146

    /**
     * 菜单
     */
    const val STB_MENU = 45

    /**
     * 快进
     */
    const val STB_FAST_FORWARD = 151

    /**
     * 停止
     */
    const val STB_STOP = 161

    /**
     * 暂停
     */
    const val STB_PAUSE = 166

    /**
     * 主页
     */
    const val STB_HOMEPAGE = 136

    /**
     * 返回
     */
    const val STB_BACK = 116

    /**
     * 退出
     */
    const val STB_EXIT = 121

    /**
     * 频道加
     */
    const val STB_CHANNEL_UP = 43

    /**
     * 频道减
     */
    const val STB_CHANNEL_DOWN = 44
    /**
     * 上一个
     */
    const val STB_LAST = 126

    /**
     * 电源开
     */
    const val STB_POWER_ON = 5907

    /**
     * 电源关
     */
    const val STB_POWER_OFF = 5912

}
