/*
 * Maps a remote's navigation pad to key codes: up, down, left and right are 46 to 49, and OK is
 * 42.
 */
package com.transsion.irSdk.global

import androidx.annotation.Keep

@Keep
object DirectionKey : BaseKey() {
    /**
     * up
     */
    const val DIR_NAVIGATE_UP = 46

    /**
     * down
     */
    const val DIR_NAVIGATE_DOWN = 47

    /**
     * left
     */
    const val DIR_NAVIGATE_LEFT = 48

    /**
     * right
     */
    const val DIR_NAVIGATE_RIGHT = 49

    /**
     * ok
     */
    const val DIR_OK = 42
}
