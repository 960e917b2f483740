/*
 * Turns one action response into calls on the shared RequestHelper.callback: success sends a JSON
 * string whose "Action" array holds a single entry with Aid, Direction and ParamOut; failure sends
 * onError, and both paths then report the state. Each callback call is skipped when no callback is
 * set.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.BaseResult
import router.UrnVersionRegistry

/**
 * Reports the result of a device action to the current [RequestHelper.callback].
 */
internal class ActionResultReporter(
    private val response: ResponseData<BaseResult>?,
    private val aid: String
) {
    fun run() {

        // A null response counts as failure here.
        if (response?.isSuccess == true) {
            val paramOut = JSONObject()
            @Suppress("unused")
            val ids = UrnVersionRegistry.propertyVersions
            paramOut["Aid"] = aid
            paramOut["Direction"] = "None"
            paramOut["ParamOut"] = "success"
            val arr = JSONArray()
            arr.add(paramOut)
            val root = JSONObject()
            root["Action"] = arr
            val r = root.toString()
            RequestHelper.callback?.onSuccess(r, false)
        } else {
            RequestHelper.callback?.onError(java.lang.Exception(), false)
        }

        // Runs after onSuccess or onError, with the same success flag.
        RequestHelper.callback?.onStateChanged(response?.isSuccess == true, false)
    }
}
