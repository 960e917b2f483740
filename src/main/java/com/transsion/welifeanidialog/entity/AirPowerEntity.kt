package com.transsion.welifeanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import com.transsion.baseanidialog.entity.BasePowerEntity

import kotlinx.parcelize.Parcelize

/**
 * 描述:铁蛋电量信息
 */
@Keep
@Parcelize
data class AirPowerEntity(
    val left: Int? = null,
    val leftInCharge: Boolean = false,
    val right: Int? = null,
    val rightInCharge: Boolean = false,
    val compartment: Int? = null
) : BasePowerEntity(), Parcelable
