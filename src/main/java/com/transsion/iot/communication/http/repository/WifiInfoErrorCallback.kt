/*
 * Error adapter for Wi-Fi info requests that logs the RequestError code and message, then passes
 * null to result.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import communication.core.http.request.error.RequestError

class WifiInfoErrorCallback(private val result: (Any?) -> Unit): (RequestError) -> Unit {

    override fun invoke(it: RequestError) {
        Log.e("DeviceControlRepository", "error:${it.code}, ${it.message}")
        result(null)
    }
}
