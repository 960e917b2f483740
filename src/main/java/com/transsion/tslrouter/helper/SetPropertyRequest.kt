/*
 * Sends one property write through WIFIClient and reports the outcome to RequestHelper.callback on
 * the main dispatcher. On success it reports a single write result carrying the given pid.
 * Otherwise it reports an error, and either way it then reports a state change.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.RequestData
import com.transsion.iot.communication.packet.req.BaseParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun setProperty(serviceId: String, param: BaseParam, pid: String) {
    // The request id comes from the current time, kept distinct from every earlier request.
    val resp = WIFIClient.getData(RequestData(WIFIClient.nextId(), params = param, serviceId = serviceId))
    withContext(Dispatchers.Main) {
        // A null response counts as a failure, the same as an unsuccessful one.
        if (resp?.isSuccess == true) {
            RequestHelper.callback?.onSuccess(JSONObject().apply {
                put("Pid", pid)
                put("Direction", "Write")
                put("ParamOut", "SUCCESS")
            }.run {
                JSONArray().apply { add(this@run) }
            }.run {
                JSONObject().apply { put("Properties", this@run) }.toString()
            }, commandRequest = false)
        } else {
            RequestHelper.callback?.onError(Exception(), commandRequest = false)
        }
        // Availability mirrors the write result, so a failed write also marks the device
        // unavailable.
        RequestHelper.callback?.onStateChanged(deviceAvailable = resp?.isSuccess == true, commandRequest = false)
    }
}
