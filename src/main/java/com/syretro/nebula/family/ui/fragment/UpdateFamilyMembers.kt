/*
 * Asks FamilyManager to update family members only while the fragment is added; otherwise it logs
 * an error and returns without updating.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil

/**
 * 更新家庭成员的挂起函数
 */
private suspend fun FamilyMainFragment.updateFamilyMembers() {
    // 确保Fragment已经被附加到Context
    if (!isAdded) {
        LogUtil.e("$TAG 第299行 FamilyMainFragment is not attached to a context")
        return
    }
    // 更新家庭成员
    FamilyManager.updateFamilyMember()
}
