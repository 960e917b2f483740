/*
 * Entry point for a scan-result callback, receiving the wireless type, processor channel and
 * scanned device info.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher

/**
 * 显式处理扫描结果回调
 */
internal fun handleScanResult(
    wirelessType: Int,
    scanProcessorWirelessChannel: Int,
    scannedDeviceInfo: SybenexDevice.IScannedDeviceInfo
) {
    ScanResultDispatcher.mScanResultSharedFlow
}
