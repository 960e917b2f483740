/*
 * Serves as the callback for a rename request. It holds the new name, then on the main thread
 * reports the result, updates the name row and mDbDeviceName on success, and closes the loading
 * dialog.
 */
package com.syretro.nebula.family.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 修改设备名称,接口返回结果处理
 */
internal class ModifyDeviceNameResult(
    private val fragment: DeviceDetailFragment,
    private val msg: String
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // lifecycleScope cancels the job when the fragment is destroyed. The isAdded check skips
        // the work if the fragment was detached before the job ran.
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            if (!fragment.isAdded) {
                return@launch
            }
            if (!success) {
                fragment.athenaModifyDeviceName("no", "fail")
                fragment.showShortToast(fragment.getString(R.string.module_family_operate_error))
            } else {
                fragment.athenaModifyDeviceName("yes", "success")

                // The displayed name and mDbDeviceName both become msg, so later reads of
                // mDbDeviceName see the new name.
                fragment.mItemViewName?.rightText = msg
                fragment.mDbDeviceName = msg
            }
            // The dialog closes whether the rename succeeded or failed.
            fragment.hideLoadingDialog()
        }
    }
}
