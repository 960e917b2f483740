package com.syretro.nebula.family.repository

import com.syretro.nebula.family.bean.FamilyBean

/**
 * Matches families that have the same id as [bean].
 */
internal fun familyIdMatcher(bean: FamilyBean): (FamilyBean) -> Boolean =
    { it.familyId == bean.familyId }
