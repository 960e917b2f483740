/*
 * Entry point for a scan-state callback, receiving the wireless type, processor channel and new
 * ScanState.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher

/**
 * 显式处理扫描状态变化回调
 */
internal fun handleScanStateChange(
    wirelessType: Int,
    scanProcessorWirelessChannel: Int,
    newState: SybenexDevice.ScanResultCallback.ScanState
) {
    ScanResultDispatcher.mScanResultSharedFlow
}
