/*
 * Sends the getWIFIMeshInfo request and passes the response, which may be null, to
 * handleMeshedNodes on the main dispatcher.
 */
package com.transsion.tslrouter.helper

import com.google.gson.reflect.TypeToken
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.MeshedNodes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * get wifi mesh property
 */
internal suspend fun CoroutineScope.getWifiMeshInfo(property: String) {
    // The TypeToken keeps the full generic type for Gson, which erasure would otherwise lose.
    val type = object : TypeToken<ResponseData<MeshedNodes>>() {}.type
    val response = WIFIClient.getData<MeshedNodes>("getWIFIMeshInfo", type)
    withContext(Dispatchers.Main) {
        handleMeshedNodes(response, property)
    }
}
