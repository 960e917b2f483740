/*
 * Asks the repository for the mesh mode of the current and connected devices, then reports it
 * through the shared RequestHelper callback on the main thread, with true as each call's second
 * argument.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun deviceControlWifiMeshRequest(pid: String) {
    // The same callback handles both the success and the failure result of the request
    DeviceControlRepository.getWifiMeshMode(
        RequestHelper.deviceId, RequestHelper.connectedDeviceId) { mode ->
        RequestHelper.propertyJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
            // A null mode is the failure case, giving onError and then onStateChanged(false).
            if (mode == null) {
                RequestHelper.deviceId
                RequestHelper.callback?.onError(Exception(),true)
            } else {
                // {"Properties":[{"Pid":pid,"Direction":"Read","ParamOut":mode}]}
                val property = JSONObject()
                property.put("Pid", pid)
                property.put("Direction", "Read")
                // The mode value is placed as it arrives under ParamOut.
                property.put("ParamOut", mode)
                val properties = JSONArray()
                properties.add(property)
                val json = JSONObject()
                json.put("Properties", properties)
                val data = json.toString()
                RequestHelper.deviceId
                RequestHelper.callback?.onSuccess(data,true)
            }
            RequestHelper.deviceId
            // This runs after either branch, so each result ends with a state change whose flag
            // shows whether a mode arrived.
            RequestHelper.callback?.onStateChanged(mode != null,true)
        }
    }
}
