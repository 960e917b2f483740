/*
 * On a successful delete, reports success first, then collects the ids of the family's devices,
 * asks a dialog service to unbind them, and removes the family row locally.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDialogSpi
import com.syretro.nebula.librarybase.utils.DidUtil

fun onDeleteFamilySuccess(familyBean: FamilyBean, result: (Boolean) -> Unit) {
    result(true)
    val familyDeviceList =
        FamilyDeviceRepository.queryAllById(familyBean.familyId)
    LogUtil.i("deviceList:$familyDeviceList")
    val deviceList: ArrayList<String> = ArrayList()
    familyDeviceList?.let {
        for (item in it) {
            // Converts each stored device's did and pid through DidUtil.parseDid into the string
            // sent for unbinding.
            deviceList.add(DidUtil.parseDid(item.did, item.pid))
        }
    }
    ServiceLoaderExt.loadFirstClass(ITwsDialogSpi::class.java)?.unbindDevice(deviceList)

    FamilyRepository.familyDao?.deleteFamily(familyBean)
}
