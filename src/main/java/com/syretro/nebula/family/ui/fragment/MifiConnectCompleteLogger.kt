/*
 * Acts as a (Boolean) -> Unit callback: when invoked with whether a connection succeeded, it
 * writes a debug log tagged DEVICE_SUB_TYPE_MIFI holding that result and the scanned device's pid,
 * name and did.
 */
package com.syretro.nebula.family.ui.fragment

import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo

internal class MifiConnectCompleteLogger(
    private val fragment: FamilyMainFragment,
    private val scannedDeviceInfo: ScanDeviceInfo
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        LogUtil.d(
            "${fragment.TAG},DEVICE_SUB_TYPE_MIFI connect complete " +
                    "success:$result, pid:${scannedDeviceInfo.pid},name:${scannedDeviceInfo.deviceName}" +
                    ",did:${scannedDeviceInfo.did}"
        )
    }
}
