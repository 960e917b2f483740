/*
 * Two overloads read settings and report them to RequestHelper.callback as read-properties JSON.
 * The scope extension reads settings through WIFIClient and flags its callbacks false. The plain
 * suspend version waits, then calls DeviceControlRepository.getWifiInfo and flags its callbacks
 * true.
 */
package com.transsion.tslrouter.helper

import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.NetworkSettings
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import router.MeshJsonBuilder

/**
 * get multi properties feature actionRequest data
 */
internal suspend fun CoroutineScope.multiPropertyActionRequest(actionMap: HashMap<String, *>) {
    // The call is awaited at once, so nothing runs alongside it.
    val getNetworkSettingsAsync = async {
        val type = object : TypeToken<ResponseData<NetworkSettings>>() {}.type
        WIFIClient.getData<NetworkSettings>("getNetworkSettings", type)
    }

    val dataValue = getNetworkSettingsAsync.await()
    withContext(Dispatchers.Main) {
        // A response counts only if it is non-null and isSuccess is true; only then is
        // data.settings read and mapped against the requested keys.
        if (dataValue != null && dataValue.isSuccess) {
            val message = MeshJsonBuilder.buildReadPropsJson(
                RequestHelper.settingsToProperties(
                    actionMap,
                    dataValue.data.settings
                )
            )
            RequestHelper.callback?.onSuccess(message, false)
        } else {
            RequestHelper.callback?.onError(Exception(), false)
        }
        RequestHelper.callback?.onStateChanged(dataValue != null && dataValue.isSuccess, false)
    }
}

internal suspend fun multiPropertyActionRequest(propertyMap: HashMap<String, *>) {
    // Waits 3000 ms before the request; if the calling coroutine is cancelled during the wait, the
    // request is never sent.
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
                        RequestHelper.settingsToProperties(propertyMap, settings)
                    ),
                    commandRequest = true
                )
            }
            // The device counts as available only when settings arrived; this runs after either
            // outcome.
            RequestHelper.callback?.onStateChanged(
                deviceAvailable = settings != null,
                commandRequest = true
            )
        }
    }
}
