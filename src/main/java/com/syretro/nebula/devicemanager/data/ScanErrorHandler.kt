/*
 * Logs a scan error with its wireless type, processor channel and code, then publishes the channel
 * and code on the dispatcher's error flow.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.process.ScanProcessorErrorState

/**
 * 显式处理扫描错误回调
 */
internal suspend fun handleScanError(
    manager: DeviceManager,
    wirelessType: Int,
    scanProcessorWirelessChannel: Int,
    errorCode: Int
) {
    LogUtil.w(
        "${manager.TAG},onScanError wirelessType:${wirelessType}, scanProcessorWirelessChannel:${scanProcessorWirelessChannel},errorCode:${errorCode}"
    )
    ScanResultDispatcher.mScanResultSharedFlow
    // SharedFlow emit is a suspending call, so this function must be called from a coroutine.
    ScanResultDispatcher.mScanErrorSharedFlow.emit(ScanProcessorErrorState(scanProcessorWirelessChannel, errorCode))
}
