/*
 * Opens the exit dialog, with a quit event logged, for a non-owner with no other members, and the
 * delete dialog for every other case.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View

import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

class FamilySettingMemberClickListener(
    private val isOwner: Boolean,
    private val hasOtherMemberInFamily: Boolean,
    private val mFamilySettingFragment: FamilySettingFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // E.g. isOwner false and hasOtherMemberInFamily false gives exit; isOwner false with other
        // members, or isOwner true, gives delete.
        if (!isOwner && !hasOtherMemberInFamily) {
            AthenaUtil.sendAthenaData(
                Bundle(),
                "wl_family_detail_member_quit"
            )
            mFamilySettingFragment.showExitFamilyDialog()
        } else {
            mFamilySettingFragment.showDeleteFamilyDialog()
        }
    }

}
