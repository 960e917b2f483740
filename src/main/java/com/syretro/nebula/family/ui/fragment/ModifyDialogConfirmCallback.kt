/*
 * Handles the result of a family rename request. While the fragment is still attached, it switches
 * to the main thread and either publishes the new name to the view model or shows an error toast.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.net.ResponseThrowable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ModifyDialogConfirmCallback(
    private val fragment: FamilySettingFragment, private val inputText: String
) : (Boolean, ResponseThrowable?) -> Unit {

    override fun invoke(result: Boolean, responseThrowable: ResponseThrowable?) {
        // Skips all work once the fragment is detached, since getString needs an attached
        // fragment.
        if (fragment.isAdded) {
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                if (result) {
                    fragment.mFamilyViewModel.mModifyFamilyName.postValue(inputText)
                } else {
                    // -19: the family name is already taken
                    if (responseThrowable != null && responseThrowable.code == -19) {
                        fragment.showShortToast(fragment.getString(R.string.module_family_name_repeat))
                    } else {
                        // Any failure other than code -19, including a null throwable, falls back
                        // to the generic operation error message.
                        fragment.showShortToast(fragment.getString(R.string.module_family_operate_error))
                    }
                }
            }
        }
    }
}
