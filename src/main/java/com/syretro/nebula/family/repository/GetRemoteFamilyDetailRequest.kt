package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDetailData
import com.syretro.nebula.librarybase.net.BaseResult

/**
 * Requests the details of the given family from the server.
 */
internal suspend fun getRemoteFamilyDetailRequest(familyBean: FamilyBean): BaseResult<FamilyDetailData> {
    // Only familyId is sent; the other fields of familyBean are not read here.
    return FamilyRepository.getFamilyService().getFamilyDetail(familyBean.familyId)
}
