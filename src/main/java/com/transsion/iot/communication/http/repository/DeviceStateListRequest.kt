/*
 * Queries the states of several devices in one call: the caller's DeviceRequestInfo list goes
 * unchanged under the single key list and is posted to the same getDeviceState endpoint that
 * requestDeviceState uses, returning its wrapped result.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.BaseResult
import com.transsion.iot.communication.http.bean.DeviceRequestInfo
import com.transsion.iot.communication.http.bean.StateInfo
import java.util.TreeMap
import mifi.logging.getRequestBody

/**
 * 通过路由器批量获取设备状态
 * @param routerList
 * @return BaseResult<List<StateInfo>>
 * */
suspend fun requestDeviceStateList(
    routerList: MutableList<DeviceRequestInfo>
): BaseResult<List<StateInfo>> {
    val param = TreeMap<String, Any>().also {
        it["list"] = routerList
    }
    return DeviceControlRepository.getDeviceControlService().getDeviceState(param.getRequestBody())
}
