package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/**
 * 初始化得数据
 */
@Parcelize
@Keep
data class LargeInitEntity<out State : BaseState>(
    val initState: State,//整体状态
    val bgLocalPath: String? = null,//背景本地路径
    val supportDarkTheme: Boolean = true,
    val supportOs: Boolean = false//是否支持OS
) : Parcelable
