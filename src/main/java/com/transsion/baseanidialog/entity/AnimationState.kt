/*
 * A parcelable Int animation state, compared by value as a data class.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 动画状态
 */
@Parcelize
@Keep
data class AnimationState(
    val value: Int
) : Parcelable {

    companion object {
        @JvmField
        val EMPTY = AnimationState(0)
        /**
         * START is EMPTY plus one, so 1, and END follows as 2.
         */
        @JvmField
        val START = AnimationState(EMPTY.value.plus(1))
        @JvmField
        val END = AnimationState(START.value.plus(1))
    }
}
