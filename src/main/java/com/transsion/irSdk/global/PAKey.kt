/*
 * Maps PA remote buttons to integer key codes for power, volume, playback and track skipping.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Holds the same codes as DVDKey under PA names, except that it has no eject; for example next is
 * 206 and previous 201 in both.
 */
@Keep
object PAKey : BaseKey() {
    /**
     * 电源
     */
    const val PA_POWER = 1

    /**
     * 上音量
     */
    const val PA_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val PA_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val PA_MUTE = 106

    /**
     * 快退
     */
    const val PA_REWIND = 141

    /**
     * 快进
     */
    const val PA_FAST_FORWARD = 151

    /**
     * 停止
     */
    const val PA_STOP = 161

    /**
     * 暂停
     */
    const val PA_PAUSE = 166

    /**
     * 返回
     */
    const val PA_BACK = 116

    /**
     * 菜单
     */
    const val PA_MENU = 45

    /**
     * 播放
     */
    const val PA_PLAY = 146

    /**
     * 下一首
     */
    const val PA_NEXT = 206

    /**
     * 上一首
     */
    const val PA_PREVIOUS = 201

    /**
     * 电源开
     */
    const val PA_POWER_ON = 5907

    /**
     * 电源关
     */
    const val PA_POWER_OFF = 5912
}
