/*
 * Loads the last connected device by delegating to getLastConnectDevice.
 */
package com.syretro.nebula.devicemanager.data

/**
 * Description : 读取上次连接的设备
 */
internal suspend fun DeviceManager.loadLastConnectDevice() {
    getLastConnectDevice()
}
