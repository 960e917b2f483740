package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.packet.req.BaseParam

import java.util.TreeMap
import java.util.concurrent.CancellationException

import mifi.http.getRequestBody

object DeviceControlRepository {

    /**
     * Yields null when the service returns no response or the call throws; cancellation is not
     * rethrown.
     */
    suspend fun getTerminalInfoSync(): TerminalInfoData? {
        return runCatching {
            // TreeMap walks its keys in sorted order, so every body built from it lists the keys
            // in the same order.
            val map = TreeMap<String, Any>()
            // The id is the send time in milliseconds, so two requests built in the same
            // millisecond share an id.
            map["id"] = System.currentTimeMillis().toString()
            map["version"] = "1.0"
            map["params"] = arrayOf("clientInf")
            map["method"] = "app.property.get"
            val response = getDeviceControlService()
                .getClientInfo(null, null, map.getRequestBody())
            Log.d("DeviceControlRepository", "data:$response")
            // This return leaves the whole function, not just the runCatching block, so the
            // responseInfo log is skipped.
            if (response == null) return null
            val responseInfo = getResponseInfo(response)
            Log.d("DeviceControlRepository", "responseInfo:$responseInfo")
            parseTerminalInfo(responseInfo)
        }.getOrElse {
            // Cancellation is not reported, but still yields null
            if (it !is CancellationException) {
                Log.e("HttpRequest", "errorCallBack : ${it.message}")
            }
            null
        }
    }

    private suspend fun getWifiInfoRequest(pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = arrayOf("wifiInfo")
        map["method"] = "app.property.get"
        getDeviceControlService().getWifiInfo(pid, psn, map.getRequestBody())
    }

    private suspend fun getWifiMeshModeRequest(pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = BaseParam()
        map["method"] = "service"
        map["serviceId"] = "getWifiMeshMode"
        // The map is unchanged between the two getRequestBody calls, so the logged body matches
        // the sent one.
        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")
        getDeviceControlService().getWifiMeshMode(pid, psn, map.getRequestBody())
    }

    /**
     * The caller supplies params and serviceId; the other keys match the mesh-mode request.
     */
    private suspend fun serviceWriteRequest(params: Any, serviceId: String, pid: String, psn: String) = TreeMap<String, Any>().let { map ->
        map["id"] = System.currentTimeMillis().toString()
        map["version"] = "1.0"
        map["params"] = params
        map["method"] = "service"
        map["serviceId"] = serviceId
        Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${map.getRequestBody()}")
        getDeviceControlService().serviceSet(pid, psn, map.getRequestBody())
    }
}
