/*
 * Error adapter that logs the RequestError code and message, then passes false to result, so a
 * failed service write reports false.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import communication.core.http.request.error.RequestError

class ServiceWriteErrorCallback(private val result: (Any?) -> Unit): (RequestError) -> Unit {

    override fun invoke(it: RequestError) {
        Log.e("DeviceControlRepository", "error:${it.code}, ${it.message}")
        result(false)
    }
}
