/*
 * Takes a Boolean result as a function value and, on the main thread, dismisses the loading
 * dialog, then leaves the screen on true or toasts an error on false.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ExitFamilyResultHandler(private val fragment: FamilySettingFragment) :
    (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            // Stops before touching a detached fragment's views or resources.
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
