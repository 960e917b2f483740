/*
 * Reads the mesh search state through WIFIClient, then passes the response, which may be null, and
 * the pid to publishMeshState on the main thread.
 */
package com.transsion.tslrouter.helper

import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.MeshSearchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun wifiMeshModeRequest(pid: String) {
    val responseData = WIFIClient.getData<MeshSearchState>(
        "getWifiMeshMode",
        object : TypeToken<ResponseData<MeshSearchState>>() {}.type)
    // Only publishMeshState runs on Main, and the fetch above stays on the caller's dispatcher.
    withContext(Dispatchers.Main) {
        publishMeshState(responseData, pid)
    }
}
