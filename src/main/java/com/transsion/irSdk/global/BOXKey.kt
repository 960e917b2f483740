/*
 * Maps BOX remote buttons to integer key codes on an object that extends BaseKey.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Every code here equals the same-named one in STBKey, for example 50 and 51 for volume and 146
 * for play, so both sets resolve to one code table.
 */
@Keep
object BOXKey : BaseKey() {
    /**
     * 电源
     */
    const val BOX_POWER = 1

    /**
     * 上音量
     */
    const val BOX_VOLUME_UP = 50

    /**
     * 下音量
     */
    const val BOX_VOLUME_DOWN = 51

    /**
     * 静音
     */
    const val BOX_MUTE = 106

    /**
     * 快退
     */
    const val BOX_REWIND = 141

    /**
     * 播放
     */
    const val BOX_PLAY = 146

    /**
     * 菜单
     */
    const val BOX_MENU = 45

    /**
     * 快进
     */
    const val BOX_FAST_FORWARD = 151

    /**
     * 停止
     */
    const val BOX_STOP = 161

    /**
     * 暂停
     */
    const val BOX_PAUSE = 166

    /**
     * 主页
     */
    const val BOX_HOMEPAGE = 136

    /**
     * 返回
     */
    const val BOX_BACK = 116
}
