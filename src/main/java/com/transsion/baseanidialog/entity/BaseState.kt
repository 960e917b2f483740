/*
 * Holds a parcelable integer state; its equality, hash and text all come from value and the
 * runtime class.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.parcelize.Parcelize

/*
 *   页面状态：各设备的状态类（如 AirState）继承它，用 value 区分状态
 * */
@Parcelize
@Keep
open class BaseState(
    open val value: Int
) : Parcelable {

    /**
     * Classes must match exactly, so two different subclasses with value 1 stay unequal.
     */
    override fun equals(other: Any?): Boolean =
        other is BaseState && other.javaClass == javaClass && other.value == value

    override fun hashCode(): Int = value

    override fun toString(): String = "${javaClass.simpleName}(value=$value)"
}
