/*
 * Queries one device's state by wrapping its pid and psn as a one-entry request list, logging the
 * body and posting it to getDeviceState.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import java.util.TreeMap
import mifi.logging.getRequestBody

/**
 * 获取设备状态
 * @param pid
 * @param psn
 * @return BaseResult<List<StateInfo>>
 * */
suspend fun requestDeviceState(
    pid: String,
    psn: String
): BaseResult<List<StateInfo>> {
    val param = TreeMap<String, Any>().also {
        // Putting a single entry under the list key lets this share the batch body format of
        // requestDeviceStateList.
        it["list"] = arrayListOf(DeviceRequestInfo(pid, psn))
    }
    Log.d(DeviceControlRepository::class.java.simpleName, "pid=$pid, " + "psn=$psn, body=${param.getRequestBody()}")
    return DeviceControlRepository.getDeviceControlService().getDeviceState(param.getRequestBody())
}
