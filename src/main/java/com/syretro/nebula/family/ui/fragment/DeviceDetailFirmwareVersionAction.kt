/*
 * Shows and stores the fetched firmware version. When the upgrade view model holds a version
 * record and the fragment is attached, curVer goes to the firmware row and is saved through
 * DataStoreUtil under the device address.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.librarybase.utils.DataStoreUtil
import kotlinx.coroutines.CoroutineScope

internal class DeviceDetailFirmwareVersionAction(private val fragment: DeviceDetailFragment) {

    suspend operator fun invoke(scope: CoroutineScope) {

        if (fragment.mUpgradeViewModel.mUpgradeVersionBean == null) {
            return
        }

        if (fragment.isAdded) {
            fragment.mFirmwareVersionText?.text = fragment.mUpgradeViewModel.mUpgradeVersionBean?.curVer
            // 保存最后一次获取到的固件版本号
            DataStoreUtil.input(
                fragment.requireContext(),
                fragment.mDeviceAddress ?: "",
                fragment.mUpgradeViewModel.mUpgradeVersionBean?.curVer
            )
        }
    }
}
