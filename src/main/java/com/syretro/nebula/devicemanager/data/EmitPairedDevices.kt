/*
 * Emits each paired device in the map's iteration order, pausing 200 ms before every emission so
 * downstream collectors receive them spaced apart.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 发送过滤后的已配对设备
 * 间隔200ms分发一次
 */
suspend fun FlowCollector<PairedDevice>.emitPairedDevices(
    core: DeviceManagerBusinessCore,
    filterPairedDeviceMap: Map<String, PairedDevice>
) {
    LogUtil.d("${core.TAG} 蓝牙产品按照列表时间倒序最多回连10个")
    filterPairedDeviceMap.values.forEach {
        // The delay comes before the emit, so even the first device arrives after 200 ms, and an
        // empty map emits nothing.
        delay(200L)
        emit(it)
    }
}
