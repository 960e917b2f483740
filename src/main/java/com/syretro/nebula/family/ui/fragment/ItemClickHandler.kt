/*
 * Opens the member detail page when a family member row is tapped, and is used as a function value
 * that takes the tapped FamilyMemberBean. It reads the member list held by FamilySettingFragment
 * and finds the first owner entry. It then replaces the settings page in fl_container with a
 * FamilyMemberInfoFragment that receives both beans as arguments.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyMemberBean
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil

class ItemClickHandler(private val fragment: FamilySettingFragment) :
    (FamilyMemberBean) -> Unit {
    override fun invoke(itemData: FamilyMemberBean) {
        val familyMemberBeanList = fragment.mFamilyMemberBeanList
        // A null member list makes the tap do nothing.
        if (familyMemberBeanList != null) {
            LogUtil.i("setOnItemClick>> itemData $itemData")
            val currentLoginMember =
                familyMemberBeanList.firstOrNull { it.owner }
            LogUtil.i("setOnItemClick>> currentLoginMember $currentLoginMember")
            val bean = fragment.mFamilyMemberBeanList?.firstOrNull { it.owner }!!
            FragmentUtil.replaceFragment(
                fragment,
                FamilyMemberInfoFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("family_member", itemData)
                        putParcelable("current_member", bean)
                    }
                },
                R.id.fl_container,
                tag = null,
                isAnimationIn = true
            )
        }
    }
}
