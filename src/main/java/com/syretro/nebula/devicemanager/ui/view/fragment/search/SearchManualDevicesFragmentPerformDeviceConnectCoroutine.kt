/*
 * Connects a chosen search result only after two checks: Bluetooth must be on, else a toast is
 * shown, and the TWS SPI's pair-mode check must not return false, else its pair-mode dialog is
 * shown instead.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.R
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.ToastUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil

internal suspend fun SearchManualDevicesFragment.performDeviceConnectCoroutine(
    data: SearchDeviceUIModel,
    toastMsg: String?
) {
    if (BlePermissionUtil.checkBleSwitchIsOpen()) {
        //手动添加的时候如果是三方ble的耳机设备，且校验不通过，则需要提示用户该ble配对模式的弹框
        ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.let { twsSpi ->
            //这里需校验三方的TWS的ble的pair_mode配对是否成功，不成功的话则只提示对应的弹窗
            val result = twsSpi.getTwsPairMode(
                data.scannedDeviceInfo.pid,
                false,
                data.scannedDeviceInfo.did
            )
            // Only false blocks; any other result, or no TWS service loaded, falls through to
            // connectDevice.
            if (result == false) {//配对模式校验未通过时，提示配对模式弹窗
                // The dialog callback rescans TWS devices in the fragment's lifecycle scope to
                // update the pair mode for this device id.
                twsSpi.showPairedModeDialog(requireContext()) {
                    twsSpi.startTwsScanAndUpdatePairedMode(
                        requireContext(),
                        lifecycleScope,
                        data.scannedDeviceInfo.did
                    )
                }
                return
            }
        }
        //一切校验皆可过的话，则直接连接设备即可
        connectDevice(data, toastMsg)
    } else {
        ToastUtil.showForce(requireContext(), getString(R.string.module_device_watch_disconnect_ble_close))
    }
}
