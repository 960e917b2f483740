package com.transsion.baseanidialog.entity

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** How the mini dialog starts; like [LargeInitEntity], it follows the dark theme unless told not to. */
@Parcelize
@Keep
data class MiniInitEntity(
    val supportDarkTheme: Boolean = true,
) : Parcelable
