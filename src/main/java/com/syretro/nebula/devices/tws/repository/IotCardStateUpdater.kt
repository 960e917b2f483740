/*
 * Pushes a paired device's current state into the IoT card service, looking the device up by
 * address. Both services are loaded through ServiceLoaderExt and the device is matched on its
 * mDid. A missing service or an unknown device logs an error and returns early, so nothing is
 * updated.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi

/** 更新IOT插卡服务中的状态 */
internal suspend fun updateIotCardState(address: String) {
    try {
        val deviceManagerSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        if (deviceManagerSpi == null) {
            LogUtil.e("${TwsDeviceManager.TAG} IDeviceManagerSpi service not available")
            return
        }
        
        // The match is exact string equality on mDid, so the address must use the same format; if
        // several devices match, the first one is used.
        val pairedDevice = deviceManagerSpi.getPairedDeviceList().find { 
            it.mDid == address 
        }
        if (pairedDevice == null) {
            LogUtil.e("${TwsDeviceManager.TAG} updateIotCardState macAddress:$address pairedDevice not found")
            return
        }
        
        // This lookup runs only after a device has been found.
        val deviceManagerIotCardSpi = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
        if (deviceManagerIotCardSpi == null) {
            LogUtil.e("${TwsDeviceManager.TAG} IDeviceManagerIotCardSpi service not available")
            return
        }
        
        deviceManagerIotCardSpi.updateIotCard(pairedDevice)
        LogUtil.d("${TwsDeviceManager.TAG} updateIotCardState success for macAddress:$address")
    } catch (e: Exception) {
        LogUtil.e("${TwsDeviceManager.TAG} updateIotCardState failed for macAddress:$address，e:$e")
    }
}
