/*
 * Shows the fragment's popup as a drop-down anchored to the second right icon of the liquid bar,
 * with top-end gravity. It does nothing when mPopupWindow is null, and it logs any exception
 * instead of throwing it.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.utils.dp2px

class FamilyMainPopupShowRunnable(
    private val fragment: FamilyMainFragment,
    private val top: Boolean,
    private val activity: FragmentActivity
) : Runnable {
    override fun run() {
        try {
            val window = fragment.mPopupWindow
            if (window != null) {
                val binding = fragment.mBinding
                val gravity = Gravity.TOP or Gravity.END
                val anchorView = binding?.liquidBar?.getRightIconChildAt(1)
                val popupXOffset = -11
                // The x offset flips sign with top: true gives dp2px(11) and false gives
                // dp2px(-11). The y offset is always 20 dp.
                val px = dp2px(if (top) -popupXOffset else popupXOffset, activity)
                window.showAsDropDown(
                    anchorView, px,
                    dp2px(20, activity), gravity
                )
            }
        } catch (e: Exception) {
            LogUtil.e("gotoAddDevice showAsDropDown error:${e.message}")
        }
    }
}
