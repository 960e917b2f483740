/*
 * Pushes every device list from the repository flow into the fragment's adapter. collectLatest
 * cancels the block still running for an older list when a newer one arrives. A null adapter drops
 * that list.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import kotlinx.coroutines.flow.collectLatest

suspend fun collectDeviceList(fragment: SupportDevicesFragment) {
    fragment.mAddDeviceViewModel.mSupportDeviceRepository.getDeviceList().collectLatest {
        LogUtil.i(fragment.TAG + " 从deviceManager获取数据")
        fragment.mDeviceListAdapter?.submitData(it)
        LogUtil.i(fragment.TAG + " 从deviceManager获取数据mDeviceListAdapter: " + fragment.mDeviceListAdapter?.items?.size())
    }
}
