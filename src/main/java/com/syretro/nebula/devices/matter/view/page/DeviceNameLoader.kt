/*
 * Looks up the device's display name and feeds it into the title state. It builds a DID from the
 * pid and the MAC address derived from deviceId. It then asks the first IFamilyDeviceSpi
 * implementation found, whose reply arrives through DeviceNameCallback.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil

suspend fun loadDeviceName(
    entity: MatterEntity,
    pid: String,
    title: MutableState<String>,
) {
    val deviceDID = DidUtil.creatDid(
        pid,
        DidUtil.convertToMacAddress(entity.deviceId.toDidStr())
    )
    val service = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
    // If no implementation is found, nothing happens and the title keeps its value.
    service?.getDeviceNameByDid(
        deviceDID,
        DeviceNameCallback(title),
    )
}
