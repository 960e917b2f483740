/*
 * Turns an HTTP error on the online-device-count request into a logged error line and a null count
 * for the caller.
 */
package com.transsion.iot.communication.http.repository

import android.util.Log

import communication.sdk.http.request.callback.HttpError

/**
 * обрабатывает коды ошибок
 */
internal class OnlineDeviceCountErrorHandler(private val result: (Int?) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(it: HttpError) {
        Log.e(
            "DeviceControlRepository",
            "error:${it.code}, ${it.message}",
        )
        result.invoke(null)
    }
}
