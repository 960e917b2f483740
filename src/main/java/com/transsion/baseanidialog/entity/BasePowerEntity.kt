/*
 * An open parcelable that holds an optional power level and a charging flag.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
open class BasePowerEntity(
    val power: Int? = null,
    val inCharge: Boolean = false
) : Parcelable {
    /**
     * Any BasePowerEntity, subclasses included, is equal when it has the same power and charging
     * flag, and a null power matches only null.
     */
    override fun equals(other: Any?): Boolean {
        return other is BasePowerEntity && power == other.power && inCharge == other.inCharge
    }

    override fun hashCode(): Int {
        return 31 * (power?.hashCode() ?: 0) + inCharge.hashCode()
    }

    override fun toString(): String {
        return "BasePowerEntity(power=$power, inCharge=$inCharge)"
    }
}
