/*
 * Refreshes one family in a fixed order: fetch its device list by familyId, upload locally
 * connected devices, then fetch the remote family detail from FamilyRepository, logging the family
 * name before each step.
 */
package com.syretro.nebula.family.manager

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.repository.FamilyRepository
import com.syretro.nebula.family.utils.LogUtil

suspend fun FamilyManager.loadFamilyDetails(familyBean: FamilyBean) {
    LogUtil.i("FamilyManager,getFamilyDeviceListById ${familyBean.familyName}")
    getFamilyDeviceListById(true,familyBean.familyId)

    LogUtil.i("FamilyManager,uploadLocalConnectedDevice ${familyBean.familyName}")
    uploadLocalConnectedDevice()

    LogUtil.d("FamilyManager,getRemoteFamilyDetail ${familyBean.familyName}")
    FamilyRepository.getRemoteFamilyDetail(familyBean)
}
