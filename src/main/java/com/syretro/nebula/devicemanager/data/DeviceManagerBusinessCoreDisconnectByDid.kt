/*
 * Disconnects a device by address, preferring an entry still in the connecting map over a paired
 * device.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.ScanedDevice

internal suspend fun DeviceManagerBusinessCore.disconnectByDid(deviceAddress: String): Unit {
    if (mConnnectingDeviceMap.containsKey(deviceAddress)) {
        // 连接中
        (mConnnectingDeviceMap[deviceAddress] as ScanedDevice?)?.disConnect()
    } else {
        // Reached only when the connecting map has no entry for the address; a null lookup does
        // nothing.
        getPairedDevice("", deviceAddress)
            ?.disConnect()
    }
}
