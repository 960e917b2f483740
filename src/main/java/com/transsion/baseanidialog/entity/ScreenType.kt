/*
 * Value wrapper for a screen size class, parcelable so it can travel in bundles, with two
 * predefined instances.
 */
package com.transsion.baseanidialog.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
data class ScreenType(val value: Int) : Parcelable {
    companion object {
        @JvmField
        val TYPE_COMPACT = ScreenType(0)

        @JvmField
        val TYPE_MEDIUM = ScreenType(TYPE_COMPACT.value + 1)
    }
}
