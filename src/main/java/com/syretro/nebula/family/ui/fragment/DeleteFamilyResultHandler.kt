/*
 * Serves as a (Boolean) -> Unit callback: on the main thread it hides the loading dialog, then
 * navigates back on true or shows an error toast on false.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteFamilyResultHandler(private val fragment: FamilySettingFragment) :
    (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // The result can arrive after the fragment is detached, and getString needs an
            // attached context.
            if (!fragment.isAdded) {
                return@launch
            }

            fragment.hideLoadingDialog()

            if (result) {
                fragment.onBackPressed()
            } else {
                fragment.showShortToast(fragment.getString(R.string.module_family_operate_error))
            }
        }
    }
}
