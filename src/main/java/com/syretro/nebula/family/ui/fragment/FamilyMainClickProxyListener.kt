/*
 * Routes clicks for two fragments, chosen by classId. With 0 it runs FamilyMainFragment's
 * add-device action, and with any other id it runs DeviceDetailFragment's room row action.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil

class FamilyMainClickProxyListener(private val fragment: BaseFragment, private val classId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                // This cast throws ClassCastException if classId 0 is paired with any fragment
                // other than FamilyMainFragment, so callers must keep the two constructor
                // arguments consistent.
                val mainFragment = fragment as FamilyMainFragment
                // When ClickUtil reports a fast click for this tag, the handler returns before it
                // sends analytics or navigates.
                if (ClickUtil.isFastClick(tag = "family main add")) return
                val data: Bundle = Bundle()
                // One bundle goes to both Athena and Firebase under the same event name, so both
                // reports carry identical fields.
                data.putString("is_first_time_enter_app", ConstantsCommon.IS_COLD_START.toString())
                data.putString("entry", "home_page_top_right_add")
                AthenaUtil.sendAthenaData(data, "wl_home_bind_device")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(data, "wl_home_bind_device")

                // Navigation starts before the popup is dismissed.
                mainFragment.go2AddDevicePage()
                mainFragment.mPopupWindow?.dismiss()
            }

            // DeviceDetailFragment's room row.
            else -> (fragment as DeviceDetailFragment).familyRoomManagerClickEvent()
        }
    }
}
