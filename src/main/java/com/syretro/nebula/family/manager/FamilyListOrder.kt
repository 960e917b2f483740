/*
 * Sorts families with a higher defaultFamily value first, then by ascending familyId when
 * defaultFamily is equal.
 */
package com.syretro.nebula.family.manager

import com.syretro.nebula.family.bean.FamilyBean

val FamilyListOrder = { familyA: FamilyBean, familyB: FamilyBean ->
    if (familyA.defaultFamily == familyB.defaultFamily) {
        familyA.familyId.compareTo(familyB.familyId)
    } else {
        familyB.defaultFamily.compareTo(familyA.defaultFamily)
    }
}
