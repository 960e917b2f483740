/*
 * Reconnects previously paired devices on Bluetooth-family wireless channels, reading the paired
 * map from mDeviceManagerDataCore and passing each device, with the caller's needWait flag, to
 * connectBlePairedDevice. Below the mMaxReconnectBleDevice limit every matching device is
 * connected one after another in this coroutine; otherwise a leading slice is started concurrently
 * in the given scope, 200 ms apart.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.async

internal suspend fun DeviceManagerBusinessCore.reconnectBlePairedDevice(
    needWait: Boolean,
    scope: CoroutineScope
) {
    // keep only devices whose wireless channel is 0..3
    val filterPairedDeviceMap = mDeviceManagerDataCore.getPairedDeviceMap()
        .filter {
            when (it.value.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BT ||
                    it.value.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE ||
                    it.value.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE_MESH ||
                    it.value.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE_BT) {
                true -> true
                false -> false
            }
        }

    when (filterPairedDeviceMap.size < mMaxReconnectBleDevice) {
        true -> {
            flow {
                filterPairedDeviceMap.values.forEach {
                    emit(it)
                }
            }.collect {
                connectBlePairedDevice(needWait, it)
            }
        }

        false -> {
            filterPairedDeviceMap.toList()
                .subList(0, mMaxReconnectBleDevice - 1).forEach {
                    delay(200)

                    LogUtil.d("$TAG connectBlePairedDevice needWait:$needWait , pairedDevice: ${it.second}")

                    // These async jobs are never awaited, so the function returns once the last
                    // one starts.
                    scope.async {
                        connectBlePairedDevice(needWait, it.second)
                    }
                }
        }
    }
}
