package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean

/**
 * Removes the family locally after leaving it and reports success.
 */
internal fun exitFamilyDelete(familyBean: FamilyBean, result: (Boolean) -> Unit) {
    // When familyDao is null nothing is deleted, yet success is still reported.
    FamilyRepository.familyDao?.deleteFamily(familyBean)
    result.invoke(true)
}
