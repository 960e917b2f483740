/*
 * When the phone loses Wi-Fi, every paired device whose pid maps to the Wi-Fi AP wireless channel
 * and that is currently connected gets disconnected, and all other devices are left alone.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.extension.isConnected

/**
 * 手机断开WIFI，主动断开Wifi配网设备
 */
suspend fun onLost(core: DeviceManagerBusinessCore) {
    val pairedDeviceMap = core.mDeviceManagerDataCore.getPairedDeviceMap()
    pairedDeviceMap.values.forEach { pairedDevice ->
        //无线通道17为WIFI
        if (pairedDevice.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP && pairedDevice.connectState.value.isConnected()) {
            LogUtil.d("${core.TAG},disConnect wifi paired device :$pairedDevice")
            // Devices that are already disconnected fail the check above, so disConnect is only
            // called on live connections.
            pairedDevice.disConnect()
        }
    }
}
