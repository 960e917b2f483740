/*
 * Requests the selected family's members bound to the view lifecycle, then fetches its remote
 * detail on the IO dispatcher. It does nothing when no family is set.
 */
package com.syretro.nebula.family.ui.fragment

import kotlinx.coroutines.Dispatchers

internal suspend fun FamilySettingFragment.loadFamilyMembers() {
    mFamilyBean?.let {
        mFamilyMemberViewModel.getFamilyMemberList(it.familyId, viewLifecycleOwner)
        kotlinx.coroutines.withContext(Dispatchers.IO) {
            mFamilyViewModel.getRemoteFamilyDetail(it)
        }
    }
}
