/*
 * Holds a router's firmware version details as a parcelable data class, and turns its integer
 * flags into booleans for callers.
 */
package com.syretro.nebula.librarybase.interfaces.family.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class RouterVersionBean(
    /** 是否有新版本 1=是，0=否 */
    var hasNewOta: Int,
    /** 当前版本号 */
    var curVer: String,
    /** 最新版本号 */
    var latestVer: String,
    /** 支持的版本号 */
    var supportVer: String?,
    /** 更新文案 */
    var des: String?,
    /** icon */
    var icon: String?,
    /** 更新类型 2=强制更新 0=普通更新 */
    var updateType: Int
) : Parcelable {
    fun hasNewVersion(): Boolean {
        return hasNewOta == 1
    }

    /**
     * Only updateType 2 counts as forced and only 0 as general, so any other value makes both this
     * and isGeneralUpdate return false.
     */
    fun isForceUpgrade(): Boolean {
        return updateType == 2
    }

    fun isGeneralUpdate(): Boolean {
        return updateType == 0
    }
}
