/*
 * Runs when wireless networking becomes available. It disconnects every paired device that both
 * uses the Wi-Fi AP channel and is currently connected. It then waits briefly and reconnects the
 * Wi-Fi paired devices.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.extension.isConnected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * @desc 当手机无线网络可连接时断开所有已连接的wifi配对设备，再重连wifi配对设备
 */
internal class OnAvailableLoop(
    private val core: DeviceManagerBusinessCore
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // 断开所有已连接的wifi配对设备（无线通道 17）
        core.mDeviceManagerDataCore.getPairedDeviceMap().values.forEach {
            // Both conditions must hold. Wi-Fi devices that are not connected, and connected
            // devices on other channels, are left alone.
            if (it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP && it.connectState.value.isConnected()) {
                LogUtil.d("${core.TAG},disConnect wifi paired device :$it")
                it.disConnect()
            }
        }
        // This 100 ms suspend separates the disconnect calls from the reconnect.
        delay(100)
        core.reconnectWifiPairedDevice()
    }
}
