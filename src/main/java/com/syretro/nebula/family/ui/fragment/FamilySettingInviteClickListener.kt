/*
 * Handles the invite action by logging an analytics event, then replacing the settings fragment
 * with a member search screen in the shared container.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil

internal class FamilySettingInviteClickListener(
    private val fragment: FamilySettingFragment
) : Function0<Unit> {
    override fun invoke() {
        AthenaUtil.sendAthenaData(Bundle(), "wl_family_detail_invite_member")
        val searchFamilyMemberFragment = SearchFamilyMemberFragment().apply {
            val args = Bundle()
            // The search screen receives an empty country code as its only argument.
            args.putString("country_code", "")
            arguments = args
        }
        FragmentUtil.replaceFragment(fragment, searchFamilyMemberFragment, R.id.fl_container)
    }
}
