/*
 * Switches to the chosen family only while the fragment is attached, clearing its last device list
 * before handing the choice to the family manager.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.family.utils.LogUtil

internal suspend fun changeFamilyAndRefresh(
    fragment: FamilyMainFragment,
    item: FamilyBean
) {
    if (!fragment.isAdded) {
        LogUtil.e(
            fragment.TAG +
                    " 第770行 FamilyMainFragment is not attached to a context"
        )
        return
    }
    fragment.mLastDeviceList = null
    FamilyManager.changeFamily(item)
}
