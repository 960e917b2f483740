/*
 * Implements the TWS dialog provider interface and registers it through AutoService so a service
 * loader can find it. Syncing fetches the paired devices from the first loaded device manager and
 * passes them to TwsDialogUtil. Unbinding removes the TWS config for the given MAC addresses only
 * when the stored audio link flag is set.
 */
package com.syretro.nebula.devices.tws.iml

import com.google.auto.service.AutoService
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.devices.tws.util.TwsDialogAidlUtil
import com.syretro.nebula.devices.tws.util.TwsDialogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDialogSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AutoService(ITwsDialogSpi::class)
class TwsDialogIml : ITwsDialogSpi {
    override suspend fun onSyncData() {
        val deviceList =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDeviceList()
        LogUtil.i("onSyncData: deviceList:${deviceList}")
        // Nothing is synced when no IDeviceManagerSpi provider is loaded or the paired list is
        // null.
        deviceList?.let {
            TwsDialogUtil.syncData(it)
        }
    }

    override fun unbindDevice(macList: List<String>) {
        LogUtil.i("unbindDevice:macList:${macList}")
        // The flag counts as false when it was never stored.
        val isAudioLinkMode = DataStoreUtil.output(
            CommonApplication.application, TwsConstance.AUDIO_LINK_SUPPORT, false
        )
        // The TWS config is only removed when audio link is supported
        if (isAudioLinkMode) {
            // The removal runs on a separate IO scope, so unbindDevice returns before the config
            // is removed.
            CoroutineScope(Dispatchers.IO).launch {
                TwsDialogAidlUtil.removeTwsConfig(macList)
            }
        }
    }
}
