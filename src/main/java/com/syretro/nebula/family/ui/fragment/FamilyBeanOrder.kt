/*
 * Puts families with the greater defaultFamily value first, then sorts families with equal
 * defaultFamily by ascending familyId.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.FamilyBean

/**
 * 对家庭列表进行排序的函数
 * 1. 默认家庭排在前面
 * 2. 如果defaultFamily相同，则按照familyId升序排序
 */
private fun sortFamilyList() =
    Comparator<FamilyBean> { f1, f2 ->
        when (f1.defaultFamily.compareTo(f2.defaultFamily)) {
            0 -> f1.familyId.compareTo(f2.familyId)
            else -> f2.defaultFamily.compareTo(f1.defaultFamily)
        }
    }
