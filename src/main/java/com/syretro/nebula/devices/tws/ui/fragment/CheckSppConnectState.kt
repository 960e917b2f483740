/*
 * Handles the result of an SPP connection attempt for the main page fragment. On success it
 * refreshes the connect state and battery data, and shows a connecting dialog until remote
 * function data exists. On failure it shows a disconnect tip and runs the unconnected click
 * handling. In both cases it then reports pid, did and a load result to Athena and Firebase under
 * the same event name.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.ui.viewmodel.TwsViewModel
import android.os.Bundle

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.syretro.nebula.librarybase.widget.DeviceConnectDialog

internal suspend fun TwsSupportSppMainPageFragment.checkSppConnectState(connectState: Boolean) {
    if (connectState) {
        mTwsViewModel.updateTwsConnectStateAndDeviceInfo(mTwsDeviceInfo?.mac ?: "")
        // 耳机连接上之后，更新一下耳机电量数据，实时
        mTwsSupportSppViewModel.mTwsBatteryBeanLiveData.postValue(
            TwsDeviceManager.getTwsBatteryBean(
                mTwsDeviceInfo?.mac ?: ""
            )
        )
        // A null value means remote function data has not arrived yet, so the waiting dialog is
        // shown; the instance is kept in mRequestDialog.
        if (mTwsViewModel.mTwsRemoteFunBean.value == null) {
            mRequestDialog = DeviceConnectDialog(requireContext())
            mRequestDialog?.show()
        }
    } else {
        // 失败弹出 ble打开的话，蓝牙连接不上弹出对应的tip
        mTwsSupportSppViewModel.setDisConnectTip(requireContext())
        // 如果是从welife启动的，没连接上就走未连接的处理
        if (mIntentType == "obrevo_launch_sybenex") {
            // For the sybenex launch, the unconnected handling needs a known mac; other launches
            // run it unconditionally.
            if (mTwsDeviceInfo?.mac != null) {
                mClickProxy?.unConnectBtnClick()
            }
        } else {
            // 其他方式打开的时候，连接不上也需要获取耳机是啥了
            mTwsViewModel.mTwsInfoBeanLiveData.postValue(
                TwsViewModel.getTwsInfoBean(
                    mTwsDeviceInfo?.mac ?: ""
                )
            )
            mClickProxy?.unConnectBtnClick()
        }
    }
    // 连接结果打点
    val bundle = Bundle().apply {
        putString("pid", mTwsDeviceInfo?.pid ?: "")
        putString(
            "did",
            DidUtil.creatDid(mTwsDeviceInfo?.pid ?: "", mTwsDeviceInfo?.mac ?: "")
        )
        // Example: connectState false with the Bluetooth switch off gives bluetooth_disabled;
        // false with it on gives failed_to_find_device.
        putString("load_result", if (connectState) "success" else if (!BlePermissionUtil.checkBleSwitchIsOpen()) "bluetooth_disabled" else "failed_to_find_device")
    }
    AthenaUtil.sendAthenaData(bundle, "wl_earphone_show")
    FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_earphone_show")
}
