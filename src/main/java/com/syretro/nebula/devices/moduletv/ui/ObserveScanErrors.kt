/*
 * Collects scan errors from the device manager and shows the reconnect view on the main thread,
 * but only for errors from this device's scan processor.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.syretro.nebula.device.SybenexDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.withContext

//监听scan process 是否出错
internal suspend fun TvCastActivity.observeScanErrors(device: SybenexDevice) {
    // If the manager or its flow is null, the function returns at once without collecting.
    mDeviceManagerSpi?.onScanErrorSharedFlow?.filter {
        device.scanProcess?.mScanProcessorId == it.scanProcessorWirelessChannel
    }?.collectLatest {
        //显示retry画面
        withContext(Dispatchers.Main) {
            showReconnectView()
        }
    }
}
