/*
 * Parcelable content values for texts, button and optional video, whose defaults give empty texts,
 * a hidden disabled button, no video and no looping.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class LargeSourceEntity(
    val title: String = "",//标题
    val subTitle: String = "",//内容
    val buttonText: String = "",//按钮文字
    val buttonVisibility: Boolean = false,//按钮显示隐藏
    val buttonEnable: Boolean = false,//按钮启用禁用
    val videoSource: VideoSource? = null,
    val videoLoop:Boolean = false
) : Parcelable
