/*
 * Disconnects a paired device by address, using the handler that getSupportDeviceMap registers for
 * the device's pid; nothing happens when no paired device matches the address.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.utils.LogUtil

internal suspend fun DeviceManagerBusinessCore.disConnect(deviceAddress: String) {
    mDeviceManagerDataCore.getPairedDevice(deviceAddress)?.let { pairedDevice ->
        mDeviceManagerRepository.getSupportDeviceMap()[pairedDevice.pid]?.disconnect(deviceAddress)
        // This log is written even when no handler exists for the pid, so it does not prove a
        // disconnect happened.
        LogUtil.i("$TAG,disconnect paird device pid:${pairedDevice.pid},name:${pairedDevice.displayName},deviceAddress:$deviceAddress")
    }
}
