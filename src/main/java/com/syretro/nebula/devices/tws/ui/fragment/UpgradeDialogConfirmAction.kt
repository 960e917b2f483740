/*
 * Handles confirmation of the upgrade dialog on the main dispatcher in the fragment's lifecycle
 * scope. It releases the fragment's objects, then builds the firmware upgrade fragment through an
 * ARouter path, passing the device pid and did, the icon, the version bean and a flag to show the
 * upgrade dialog. It then adds that fragment into the tws container and closes the dialog.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.content.DialogInterface

import androidx.lifecycle.lifecycleScope

import com.syretro.nebula.R
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.utils.FragmentUtil

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.launch

/**
 * Confirm action of the upgrade dialog; opens the firmware upgrade page.
 */
class UpgradeDialogConfirmAction(
    private val fragment: TwsSupportSppMainPageFragment
) : (DialogInterface?, RouterVersionBean?) -> Unit {
    override fun invoke(dialog: DialogInterface?, routerVersionBean: RouterVersionBean?) {
        fragment.lifecycleScope.launch(Dispatchers.Main) {
            fragment.releaseObj()
            // A null pid or a null version bean is passed on as a null extra; the navigation
            // result is cast, so the route must resolve to a Fragment.
            val fragment1 =
                ARouter.getInstance().build("/family/firmware_upgrade_fragment")
                    .withString(
                        "device_pid",
                        fragment.mTwsViewModel.mARouterDeviceInfo?.pid
                    )
                    .withString("device_did", fragment.mDid)
                    .withString(
                        "device_icon",
                        routerVersionBean?.icon
                    )
                    .withParcelable("routerVersionInfo", routerVersionBean)
                    .withBoolean("showUpgradeDialog", true)
                    .navigation() as Fragment
            // The new page goes into the fl_container_tws container through the current fragment.
            FragmentUtil.addFragment(
                fragment,
                fragment1, R.id.fl_container_tws
            )
            // Closes the dialog only after the upgrade page has been added.
            dialog?.dismiss()
        }

    }
}
