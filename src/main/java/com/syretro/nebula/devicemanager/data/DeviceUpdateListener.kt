/*
 * Turns device update callbacks into connection bookkeeping and notifications. Each update is a
 * map keyed by CardDataType ordinals. An update with a status entry changes the connecting-device
 * slot and the cached DeviceEntity, and is reported as a connect-state change. Every update, with
 * or without status, is then passed whole to the request listener and the UI-state hook.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.isDisconnected
import kotlinx.coroutines.launch

internal class DeviceUpdateListener(private val manager: DeviceManager) : (String, Map<Int, Any>) -> Unit {
    override fun invoke(deviceAddress: String, params: Map<Int, Any>) {
        // The work is launched on the manager's scope, so invoke returns at once and the steps
        // below run later, in the order shown.
        manager.mCoroutineScope.launch {
            LogUtil.i("${manager.TAG},mDeviceUpdateListener status change deviceAddress:$deviceAddress params keys:[${params.keys},values:${params.values}],thread:${Thread.currentThread().name}")
            if (params.containsKey(SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS.ordinal)) {
                val newConnectState: Int = params[SybenexDevice.CardDataType.CARD_DATA_TYPE_STATUS.ordinal] as Int
                manager.mConnectingDevice?.apply {
                    // The slot is released only for the device that is currently connecting, and
                    // only when its new state counts as disconnected. Updates for other devices
                    // leave it untouched.
                    if (did == deviceAddress && newConnectState.isDisconnected()) {
                        manager.mConnectingDevice = null
                    }
                }
                val connectState: DeviceEntity? = manager.mAddedDeviceMap[deviceAddress]
                connectState?.apply {
                    deviceStatus = newConnectState
                }
                LogUtil.i("${manager.TAG},mDeviceUpdateListener update connect state,newConnectState:$newConnectState, change deviceAddress:$deviceAddress params:${params.keys}")
                manager.mConnectStateChangeListener?.invoke(deviceAddress, newConnectState)
                manager.mBusinessCore.onConnectStateChange(deviceAddress, newConnectState)
            }
            manager.mRequestDeviceStateChangeListener?.invoke(deviceAddress, params)
            manager.mBusinessCore.onUiStateChange("", deviceAddress, params)
        }
    }
}
