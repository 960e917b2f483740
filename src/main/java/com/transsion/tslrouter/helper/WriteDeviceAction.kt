/*
 * Writes an action to the device through DeviceControlRepository.serviceWrite, waiting three
 * seconds first for networkOptimization. The result is reported on the main thread through
 * RequestHelper.callback, and the reporting job is kept in actionFallbackJob. A failure calls
 * onError, while a success builds a JSON report carrying the aid and passes it to onSuccess.
 */
package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.req.BaseParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun writeDeviceAction(
    actionId: String,
    param: BaseParam,
    aid: String
) {
    if (actionId == "networkOptimization") {
        delay(3000)
    }
    DeviceControlRepository.serviceWrite(
        RequestHelper.deviceId,
        RequestHelper.connectedDeviceId,
        actionId,
        param
    ) { success ->
        RequestHelper.actionFallbackJob = RequestHelper.globalScope.launch(Dispatchers.Main) {
            if (!success) {
                RequestHelper.callback?.onError(Exception(), true)
            } else {
                // Report shaped as {"Action":[{"Aid":..,"Direction":"None","ParamOut":"success"}]}
                val actionItem = JSONObject()
                actionItem.put("Aid", aid)
                actionItem.put("Direction", "None")
                actionItem.put("ParamOut", "success")
                val actions = JSONArray()
                actions.add(actionItem)
                val report = JSONObject()
                report.put("Action", actions)
                val successMsg = report.toString()
                RequestHelper.callback?.onSuccess(successMsg, true)
            }
            // Runs after either branch, so onStateChanged receives the success flag even after
            // onError.
            RequestHelper.callback?.onStateChanged(success, true)
        }
    }
}
