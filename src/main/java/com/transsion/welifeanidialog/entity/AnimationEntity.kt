package com.transsion.welifeanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 描述:铁蛋元素信息
 */
@Keep
@Parcelize
data class AnimationEntity(
    /**
     * 主题色
     */
    val color: Int,
    /**
     * 发现新元素
     */
    val foundNew: String = "",
    /**
     * 处于配对中
     */
    val pairStart: String = "",
    /**
     * 优化连接体验/铁蛋连接引导
     */
    val pairTip: String = "",
    /**
     * 关闭窗口，停止配对过程
     */
    val pairStop: String = "",
    /**
     * 处于连接中
     */
    val connecting: String = "",
    /**
     * 新元素连接(合舱)
     */
    val newConnected: String = "",
    /**
     * 新设备连接(开舱)
     */
    val newConnectedSpit: String = "",
    /**
     * 元素重新连接（合舱）
     */
    val reconnected: String = "",
    /**
     * 元素重新连接（开舱 左—>右 || 右—>左）
     */
    val reconnectedSplit: String = "",
    /**
     * 元素重新连接（开舱 左—>右—>舱 || 右—>左—>舱）
     */
    val reconnectedMini: String = ""
) : Parcelable
