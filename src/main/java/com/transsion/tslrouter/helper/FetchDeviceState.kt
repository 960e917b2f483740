package com.transsion.tslrouter.helper

import com.transsion.iot.communication.http.repository.DeviceControlRepository

/**
 * Requests state for the current device pair, but the result callback is empty.
 */
internal suspend fun fetchDeviceState() {
    DeviceControlRepository.getDeviceStateInfo(
        RequestHelper.deviceId,
        RequestHelper.connectedDeviceId
    ) { }
}
