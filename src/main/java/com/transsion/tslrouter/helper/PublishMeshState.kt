/*
 * Turns a mesh search response into a read-property JSON reply for RequestHelper.callback, or
 * reports an error when the response is null or unsuccessful.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.MeshSearchState

internal suspend fun publishMeshState(data: ResponseData<MeshSearchState>?, pid: String) {
    if (data == null || !data.isSuccess) {
        RequestHelper.callback?.onError(Exception(), false)
    } else {
        val mode = data.data.mode
        // ParamOut carries the raw mode value, so the reply looks like
        // {"Properties":[{"Pid":pid,"Direction":"Read","ParamOut":mode}]}.
        val paramOut: Any = mode
        val value = JSONObject().apply {
            put("Pid", pid)
            put("Direction", "Read")
            put("ParamOut", paramOut)
        }
        val results = JSONArray().apply {
            add(value)
        }
        val version = JSONObject().apply {
            put("Properties", results)
        }.toString()
        RequestHelper.callback?.onSuccess(version, false)
    }
    // Runs after either branch, so listeners get the same success flag that chose onError or
    // onSuccess.
    RequestHelper.callback?.onStateChanged(data != null && data.isSuccess, false)
}
