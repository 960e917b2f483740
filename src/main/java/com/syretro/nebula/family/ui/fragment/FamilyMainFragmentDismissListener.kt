/*
 * Handles popup dismissal. With classId 0 it calls onPopupDismiss. With any other id it runs
 * gotoAddDeviceStep on the IO dispatcher in the fragment's lifecycle scope.
 */
package com.syretro.nebula.family.ui.fragment

import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyMainFragmentDismissListener(private val fragment: FamilyMainFragment, private val classId: Int) :
    PopupWindow.OnDismissListener {
    override fun onDismiss() {
        when (classId) {
            0 -> fragment.onPopupDismiss()
            else -> fragment.lifecycleScope.launch(Dispatchers.IO) { fragment.gotoAddDeviceStep() }
        }
    }
}
