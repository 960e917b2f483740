/*
 * Stops the device's scanner whenever the device manager emits a scan result from that same scan
 * processor, and returns at once if there is no manager or no flow.
 */
package com.syretro.nebula.devices.moduletv.ui

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.process.IScanProcessor
import com.syretro.nebula.process.ScanProcessorResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

internal suspend fun TvCastActivity.observeScanResults(device: SybenexDevice) {
    var mDeviceManagerSpi: IDeviceManagerSpi? = this.mDeviceManagerSpi ?: return
    var it :Flow<ScanProcessorResult>? = mDeviceManagerSpi?.onScanResultSharedFlow ?: return
    it?.filter {
        device.scanProcess?.mScanProcessorId == it.scanProcessorId
    }?.collectLatest {
        var scanProcess: IScanProcessor? = device.scanProcess
        scanProcess?.stopScan()
    }
}
