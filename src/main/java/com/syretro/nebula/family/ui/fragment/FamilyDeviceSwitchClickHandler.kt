/*
 * Starts a device switch toggle in the fragment's lifecycleScope on the IO dispatcher, keeping the
 * service lookup and switch call off the main thread.
 */
package com.syretro.nebula.family.ui.fragment

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.family.bean.FamilyDeviceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyDeviceSwitchClickHandler(
    val fragment: FamilyMainFragment,
) {
    fun switchClick(view: View, item: FamilyDeviceBean) {
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            toggleFamilyDeviceSwitch(fragment, item)
        }

    }
}
