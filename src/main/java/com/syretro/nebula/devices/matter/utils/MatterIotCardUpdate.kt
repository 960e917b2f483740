/*
 * Turns a numeric device id into the MAC-style string that paired-device records hold, finds the
 * first paired device whose mDid equals it, and passes that device to the first loaded IoT-card
 * service.
 */
package com.syretro.nebula.devices.matter.utils

import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil

// 根据 deviceId 在配对列表中找到设备，并更新其 IOT 卡
internal suspend fun matterIotCardUpdate(deviceId: Long) {
    // deviceId 转换为 MAC 格式的 did
    val did = deviceId.toDidStr()
    val mac = DidUtil.convertToMacAddress(did)
    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.apply {
        // 遍历，匹配 did
        this.getPairedDeviceList()?.firstOrNull {
            // The comparison is exact string equality, so only the first match is updated; missing
            // services, a null list or no match do nothing.
            it.mDid == mac
        }?.let {
            // 刷新 IOT
            ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
                ?.updateIotCard(it)
        }
    }
}
