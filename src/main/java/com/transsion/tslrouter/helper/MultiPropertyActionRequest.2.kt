package com.transsion.tslrouter.helper

import com.transsion.iot.communication.http.repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import router.MeshJsonBuilder

/**
 * Waits a fixed 3000 ms, then fetches Wi-Fi settings. The result is reported on the main thread,
 * with propertyMap choosing which properties the settings fill.
 */
internal suspend fun multiPropertyActionRequest(propertyMap: HashMap<String, List<String>>) {
    delay(3000)
    // One callback serves both outcomes; a null result means the request failed.
    DeviceControlRepository.getWifiInfo(
        deviceId = RequestHelper.deviceId,
        connectedDeviceId = RequestHelper.connectedDeviceId
    ) { settings ->
        RequestHelper.multiActionAuxJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
            if (settings == null) {
                RequestHelper.callback?.onError(Exception(), commandRequest = true)
            } else {
                RequestHelper.callback?.onSuccess(
                    json = MeshJsonBuilder.buildReadPropsJson(
                        RequestHelper.mapSettingsToProperties(propertyMap, settings)
                    ),
                    commandRequest = true
                )
            }
            // Runs after onError or onSuccess, so the result arrives before the availability
            // change. The device counts as available only if settings arrived.
            RequestHelper.callback?.onStateChanged(
                deviceAvailable = settings != null,
                commandRequest = true
            )
        }
    }
}
