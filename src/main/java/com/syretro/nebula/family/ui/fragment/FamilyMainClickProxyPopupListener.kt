/*
 * Handles popup and firmware-entry clicks, chosen by classId, with value carrying a per-case
 * argument. For 0, value must be the host FragmentActivity. The click is debounced, the user-info
 * service is loaded, and a user who is not logged in is sent to login with failure and
 * sync-success callbacks tied to the fragment's lifecycle. For any other id, value is passed as a
 * nullable Boolean to DeviceDetailFragment.
 */
package com.syretro.nebula.family.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.base.fragment.BaseFragment
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.FragmentUtil
import com.syretro.nebula.librarybase.utils.ToastUtil
import kotlinx.coroutines.launch

class FamilyMainClickProxyPopupListener(
    private val fragment: BaseFragment,
    private val value: Any?,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (classId) {
            0 -> {
                val mainFragment = fragment as FamilyMainFragment
                val activity = value as FragmentActivity

                if (ClickUtil.isFastClick(tag = "family main scan")) return
                // loadFirstClass can return null. Then neither branch runs and only the popup is
                // dismissed.
                val loginInfo = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
                if (loginInfo != null && loginInfo.isUserLogin()) {
                    mainFragment.lifecycleScope.launch {
                    }
                } else if (loginInfo != null) {
                    loginInfo.gotoLogin(
                        activity,
                        mainFragment.lifecycle,
                        null,
                        null,
                        gotoAddDeviceScanLoginFailed, gotoAddDeviceScanSyncSuccess
                    )
                }

                // This runs whether the user was already logged in, was sent to login, or no
                // service was found. It is skipped only by the fast-click return.
                mainFragment.mPopupWindow?.dismiss()
            }

            // DeviceDetailFragment's firmware entry, with value as a nullable Boolean.
            else -> (fragment as DeviceDetailFragment).gotoNewFirmwareDetail(value as Boolean?)
        }
    }
}
