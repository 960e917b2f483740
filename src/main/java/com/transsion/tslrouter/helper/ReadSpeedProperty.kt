/*
 * Reads the current network speed through WIFIClient and reports it to RequestHelper.callback on
 * the main dispatcher. A null or unsuccessful result yields onError; otherwise the speeds go into
 * a Speed bean and are sent as one-entry read-property JSON. Both paths pass false as the second
 * argument.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.WIFIClient
import com.transsion.tslrouter.bean.Speed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun readSpeedProperty(pid: String) {
    // The request runs in the caller's context; only the callback calls below are moved to
    // Dispatchers.Main.
    val result = WIFIClient.getCurDeviceNetworkSpeedInfo()
    withContext(Dispatchers.Main) {
        if (result == null || !result.isSuccess) {
            RequestHelper.callback?.onError(Exception(), false)
        } else {
            val info = result.data
            val responseInfo = Speed().apply {
                downSpeed = info.downSpeed
                upSpeed = info.upSpeed
            }
            val value = JSONObject().apply {
                put("Pid", pid)
                put("Direction", "Read")
                put("ParamOut", JSON.toJSON(responseInfo) as JSONObject)
            }
            val results = JSONArray().apply {
                add(value)
            }
            val version = JSONObject().apply {
                put("Properties", results)
            }.toString()
            RequestHelper.callback?.onSuccess(version, false)
        }
    }
}
