/*
 * Unbinds the given device address through the business core after calling getLastConnectDevice.
 */
package com.syretro.nebula.devicemanager.data

/**
 * Description : 删除手机已绑定的设备，无论任何设备形态
 *
 */
internal suspend fun DeviceManager.deleteAddedDevice(deviceAddress: String) {
    getLastConnectDevice()
    //移除处理类里的设备
    mBusinessCore.unBind(deviceAddress)
}
