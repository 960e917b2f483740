/*
 * Fetches the mesh mode and the mesh info for the current device pair at the same time, waits for
 * both, then reports on the main dispatcher. Each callback here passes true as its second flag.
 */
package com.transsion.tslrouter.helper

import com.transsion.iot.communication.http.repository.DeviceControlRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import router.MeshJsonBuilder

/**
 * get mesh settings data
 */
internal suspend fun CoroutineScope.getMeshProperty(property: String) {
    val getMeshModeAsync = async {
        DeviceControlRepository.getWifiMeshModeSync(RequestHelper.deviceId, RequestHelper.connectedDeviceId)
    }
    val getMeshList = async {
        DeviceControlRepository.getMeshInfoSync(RequestHelper.deviceId, RequestHelper.connectedDeviceId)
    }

    val meshMode = getMeshModeAsync.await()
    val meshData = getMeshList.await()
    withContext(Dispatchers.Main) {
        // One null result is enough to report an error; the JSON is built only when both mode and
        // data are present.
        if (meshMode == null || meshData == null) {
            RequestHelper.callback?.onError(Exception(), true)
        } else {
            val message = MeshJsonBuilder.buildRouterStatusJson(property, meshMode, meshData)
            RequestHelper.callback?.onSuccess(message, true)
        }
        // This always runs after the success or error call and reports the device available only
        // when both fetches returned data.
        RequestHelper.callback?.onStateChanged(meshData != null && meshMode != null, true)
    }
}
