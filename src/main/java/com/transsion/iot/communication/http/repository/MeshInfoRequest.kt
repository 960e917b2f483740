/*
 * Requests a device's mesh information through the app.property.get method and delivers the parsed
 * node list, or null, to a callback instead of returning it.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.MeshNode
import android.util.Log

import java.util.TreeMap
import java.util.concurrent.CancellationException

import mifi.net.requestBody

/**
 * получение информации о меш сети
 */
 suspend fun DeviceControlRepository.getMeshInfo(pid: String, psn: String, result: (ArrayList<MeshNode>?) -> Unit) {
    //mesh网状网络接口
    try {
        // A TreeMap keeps the body's keys sorted; the id is the current time in milliseconds.
        val temp = TreeMap<String, Any>()
        temp["id"] = System.currentTimeMillis().toString()
        temp["version"] = "1.0"
        val params = arrayOfNulls<String>(1)
        params[0] = "meshInf"
        temp["params"] = params
        temp["method"] = "app.property.get"
        val response = getDeviceControlService().getMeshInfo(pid, psn, temp.requestBody)
        // A null response ends the call with a null result before any parsing happens.
        if (response == null) {
            result.invoke(null); return
        }
        val responseInfo = getResponseInfo(response)
        Log.d("DeviceControlRepository", "responseInfo:$responseInfo")
        val meshInfo = parseMeshInfo(responseInfo)
        result.invoke(meshInfo)
    } catch (e: Throwable) {
        if (e !is CancellationException) {
            Log.e("HttpRequest", "errorCallBack : ${e.message}")
        }
        result.invoke(null)
        // On cancellation the callback still gets null, but the exception is rethrown so coroutine
        // cancellation keeps propagating.
        if (e is CancellationException) throw e
    }
}
