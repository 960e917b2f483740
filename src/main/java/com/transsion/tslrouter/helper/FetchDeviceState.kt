package com.transsion.tslrouter.helper

import com.transsion.iot.communication.http.repository.DeviceControlRepository

/**
 * Requests state for the current device pair; onStateReceived hands it to the device-state callback
 * and readyState.
 */
internal suspend fun fetchDeviceState() {
    DeviceControlRepository.getDeviceStateInfo(
        RequestHelper.deviceId,
        RequestHelper.connectedDeviceId
    ) { onStateReceived(it) }
}
