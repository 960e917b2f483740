/*
 * A parcelable Int click event, compared by value, with constants counting up from 0.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/*
 *   点击事件
 * */
@Parcelize
@Keep
data class ClickEvent(
    val value: Int
) : Parcelable {

    /**
     * Values follow declaration order: close 0, drag 1, outside 2, inside 3, button 4, and
     * inserting one shifts every later value.
     */
    companion object {

        /**
         * 点击关闭按钮
         * */
        @JvmField
        val EVENT_CLICK_CLOSE = ClickEvent(0)

        /**
         * 拖动
         * */
        @JvmField
        val EVENT_DRAG = ClickEvent(EVENT_CLICK_CLOSE.value.plus(1))

        /**
         * 点击框外
         * */
        @JvmField
        val EVENT_CLICK_OUTSIDE = ClickEvent(EVENT_DRAG.value.plus(1))

        /**
         * 点击框内
         * */
        @JvmField
        val EVENT_CLICK_INSIDE = ClickEvent(EVENT_CLICK_OUTSIDE.value.plus(1))

        /**
         * 点击按钮
         * */
        @JvmField
        val EVENT_BUTTON = ClickEvent(EVENT_CLICK_INSIDE.value.plus(1))
        /**
         * Back and home-or-recent continue at 5 and 6 but are private, so callers outside
         * ClickEvent cannot use them.
         */
        private val EVENT_CLICK_BACK = ClickEvent(EVENT_BUTTON.value.plus(1))
        private val EVENT_CLICK_HOME_OR_RECENT = ClickEvent(EVENT_CLICK_BACK.value.plus(1))
    }
}
