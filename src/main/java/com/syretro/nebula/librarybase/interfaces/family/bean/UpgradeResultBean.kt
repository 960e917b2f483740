/*
 * Parcelable pair of integers reporting an upgrade's flag and progress; no range is checked here.
 */
package com.syretro.nebula.librarybase.interfaces.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UpgradeResultBean(
    /** 升级标志 */
    var otaFlag: Int,
    /** 升级进度 */
    var otaProgress: Int,
): Parcelable
