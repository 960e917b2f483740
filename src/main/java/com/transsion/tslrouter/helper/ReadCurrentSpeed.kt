/*
 * Requests the current network speed for RequestHelper's device pair and answers
 * RequestHelper.callback when the repository calls back. The answer is launched on the main
 * dispatcher as a job stored in RequestHelper.auxJob, and either reports an error or sends
 * one-entry read-property JSON whose ParamOut holds the down and up speeds. Both paths pass true
 * as the second argument.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import com.transsion.tslrouter.bean.Speed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun readCurrentSpeed(pid: String) {
    // The same callback handles success and failure; a null info means the request failed
    DeviceControlRepository.getCurDeviceNetworkSpeedInfo(
        RequestHelper.deviceId,
        RequestHelper.connectedDeviceId
    ) { info: NetworkSpeedInfo? ->
        RequestHelper.auxJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
            if (info == null) {
                RequestHelper.callback?.onError(Exception(), true)
            } else {
                val speedRespInfo = Speed().apply {
                    downSpeed = info.downSpeed
                    upSpeed = info.upSpeed
                }
                val value = JSONObject().apply {
                    put("Pid", pid)
                    put("Direction", "Read")
                    // toJSON turns the Speed bean into a nested object rather than a string; the
                    // cast throws if it returns anything else.
                    put("ParamOut", JSON.toJSON(speedRespInfo) as JSONObject)
                }
                val values = JSONArray().apply {
                    add(value)
                }
                val response = JSONObject().apply {
                    put("Properties", values)
                }.toString()
                RequestHelper.callback?.onSuccess(response, true)
            }
        }
    }
}
