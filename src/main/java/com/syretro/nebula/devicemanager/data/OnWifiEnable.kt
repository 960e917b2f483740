/*
 * Reacts to the phone's Wi-Fi being switched on or off. Enabling asks the core to reconnect Wi-Fi
 * paired devices, while disabling disconnects each connected paired device whose pid maps to the
 * Wi-Fi AP channel.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.extension.isConnected

/**
 * 手机连接WIFI，触发wifi配网设备重连
 * 手机断开WIFI，主动断开Wifi配网设备
 */
suspend fun onWifiEnable(core: DeviceManagerBusinessCore, enable: Boolean) {
    if (enable) {
        core.reconnectWifiPairedDevice()
    } else {
        val pairedDeviceMap = core.mDeviceManagerDataCore.getPairedDeviceMap()
        pairedDeviceMap.values.forEach { pairedDevice ->
            //无线通道17为WIFI
            if (pairedDevice.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP && pairedDevice.connectState.value.isConnected()) {
                // Only connected Wi-Fi devices reach this line, so Bluetooth and other channels
                // stay untouched.
                pairedDevice.disConnect()
                LogUtil.d("${core.TAG},disConnect wifi paired device :$pairedDevice")
            }
        }
    }
}
