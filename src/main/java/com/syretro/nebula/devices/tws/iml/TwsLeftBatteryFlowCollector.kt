/*
 * Wraps a downstream collector so each emitted battery bean forwards only its nullable left
 * battery value.
 */
package com.syretro.nebula.devices.tws.iml

import com.syretro.nebula.devices.tws.bean.TwsBatteryBean

import kotlinx.coroutines.flow.FlowCollector

class TwsLeftBatteryFlowCollector(private val downstream: FlowCollector<Int?>) :
    FlowCollector<TwsBatteryBean> {
    override suspend fun emit(value: TwsBatteryBean) {
        downstream.emit(value.leftBattery)
    }
}
