/*
 * Logs the wifiInfo and passes data.wifiInfo to result, or null when data is null; only one of the
 * two lines calls result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import com.transsion.iot.communication.http.bean.WifiInfoData

class WifiInfoCallback(private val result: (Any?) -> Unit): (WifiInfoData?) -> Unit {

    override fun invoke(data: WifiInfoData?) {
        Log.d("DeviceControlRepository", "wifiInfo:${data?.wifiInfo}")
        data?.run { result(wifiInfo) }
        data ?: result(null)
    }
}
