/*
 * Handles the result of a create-family request on the main thread through the fragment's
 * lifecycleScope, first hiding the loading dialog. On failure it shows a toast, choosing the
 * name-repeat message when the error code is -19 and a generic message for every other code,
 * including a null error. On success it appends the family to the shared list, makes it the
 * current family in FamilyManager, clears the room state the same way exitPage does and opens
 * FamilyMainFragment.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.family.bean.FamilyBean
import com.syretro.nebula.family.manager.FamilyManager
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddFamilyResultHandler(private val fragment: AddFamilyFragment) : (Boolean, FamilyBean?, ResponseThrowable?) -> Unit{
    override fun invoke(result: Boolean, temFamily: FamilyBean?, responseThrowable: ResponseThrowable?) {
        // The block is tied to the fragment's lifecycle, so it does not run once the fragment has
        // been destroyed.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.hideLoadingDialog()
            if (!result) {
                LogUtil.i("${responseThrowable?.code}")
                if (responseThrowable?.code == -19) {
                    fragment.showShortToast(fragment.getString(R.string.module_family_name_repeat))
                    return@launch
                }
                fragment.showShortToast(fragment.getString(R.string.module_family_operate_error))
                return@launch
            }
            fragment.showShortToast(R.string.module_family_create_success)

            // A success with a null family shows the toast but stays on this screen.
            temFamily?.let {
                fragment.mFamilyViewModel.mFamilyList.value?.add(it)
                // The same list is reposted after the in-place add, so observers are notified of
                // the new family.
                fragment.mFamilyViewModel.mFamilyList.postValue(fragment.mFamilyViewModel.mFamilyList.value)
                FamilyManager.mCurFamilyId = it.familyId
                FamilyManager.changeFamily(it)
                FamilyManager.needRequestFamilyDetail = false
                fragment.mRoomViewModel.mAddRoomNameList.postValue(null)
                fragment.mRoomViewModel.mRoomNumIsOver.set(false)
                FragmentUtil.replaceFragment(fragment, FamilyMainFragment(), R.id.fl_container)
            }
        }
    }
}
