/*
 * Passes the family member permission update on to FamilyManager.
 */
package com.syretro.nebula.family.iml

import com.syretro.nebula.family.manager.FamilyManager

/**
 * 家庭成员权限信息更新
 */
internal suspend fun FamilyDeviceSpi.familyMemberRuleUpdate() {
    FamilyManager.updateFamilyMember()
}
