/*
 * Maps air cleaner remote buttons to integer key codes; the constants are declared out of numeric
 * order, so no range check can find them.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * Several codes equal FANKey's: 9367 speed, 9377 and 9382 timing up and down, 9387 and 9392 speed
 * up and down, and 9492, 9497, 9502 for low, medium and high.
 */
@Keep
object AirCleanerKey : BaseKey() {
    /**
     * 开关
     */
    const val AirCleaner_POWER = 1

    /**
     * 定时减
     */
    const val AirCleaner_TIMING_DOWN = 9382

    /**
     * 风速加
     */
    const val AirCleaner_SPEED_UP = 9387

    /**
     * 定时加
     */
    const val AirCleaner_TIMING_UP = 9377

    /**
     * 定时时间
     */
    const val AirCleaner_TIMING = 23

    /**
     * 睡眠
     */
    const val AirCleaner_SLEEP = 22

    /**
     * 负离子空调
     */
    const val AirCleaner_ANION_AC = 31

    /**
     * 自动
     */
    const val AirCleaner_AUTO = 699

    /**
     * 风速
     */
    const val AirCleaner_SPEED = 9367

    /**
     * 风速_下
     */
    const val AirCleaner_SPEED_DOWN = 9392

    /**
     * 风速_高
     */
    const val AirCleaner_SPEED_HIGH = 9502

    /**
     * 风速_低
     */
    const val AirCleaner_SPEED_LOW = 9492

    /**
     * 风速_中
     */
    const val AirCleaner_SPEED_MEDIUM = 9497
}
