/*
 * Disconnects a scanned device and unbinds its did on the main thread, finding the device type by
 * the device's pid.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.ScanedDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeviceManagerBusinessCore.disconnectAndUnbind(
    scanedDevice: ScanedDevice,
    did: String
): Unit? {
    // When the pid is not in the support map, this is null, so only disConnect runs and the
    // function returns null.
    val deviceType: DeviceType? = mDeviceManagerRepository.getSupportDeviceMap()[scanedDevice.pid]
    return withContext(Dispatchers.Main) {
        deviceType?.onCardShow(did)
        scanedDevice.disConnect()
        deviceType?.unbind(did)
    }
}
