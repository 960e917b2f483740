/*
 * Acts as a (Boolean) -> Unit completion callback that writes one debug log tagged
 * DEVICE_TYPE_WEARABLE with the connection result and the scanned device's pid, name and did; it
 * changes no state.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo

internal class WearableConnectCompleteLogger(
    private val fragment: FamilyMainFragment,
    private val scannedDeviceInfo: ScanDeviceInfo
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        LogUtil.d(
            "${fragment.TAG},DEVICE_TYPE_WEARABLE connect complete " +
                    "success:$result, pid:${scannedDeviceInfo.pid},name:${scannedDeviceInfo.deviceName}" +
                    ",did:${scannedDeviceInfo.did}"
        )
    }
}
