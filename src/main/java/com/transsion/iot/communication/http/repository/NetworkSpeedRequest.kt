/*
 * Asks the device named by pid and psn for its current network speed, logging the request body and
 * returning the service's wrapped result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.packet.req.BaseParam
import com.transsion.iot.communication.packet.resp.NetworkSpeedInfo
import java.util.TreeMap
import mifi.logging.getRequestBody

/**
 * 网络测速接口
 * @param pid
 * @param psn
 * @return BaseResult<NetworkSpeedInfo>
 * */
suspend fun requestNetworkSpeedInfo(
    pid: String,
    psn: String
): BaseResult<NetworkSpeedInfo> {
    // Unlike the base-info read, method is service and serviceId names the operation; id is the
    // current time in milliseconds.
    val param = TreeMap<String, Any>().also {
        it["id"] = System.currentTimeMillis().toString()
        it["version"] = "1.0"
        it["params"] = BaseParam()
        it["method"] = "service"
        it["serviceId"] = "getCurDeviceNetworkSpeedInfo"
    }

    Log.d(DeviceControlRepository::class.java.simpleName, "pid=$pid, " + "psn=$psn, body=${param.getRequestBody()}")

    return DeviceControlRepository.getDeviceControlService().getCurDeviceNetworkSpeedInfo(pid, psn, param.getRequestBody())
}
