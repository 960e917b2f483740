/*
 * Tells the callback whether a device with the given did is found in local storage.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.repository.FamilyDeviceRepository
import com.syretro.nebula.family.utils.LogUtil
import java.util.Locale

/**
 * TWS设备是否绑定
 */
internal suspend fun FamilyDeviceSpi.twsDeviceHasBoundLocal(did: String, result: (suspend (Boolean) -> Unit)) {
    // The did is uppercased with the default locale before the lookup, so lowercase input is
    // queried in its uppercase form.
    val familyDeviceBean = FamilyDeviceRepository.queryDeviceByDid(did.uppercase(Locale.getDefault()))
    LogUtil.d("$TAG twsDeviceHasBoundLocal TwsFastBindDevice familyDeviceBean: $familyDeviceBean , did: $did")
    result.invoke(familyDeviceBean != null)
}
