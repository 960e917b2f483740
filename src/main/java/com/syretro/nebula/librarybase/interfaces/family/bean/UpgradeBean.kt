/*
 * Parcelable record of one OTA package, with its URL and version; battery level and app version
 * may be null.
 */
package com.syretro.nebula.librarybase.interfaces.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UpgradeBean(
    var id: Int,
    var pid: String,
    var otaUrl: String,
    var otaVersion: String,
    var upgradeBattery: Int?,
    var appVersion: String?
):Parcelable
