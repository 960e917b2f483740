/*
 * Reads a device's name from the local repository by did, or passes an empty string when no record
 * is found. Unlike changeFamily2BindTwsFamily, it does not uppercase the did.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.utils.LogUtil

internal suspend fun getDeviceNameByDid(
    did: String,
    result: (name: String) -> Unit
) {
    val familyDeviceBean = FamilyDeviceRepository.queryDeviceByDid(did)
    LogUtil.d("getDeviceNameByDid device:$familyDeviceBean")
    if (familyDeviceBean != null) {
        result(familyDeviceBean.deviceName)
    } else {
        result("")
    }
}
