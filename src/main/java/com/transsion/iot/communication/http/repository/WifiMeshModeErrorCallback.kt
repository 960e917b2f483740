/*
 * Error adapter for mesh-mode requests that logs the RequestError code and message, then passes
 * null to result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import communication.core.http.request.error.RequestError

class WifiMeshModeErrorCallback(private val result: (Any?) -> Unit): (RequestError) -> Unit {

    override fun invoke(it: RequestError) {
        Log.e("DeviceControlRepository", "error:${it.code}, ${it.message}")
        result(null)
    }
}
