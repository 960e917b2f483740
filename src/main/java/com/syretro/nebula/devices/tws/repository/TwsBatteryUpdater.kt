/*
 * Records the latest battery reading for an address and publishes it on that address's shared
 * flow, creating the flow on the first update.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 更新电量信息
 *
 * @param address 设备的MAC地址
 * @param battery 需要更新的电量信息
 */
internal suspend fun updateTwsBattery(address: String, battery: TwsBatteryBean) {
    // The map is written before emitting, so readers see the new value even while emit suspends.
    TwsDeviceManager.mTwsBatteryMap[address] = battery
    if (TwsDeviceManager.mTwsBatterFlowMap.containsKey(address)) {
        TwsDeviceManager.mTwsBatterFlowMap[address]?.emit(battery)
    } else {
        // A fresh flow has no collectors yet, so this emit returns at once, and the flow is stored
        // only afterwards.
        MutableSharedFlow<TwsBatteryBean>().apply {
            emit(battery)
            TwsDeviceManager.mTwsBatterFlowMap[address] = this
        }
    }
}
