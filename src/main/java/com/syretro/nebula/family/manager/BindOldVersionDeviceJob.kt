/*
 * Uploads a device bound under an older version to the family service and reports the result
 * through the channel. The upload callback launches an IO coroutine, so the outcome arrives
 * asynchronously after this function returns. That coroutine sends one Boolean and then closes the
 * channel.
 */
package com.syretro.nebula.family.manager

import com.syretro.nebula.family.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

suspend fun bindOldVersionDeviceJob(
    pid: String,
    deviceAddress: String,
    extraGsonStr: String,
    coroutineScope: CoroutineScope,
    iDeviceManager: IDeviceManagerSpi?,
    channel: Channel<Boolean>
) {
    val iFamilyDeviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
    // When no IFamilyDeviceSpi implementation is found, nothing is sent to or closed on the
    // channel.
    if (iFamilyDeviceSpi == null) {
        return
    }
    iFamilyDeviceSpi.uploadDevice(pid, DidUtil.creatDid(pid, deviceAddress),
        extensionObject = extraGsonStr) {
        coroutineScope.launch(Dispatchers.IO) {
            // Only a successful upload removes the address from the device manager's paired list.
            if (it && iDeviceManager!=null){
                iDeviceManager.deletePairdDeviceList_2_0(deviceAddress)
            }

            LogUtil.d("FamilyManager,bind old version device pid:" + pid + ",deviceAddress:" + deviceAddress + ",success:" + it)
            channel.send(it)
            // Closing after the single send ends any receiver loop over the channel.
            channel.close()
        }
    }
}
