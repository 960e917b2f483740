/*
 * Builds two device ids, reads the cached firmware version for the earbuds' mac, and, while the
 * fragment is added, passes these with three callbacks to the IDeviceUpgradeSpi implementation
 * from ServiceLoaderExt to show an upgrade dialog. If no implementation loads, nothing is shown.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import android.content.Context

import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceUpgradeSpi
import com.syretro.nebula.librarybase.utils.DidUtil

/**
 * 检查并展示固件升级弹框
 */
internal suspend fun TwsSupportSppMainPageFragment.checkAndShowUpgradeDialog() {
    mDid = DidUtil.creatDid(
        mTwsViewModel.mARouterDeviceInfo?.pid ?: "", mTwsViewModel.mARouterDeviceInfo?.mac ?: ""
    )

    // Unlike mDid, this id requires mTwsDeviceInfo with a non-null pid and mac; a missing one
    // throws at the !!.
    val twsMac = DidUtil.creatDid(
        mTwsDeviceInfo?.pid!!,
        mTwsDeviceInfo?.mac!!
    )

    val twsInfoBean: TwsInfoBean? = TwsViewModel.getTwsInfoBean(mTwsDeviceInfo?.mac!!)
    val twsFirmwareVersion = twsInfoBean?.getTwsFirmwareVersion()
    LogUtil.d(TAG + " 当前固件版本 :" + twsFirmwareVersion + " isAdded:" + isAdded)
    if (isAdded) {
        var upgradeContext: Context?
        try {
            // requireContext throws when the fragment has no context; the catch then returns
            // without showing a dialog.
            upgradeContext = requireContext()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        (ServiceLoaderExt.loadFirstClass(IDeviceUpgradeSpi::class.java))
            ?.showDeviceUpdateDialog(
                upgradeContext!!, mTwsDeviceInfo?.pid!!, twsMac,
                twsFirmwareVersion, 1, upgradeDialogCallback1(this@checkAndShowUpgradeDialog),
                upgradeDialogCallback2(this@checkAndShowUpgradeDialog),
                upgradeDialogCallback3(this@checkAndShowUpgradeDialog)
            )
    }
}
