/*
 * Asks DeviceControlRepository for base info for RequestHelper's deviceId and connectedDeviceId.
 * The callback stores the MAC as requestKey, and a null baseInfo leaves requestKey unchanged.
 */
package com.transsion.tslrouter.helper

import android.text.TextUtils
import com.syretro.nebula.family.utils.LogUtil
import com.transsion.iot.communication.http.bean.BaseInfo
import com.transsion.iot.communication.http.repository.DeviceControlRepository

/**
 * 请求设备基本信息
 */
suspend fun requestBaseInfo() {
    val onBaseInfo: (baseInfo: BaseInfo?) -> Unit = { baseInfo ->
        LogUtil.d("RequestHelper, getDeviceBasicInfo baseInfo received:${baseInfo != null}")
        if (baseInfo != null) {
            var mac = baseInfo.mac
            if (!TextUtils.isEmpty(mac) && !mac.contains(":")) {
                // Each pair of characters gets a colon, so a 12-character MAC ends with one extra
                // colon that the next step's cut to 17 characters removes.
                mac = mac.replace(Regex("(.{2})"), "$1:")
                mac = mac.substring(0, 17)
            }
            RequestHelper.requestKey = mac
        }
    }

    DeviceControlRepository.getBaseInfo(RequestHelper.deviceId, RequestHelper.connectedDeviceId, onBaseInfo)
}
