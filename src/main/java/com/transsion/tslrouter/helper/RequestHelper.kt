package com.transsion.tslrouter.helper

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.syretro.nebula.family.utils.LogUtil
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import com.transsion.iot.communication.http.repository.DeviceControlRepository
import com.transsion.iot.communication.packet.req.BaseParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object RequestHelper {

    fun updateRouterDeviceState(callback: (List<StateInfo>?) -> Unit) {
        routerListener?.setDeviceStateListener(deviceId, connectedDeviceId) { map: HashMap<String, DeviceRequestInfo>? ->
            val routerList = ArrayList<DeviceRequestInfo>()
            if (map!!.isNotEmpty()) {
                routerList.addAll(map.values)
                // Cancelling first keeps a single polling loop alive, so each listener update
                // replaces the previous device list.
                scheduledJob?.cancel()
                // Polls the state of the router devices every 5 seconds
                scheduledJob = globalScope.launch(Dispatchers.IO) {
                    // Int.MAX_VALUE turns this into a loop that in practice only ends through job
                    // cancellation.
                    repeat(Int.MAX_VALUE) {
                        LogUtil.d("RequestHelper, getDeviceStateInfo routerList=$routerList")
                        DeviceControlRepository.getDeviceStateInfo(routerList) { stateList: List<StateInfo>? ->
                            LogUtil.d("RequestHelper, getDeviceStateInfo stateList=$stateList")
                            callback(stateList)
                        }
                        // This 5000 ms suspension is also where cancellation takes effect between
                        // polls.
                        delay(5000)
                    }
                }
            } else {
                // An empty map stops polling without calling callback.
                scheduledJob?.cancel()
            }
        }
    }

    fun setProperty(pid: String, proxyId: String, param: BaseParam) {
        var serviceProxyId = proxyId
        var baseParam = param
        globalScope.launch(Dispatchers.IO) {
            DeviceControlRepository.serviceWrite(
                deviceId, connectedDeviceId, serviceProxyId, baseParam
            ) { success: Boolean ->
                writeJob = globalScope.launch(Dispatchers.Main) {
                    if (!success) {
                        callback?.onError(Exception(), true)
                    } else {
                        // Result of the write in the properties format
                        val property = JSONObject()
                        property["Pid"] = pid
                        property["Direction"] = "Write"
                        property["ParamOut"] = "SUCCESS"
                        val properties = JSONArray()
                        properties.add(property)
                        val result = JSONObject()
                        result["Properties"] = properties
                        // The string is shaped like
                        // {"Properties":[{"Pid":pid,"Direction":"Write","ParamOut":"SUCCESS"}]}.
                        callback?.onSuccess(result.toString(), true)
                    }
                    // This runs after either onError or onSuccess, so listeners get the outcome on
                    // both paths.
                    callback?.onStateChanged(success, true)
                }
            }
        }
    }

}
