/*
 * Looks up the paired device for this pid and address through the first loaded device-manager
 * service, reads its colorId from the device's extra JSON, and uses it to refresh the TWS dialog
 * configuration.
 */
package com.syretro.nebula.devices.tws.util

import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.JsonUtil

internal suspend fun syncTwsDialogConfig(pid: String, deviceAddress: String): Boolean {
    val pairedDevice =
        ServiceLoaderExt
            .loadFirstClass(IDeviceManagerSpi::class.java)
            ?.getPairedDevice(
            pid,
            deviceAddress
        )
    LogUtil.i("${TwsDataUtil.TAG}# pairedDevice:$pairedDevice")
    // Any null along this chain falls back to colorId -1.
    val colorId = JsonUtil.json2Bean(pairedDevice?.extraObject, TwsScanExtraBean::class.java)?.colorId ?: -1
    LogUtil.i("${TwsDataUtil.TAG}# colorId:$colorId")
    // Success means the second element of the returned pair is non-null.
    return TwsDialogUtil.updateTwsDialogConfig(deviceAddress, pid, false, colorId).second != null
}
