/*
 * Calls the service's exitFamily with the family's id as a string.
 */
package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean

suspend fun exitFamilyRequest(familyBean: FamilyBean) =
    FamilyRepository.getFamilyService().exitFamily(familyBean.familyId.toString())
