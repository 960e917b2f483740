/*
 * Handles taps on scan result rows and dispatches on which search fragment owns the list. The
 * all-devices and auto-scan fragments run their handlers in the fragment's lifecycle coroutine
 * scope, the auto-scan one stopping the device manager scan first. The manual fragment stops its
 * scan, then, when online, either binds externally or connects the device and logs the choice;
 * offline it shows the Wi-Fi switch dialog.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.permission.PermissionDialog
import com.transsion.iot.commons.adapter.BaseDataBindingAdapter.OnItemClickListener
import kotlinx.coroutines.launch

/**
 * A null fragment, or a BaseSeachFragment of any other subtype, matches no branch, so the tap does
 * nothing after the cast.
 */
class SearchItemClickListener(
    private val fragment: BaseSeachFragment?
) : OnItemClickListener {

    /** Rows of the scan lists carry a [SearchDeviceUIModel]. */
    override fun onClick(view: View, item: Any?) {
        val data = item as SearchDeviceUIModel
        when (fragment) {
            is SearchAllDevicesFragment -> {
                fragment.lifecycleScope.launch {
                    fragment.onAllDevicesItemClick(data)
                }
            }
            is SearchFragment -> {
                fragment.lifecycleScope.launch {
                    // Both calls run in order in the same coroutine, so connecting starts only
                    // after the stop call returns.
                    fragment.mSearchViewModel.iDeviceManagerSpi.stopScan(false)
                    fragment.performDeviceConnect(data, view)
                }
            }
            is SearchManualDevicesFragment -> {
                fragment.stopScan()
                // requireContext throws if the fragment is detached, so this branch relies on the
                // tap arriving while attached.
                if (WifiUtils.checkNetOnLine(fragment.requireContext())) {
                    LogUtil.i("${fragment.TAG} BIND_DEVICE_TYPE: ${SearchManualDevicesFragment.BIND_DEVICE_TYPE}")
                    // One BIND_DEVICE_TYPE value hands the bind to handlerExternalBindDevice and
                    // skips the connect and the analytics event.
                    if (SearchManualDevicesFragment.BIND_DEVICE_TYPE == "obrevo_launch_sybenex") {
                        fragment.handlerExternalBindDevice()
                    } else {
                        LogUtil.i("${fragment.TAG} performDeviceConnect 这里的did 其实是mac地址  : ${data.scannedDeviceInfo.did}")
                        // TWS devices go through performDeviceConnect with no view; all others
                        // connect directly.
                        if (data.scannedDeviceInfo.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_TWS) {
                            fragment.performDeviceConnect(data, null)
                        } else {
                            fragment.connectDevice(data)
                        }
                        val pid = data.scannedDeviceInfo.pid
                        val did = data.scannedDeviceInfo.did
                        AthenaUtil.sendAthenaData(
                            Bundle().apply {
                                putString("did", did)
                                putString("pid", pid)
                            }, "wl_bind_device_search_result_choose"
                        )
                    }
                } else {
                    PermissionDialog.getWifiSwitchDialog(
                        fragment.requireContext(),
                        fragment.manualWifiSwitchCallback
                    )
                }
            }
        }
    }
}
