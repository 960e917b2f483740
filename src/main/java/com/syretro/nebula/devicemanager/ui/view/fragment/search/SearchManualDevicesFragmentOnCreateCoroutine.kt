/*
 * Resolves the fragment's device entity for a product id through the first IDeviceManagerSpi
 * found, falling back to the id and scan channel saved in the bundle when that lookup fails.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment.search

import android.os.Bundle
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import kotlin.jvm.internal.Ref

/*
（手动添加）设备发现页面
 */
internal suspend fun SearchManualDevicesFragment.onCreateCoroutine(
    pid: Ref.ObjectRef<String>,
    savedInstanceState: Bundle?
) {
    mCurrentDeviceEntityInfo = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        ?.getSupportDevice(pid.element ?: "")
    // 如果通过pid无法获取到设备实体类信息，则尝试获取将它放入bundle，进行重建
    if (mCurrentDeviceEntityInfo == null) {
        savedInstanceState?.let {
            pid.element = it.getString("manualAddDeviceInfo")
            mCurrentDeviceEntityInfo = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getSupportDevice(pid.element ?: "")
            // The scan channel is restored only on this fallback path; a missing key gives 0.
            mScanChannel = it.getInt("scanChannel")
        }
    }
}
