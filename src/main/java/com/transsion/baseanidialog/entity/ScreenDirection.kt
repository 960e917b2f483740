/*
 * A parcelable Int screen orientation, compared by value.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 *  屏幕方向：水平 垂直
 */
@Parcelize
@Keep
data class ScreenDirection(
    val value: Int
) : Parcelable {

    /**
     * Horizontal is vertical plus one, giving 0 for vertical and 1 for horizontal, and changing
     * vertical shifts both.
     */
    companion object {

        /**
         * 垂直方向
         * */
        @JvmField
        val DIRECTION_VERTICAL = ScreenDirection(0)

        /**
         * 水平方向
         * */
        @JvmField
        val DIRECTION_HORIZONTAL = ScreenDirection(DIRECTION_VERTICAL.value.plus(1))
    }
}
