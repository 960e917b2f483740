/*
 * Adapts a nullable base-info response to a generic result callback, forwarding its baseInf field
 * or null.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import com.transsion.iot.communication.http.bean.BaseInfoData

class BaseInfoCallback(private val result: (Any?) -> Unit):(BaseInfoData?)->Unit {
        override fun invoke(data: BaseInfoData?) {
            Log.d(DeviceControlRepository::class.java.simpleName, "baseInfo received:${data?.baseInf != null}")
            data?.let {
                result(data.baseInf)
            }
            // Exactly one of this and the let branch runs, so result fires once per call.
            if (data == null) {
                result(null)
            }
        }
    }
