/*
 * Passes each buffered paired device on for an IoT card refresh, but only while a user is logged
 * in.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import kotlinx.coroutines.flow.FlowCollector

internal class IotCardCollector(
    private val core: DeviceManagerBusinessCore,
) : FlowCollector<PairedDevice> {
    override suspend fun emit(value: PairedDevice) {
        LogUtil.i("${core.TAG},mSharedPairedDeviceBufferFlow updateIotCard:$value")
        val userInfoSpi: IUserInfoSpi? = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
        // If no IUserInfoSpi implementation loads, the null falls back to false and the update is
        // skipped.
        if (userInfoSpi?.isUserLogin() ?: false) {
            // The card gets the stored device looked up by mDid, not the emitted value; a null
            // lookup or a null mIotFirstClassSpi updates nothing.
            core.mDeviceManagerDataCore
                .getPairedDevice(value.mDid)
                ?.let { core.mIotFirstClassSpi?.updateIotCard(it) }
        } else {
            LogUtil.i("${core.TAG},getUiStateJob 没登陆，啥也不干")
        }
    }
}
