/*
 * Routes list item clicks by classId: device rows go to the fragment, while a family row closes
 * the picker popup, stops scanning, reports whether another family was chosen, hides the card and
 * then switches families.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.bean.FamilyDeviceBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter
import kotlinx.coroutines.launch

internal class FamilyDeviceItemClickListener(
    private val fragment: FamilyMainFragment,
    private val classId: Int,
) : BaseDataBindingAdapter.OnItemClickListener {
    override fun onClick(view: View, data: Any?) {
        when (classId) {
            // classId 0 expects a FamilyDeviceBean and any other value a FamilyBean; a mismatched
            // data type throws ClassCastException.
            0 -> {
                fragment.performItemClick(data as FamilyDeviceBean)
            }
            else -> {
                val familyData = data as FamilyBean
                fragment.isPopItemClick = true
                fragment.mFamilyChangePopWindow?.dismiss()
                fragment.stopScan()
                val bundle = Bundle()
                bundle.putString(
                    "button",
                    if (FamilyManager.getCurrentFamily()?.familyId != familyData.familyId) "otherhome" else "samehome"
                )
                AthenaUtil.sendAthenaData(bundle, "wl_home_family_switch_choose_disappear")
                fragment.onCardHide()
                // The family switch is a suspend call, so it runs in lifecycleScope and is
                // cancelled along with the fragment's lifecycle.
                fragment.lifecycleScope.launch {
                    changeFamilyAndRefresh(fragment, familyData)
                }
            }
        }
    }

}
