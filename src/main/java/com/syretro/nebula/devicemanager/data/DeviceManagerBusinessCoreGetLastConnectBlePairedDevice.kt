/*
 * Returns the BLE paired device with the newest mLastConnectTime, but only when every BLE paired
 * device is disconnected; otherwise it returns null. It reads the paired-device map from
 * mDeviceManagerDataCore and keeps the entries whose pid maps to device type 0. It then sorts them
 * newest first and checks their connect states.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getDeviceType

suspend fun DeviceManagerBusinessCore.getLastConnectBlePairedDevice(): PairedDevice? {
    LogUtil.d("$TAG,getLastConnectBlePairedDevice pairedDeviceMap size:${mDeviceManagerDataCore.getPairedDeviceMap().size}")
    return mDeviceManagerDataCore.getPairedDeviceMap().values.toList()
        .filter {
            // device type 0: BLE device
            it.pid.getDeviceType() == 0
        }.let {
            // With no BLE paired devices, the result is null.
            if (it.isEmpty()) {
                null
            } else {
                // Example: times 100, 300 and 200 sort to 300, 200, 100, so the device with time
                // 300 is the candidate.
                val sortedBleDevices = it.sortedWith(compareByDescending { pairedDevice ->
                    pairedDevice.mLastConnectTime
                })
                val lastBleDevice = sortedBleDevices.first()
                // any connect state other than 2 means connecting or connected
                val connectedDevice = sortedBleDevices.find {
                    it.connectState.value != ConnectState.STATE_DISCONNECT
                }
                if (connectedDevice != null) {
                    LogUtil.w("$TAG,other paired device is connecting or connected:" + connectedDevice)
                    null
                } else {
                    if (lastBleDevice.connectState.value == ConnectState.STATE_DISCONNECT) {
                        LogUtil.d("$TAG,get last ble device:" + lastBleDevice)
                        lastBleDevice
                    } else {
                        null
                    }
                }
            }
        }
}
