/*
 * Wraps an integer state code in a parcelable data class built on BaseState, and defines the
 * dialog's named states as shared companion constants. Because it is a data class, equality
 * compares only value, so any AirState(5) equals STATE_CONNECTING no matter where it was created.
 */
package com.transsion.welifeanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import com.transsion.baseanidialog.entity.BaseState

import kotlinx.parcelize.Parcelize

/**
 * 描述:元素状态
 */
@Keep
@Parcelize
data class AirState(override val value: Int) : BaseState(value), Parcelable {

    companion object {
        /**
         * 加载中
         */
        val STATE_LOADING = AirState(0)

        /**
         * 发现新元素
         */
        @JvmField
        val STATE_FOUND_NEW = AirState(STATE_LOADING.value + 1)

        /**
         * 处于配对中
         */
        @JvmField
        val STATE_PAIR_START = AirState(STATE_FOUND_NEW.value + 1)

        /**
         * 优化连接体验/铁蛋连接引导
         */
        @JvmField
        val STATE_PAIR_TIP = AirState(STATE_PAIR_START.value + 1)

        /**
         * 关闭窗口，停止配对过程
         */
        @JvmField
        val STATE_PAIR_STOP = AirState(STATE_PAIR_TIP.value + 1)

        /**
         * 处于连接中
         */
        @JvmField
        val STATE_CONNECTING = AirState(STATE_PAIR_STOP.value + 1)

        /**
         * 新设备连接（合舱）
         */
        @JvmField
        val STATE_NEW_CONNECTED = AirState(STATE_CONNECTING.value + 1)

        /**
         * 新设备连接（开舱）
         */
        @JvmField
        val STATE_NEW_CONNECTED_SPLIT = AirState(STATE_NEW_CONNECTED.value + 1)

        /**
         * 元素重新连接
         */
        @JvmField
        val STATE_RECONNECTED = AirState(STATE_NEW_CONNECTED_SPLIT.value + 1)

        /**
         * 元素重新连接（开舱 左/右 连接）
         */
        @JvmField
        val STATE_RECONNECTED_SPLIT = AirState(STATE_RECONNECTED.value + 1)

        /**
         * 元素重新连接（开舱 左右 连接）
         */
        @JvmField
        val STATE_RECONNECTED_MINI = AirState(STATE_RECONNECTED_SPLIT.value + 1)

        /**
         * 连接失败
         */
        val STATE_CONNECT_FAIL = AirState(STATE_RECONNECTED_MINI.value + 1)

    }
}
