/*
 * Builds a sorted-key request body that calls the getOnlineDeviceCount service with a default
 * BaseParam and returns the service's wrapped result directly, so any thrown exception reaches the
 * caller.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.OnlineDeviceCount

import java.util.TreeMap

import mifi.net.requestBody

/**
 * запрос количества онлайн-устройств (serviceId getOnlineDeviceCount)
 */
 suspend fun DeviceControlRepository.getOnlineDeviceCount(
    pid: String,
    psn: String
): BaseResult<OnlineDeviceCount> {
    val temp = TreeMap<String, Any>()
    temp["id"] = System.currentTimeMillis().toString()
    temp["version"] = "1.0"

    val params = BaseParam()
    temp["params"] = params
    temp["method"] = "service"
    temp["serviceId"] = "getOnlineDeviceCount"
    // This body is used only for the debug log; the service call serializes the map a second time.
    val body = temp.requestBody
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${body}")
    return getDeviceControlService().getOnlineDeviceCount(pid, psn, temp.requestBody)
}
