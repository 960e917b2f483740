/*
 * Turns a failed device-state request into a logged error code and message plus a null result for
 * the caller.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log
import communication.core.network.request.error.RequestError

class DeviceStateError(private val result: (Any?) -> Unit):(RequestError)->Unit {
        override fun invoke(error: RequestError) {
            Log.e(DeviceControlRepository::class.java.simpleName, "error:${error.code}, ${error.msg}")
            result(null)
        }
    }
