/*
 * Fetches the device's basic info through WIFIClient and, only when the response reports success,
 * stores its MAC in RequestHelper.requestKey.
 */
package com.transsion.tslrouter.helper

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.family.utils.LogUtil
import com.transsion.iot.communication.WIFIClient
import com.transsion.iot.communication.packet.ResponseData
import com.transsion.iot.communication.packet.resp.DeviceBasicInfo

suspend fun fetchDeviceBasicInfo() {
    val type = object : TypeToken<ResponseData<DeviceBasicInfo>>() {}.type
    val data =
        WIFIClient.getData<DeviceBasicInfo>("getDeviceBasicInfo", type)
    LogUtil.d("RequestHelper, getDeviceBasicInfo responseData=$data")
    if (data?.isSuccess == true) {
        var mac = (data.data as DeviceBasicInfo).mac
        // Insert a colon after every two characters of a bare MAC address
        if (!TextUtils.isEmpty(mac) && !mac.contains(":")) {
            // Twelve characters such as a1b2c3d4e5f6 become a1:b2:c3:d4:e5:f6: (18 characters),
            // and the cut to 17 drops the trailing colon.
            mac = mac.replace(Regex("(.{2})"), "$1:").substring(0, 17)
        }
        RequestHelper.requestKey = mac
    }
}
