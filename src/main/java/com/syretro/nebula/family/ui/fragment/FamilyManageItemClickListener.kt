package com.syretro.nebula.family.ui.fragment

import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter

/**
 * Row click of the family management list: the tapped family becomes the family being managed
 * and its settings page replaces the list, which FamilySettingFragment's back leads to again.
 */
internal class FamilyManageItemClickListener(
    private val fragment: FamilyManageFragment
) : BaseDataBindingAdapter.OnItemClickListener {
    override fun onClick(view: View, data: Any?) {
        val familyBean = data as? FamilyBean ?: return
        if (!fragment.isAdded) return
        // Set at once, not posted: the settings page reads it as soon as its view is created.
        FamilyManager.mFamilyManagerSelectFamily.value = familyBean
        FragmentUtil.replaceFragment(
            fragment,
            FamilySettingFragment(),
            R.id.fl_container,
            tag = null,
            isAnimationIn = true
        )
    }
}
