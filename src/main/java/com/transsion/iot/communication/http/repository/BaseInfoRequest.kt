/*
 * Builds an app.property.get request asking for baseInf and sends it for the device named by pid
 * and psn through the shared device control service, returning its wrapped result unchanged.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.bean.BaseInfoData
import com.transsion.iot.communication.http.bean.BaseResult
import java.util.TreeMap
import mifi.logging.getRequestBody

/**
 * 获取baseInfo
 * @param pid
 * @param psn
 * @return BaseResult<BaseInfoData>
 * */
suspend fun requestBaseInfo(
    pid: String,
    psn: String
): BaseResult<BaseInfoData> {
    // TreeMap keeps the keys sorted (id, method, params, version), so their iteration order is
    // fixed whenever the body is built.
    val param = TreeMap<String, Any>().also {
        it["id"] = System.currentTimeMillis().toString()
        it["version"] = "1.0"
        it["params"] = arrayOf("baseInf")
        it["method"] = "app.property.get"
    }
    Log.d(DeviceControlRepository::class.java.simpleName, "pid=$pid, " + "psn=$psn, body=${param.getRequestBody()}")
    val result = DeviceControlRepository.getDeviceControlService().getBaseInfo(pid, psn, param.getRequestBody())
    Log.d(DeviceControlRepository::class.java.simpleName, "result received")
    return result
}
