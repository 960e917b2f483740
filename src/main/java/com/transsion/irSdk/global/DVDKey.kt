/*
 * Maps DVD remote buttons to integer key codes, covering playback, track skipping, eject and
 * power.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Keeps both a toggling power code, 1, and separate on and off codes, 5907 and 5912, which equal
 * GlobalValue's KEY_POWER, KEY_POWER_ON and KEY_POWER_OFF; next is 206, previous 201, eject 186.
 */
@Keep
object DVDKey : BaseKey() {
    /**
     * 电源
     */
    const val DVD_POWER = 1

    /**
     * 上音量
     */
    const val DVD_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val DVD_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val DVD_MUTE = 106

    /**
     * 快退
     */
    const val DVD_REWIND = 141

    /**
     * 快进
     */
    const val DVD_FAST_FORWARD = 151

    /**
     * 停止
     */
    const val DVD_STOP = 161

    /**
     * 暂停
     */
    const val DVD_PAUSE = 166

    /**
     * 返回
     */
    const val DVD_BACK = 116

    /**
     * 菜单
     */
    const val DVD_MENU = 45

    /**
     * 播放
     */
    const val DVD_PLAY = 146

    /**
     * 下一首
     */
    const val DVD_NEXT = 206

    /**
     * 上一首
     */
    const val DVD_PREVIOUS = 201

    /**
     * 弹出
     */
    const val DVD_EJECT = 186

    /**
     * 电源开
     */
    const val DVD_POWER_ON = 5907

    /**
     * 电源关
     */
    const val DVD_POWER_OFF = 5912
}
