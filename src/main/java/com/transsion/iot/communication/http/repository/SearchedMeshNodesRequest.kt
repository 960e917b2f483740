/*
 * Asks the getSearchedMeshNodes service for searched mesh nodes, sending a sorted-key body with a
 * timestamp id and a default BaseParam, and returns the wrapped result unchanged.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.SearchedMeshNodes

import java.util.TreeMap

import mifi.net.requestBody

/**
 * Запрос найденных mesh-узлов
 */
 suspend fun DeviceControlRepository.getSearchedMeshNodes(
    pid: String,
    psn: String
): BaseResult<SearchedMeshNodes> {
    val temp = TreeMap<String, Any>()
    temp["id"] = System.currentTimeMillis().toString()
    temp["version"] = "1.0"
    val params = BaseParam()
    temp["params"] = params
    temp["method"] = "service"
    temp["serviceId"] = "getSearchedMeshNodes"
    // Built only for the debug log; the service call serializes the map again.
    val body = temp.requestBody
    Log.d("DeviceControlRepository", "pid=$pid, psn=$psn, body=${body}")
    return getDeviceControlService().getSearchedMeshNodes(pid, psn, temp.requestBody)
}
