/*
 * Looks up, in the current family, the pid of a device whose did contains the given MAC address.
 * The callback gets null when there is no current family or nothing matches.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.repository.FamilyDeviceRepository

/**
 * 通过mac地址获取设备pid
 */
internal suspend fun FamilyDeviceSpi.devicePidByMacAddressLookup(
    macAddress: String,
    result: (suspend (pid: String?) -> Unit)
) {
    val familyId = FamilyManager.getCurrentFamily()?.familyId
    if (familyId == null) {
        result.invoke(null)
        return
    }
    val deviceList =
        FamilyDeviceRepository.queryAllById(familyId)
            ?.filter { it.did.contains(macAddress.replace(":", "").trim()) }

    if (deviceList.isNullOrEmpty().not()) {
        result.invoke(deviceList?.get(0)?.pid)
    } else {
        result.invoke(null)
    }
}
