/*
 * Maps fan remote buttons to integer key codes, including power, mode, swing, timing and several
 * ways of setting speed.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Speed levels one to five are 1121, 9477, 9482, 1993 and 1994, not evenly spaced, so a level
 * cannot be turned into its code by arithmetic; up-down swing 6 and mode 2 equal ACKey's swing and
 * mode codes.
 */
@Keep
object FANKey : BaseKey() {
    /**
     * 摇头上下
     */
    const val FAN_SWING_UP_DOWN = 6

    /**
     * 摇头左右
     */
    const val FAN_SWING_LEFT_RIGHT = 9417

    /**
     * 风速加
     */
    const val FAN_SPEED_UP = 9387

    /**
     * 风速减
     */
    const val FAN_SPEED_DOWN = 9392

    /**
     * 风速
     */
    const val FAN_SPEED = 9367

    /**
     * 风速值1
     */
    const val FAN_SPEED_1 = 1121

    /**
     * 风速值2
     */
    const val FAN_SPEED_2 = 9477

    /**
     * 风速值3
     */
    const val FAN_SPEED_3 = 9482

    /**
     * 风速值4
     */
    const val FAN_SPEED_4 = 1993

    /**
     * 风速值5
     */
    const val FAN_SPEED_5 = 1994

    /**
     * 摇头
     */
    const val FAN_SWING = 9362

    /**
     * 模式
     */
    const val FAN_MODE = 2

    /**
     * 电源
     */
    const val FAN_POWER = 1

    /**
     * 电源开
     */
    const val FAN_POWER_ON = 5907

    /**
     * 电源关
     */
    const val FAN_POWER_OFF = 5912

    /**
     * 定时
     */
    const val FAN_TIMING = 23

    /**
     * 定时加
     */
    const val FAN_TIMING_UP = 9377

    /**
     * 定时减
     */
    const val FAN_TIMING_DOWN = 9382

    /**
     * 高
     */
    const val FAN_SPEED_HIGH = 9502

    /**
     * 低
     */
    const val FAN_SPEED_LOW = 9492

    /**
     * 中
     */
    const val FAN_SPEED_MEDIUM = 9497
}
