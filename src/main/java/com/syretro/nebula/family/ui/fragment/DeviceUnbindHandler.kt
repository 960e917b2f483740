/*
 * Handles the result of an unbind request for DeviceDetailFragment. It closes the loading dialog
 * and reports the result through athenaUnBindDevice. On success it tells the device-manager and TV
 * providers to drop the device, then returns to the first tab of MainActivity.
 */
package com.syretro.nebula.family.ui.fragment

import android.content.Intent
import androidx.transition.`Transition$1`
import com.syretro.nebula.R
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.lebotv.ILeboTvSpi

/**
 * 解绑设备，处理结果
 */
internal suspend fun DeviceDetailFragment.unbindFamilyDevice(success: Boolean) {
    // getString and the dialog calls need an attached fragment, so a detached fragment returns
    // before using them.
    if (!isAdded) {
        return
    }
    hideLoadingDialog()
    if (!success) {
        athenaUnBindDevice("no", "fail")
        showShortToast(getString(R.string.module_family_operate_error))
    } else {
        // On success mPid and mDeviceAddress must be non-null, or the !! below throws. Each
        // provider call is skipped when ServiceLoaderExt finds no implementation.
        athenaUnBindDevice("yes", "success")
        // 解绑设备之后去 MainActivity
        ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.unBindDevic(mPid!!, mDeviceAddress!!)

        ServiceLoaderExt.loadFirstClass(ILeboTvSpi::class.java)?.clearLeboTvData(mPid)

        `Transition$1`.getInstance()
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above a MainActivity that is already in
        // the task, and CURRENT_INDEX 0 selects its first tab.
        `Transition$1`.build("/app/MainActivity")
            .withInt("CURRENT_INDEX", 0)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .navigation()
    }
}
