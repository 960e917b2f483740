/*
 * Maps a remote's numeric keypad to key codes; one to nine run from 61 to 101 in steps of five,
 * and zero sits below them at 56.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

/**
 * DIG_LIST holds only one through nine in order, so zero and the two "to" codes are absent; index
 * i holds the code of digit i plus one, e.g. index 0 is 61.
 */
@Keep
object DigitalKey : BaseKey() {

    /**
     * 一
     */
    const val DIG_ONE = 61

    /**
     * 二
     */
    const val DIG_TWO = 66

    /**
     * 三
     */
    const val DIG_THREE = 71

    /**
     * 四
     */
    const val DIG_FOUR = 76

    /**
     * 五
     */
    const val DIG_FIVE = 81

    /**
     * 六
     */
    const val DIG_SIX = 86

    /**
     * 七
     */
    const val DIG_SEVEN = 91

    /**
     * 八
     */
    const val DIG_EIGHT = 96

    /**
     * 九
     */
    const val DIG_NINE = 101

    /**
     * 零
     */
    const val DIG_ZERO = 56

    /**
     * 转
     */
    const val DIG_TO_ONE = 988

    /**
     * to
     */
    const val DIG_TO_TWO = 10195


    /**
     * 数字按钮数组
     */
    val DIG_LIST =
        listOf(DIG_ONE, DIG_TWO, DIG_THREE, DIG_FOUR, DIG_FIVE, DIG_SIX, DIG_SEVEN, DIG_EIGHT, DIG_NINE)
}
