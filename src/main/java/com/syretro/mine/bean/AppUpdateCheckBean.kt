/*
 * Carries an app update-check result and turns its integer codes into boolean checks.
 */
package com.syretro.mine.bean

data class AppUpdateCheckBean(
    var hasNewVer: Int,
    var appVersion: String,
    var updateType: Int,
    var latestVer: String,
    var fileSize: String?,
    var des: String
){
    fun isForceUpdate(): Boolean{
        // An updateType other than 2 or 0 makes both checks false.
        return updateType == 2
    }

    fun isGeneralUpdate(): Boolean{
        return updateType == 0
    }

    fun isHasNewVersion(): Boolean{
        // Only the exact value 1 counts as a new version.
        return hasNewVer == 1
    }
}
