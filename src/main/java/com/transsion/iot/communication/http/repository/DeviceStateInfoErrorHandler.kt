/*
 * Adapts an HTTP error into the state-info result callback: the error's code and message are
 * logged, then the caller receives null as its StateInfo.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.http.bean.StateInfo
import android.util.Log

import communication.sdk.http.request.callback.HttpError

/**
 * Обработка ошибки запроса состояния устройства
 */
internal class DeviceStateInfoErrorHandler(private val result: (StateInfo?) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(it: HttpError) {
        Log.e(
            "DeviceControlRepository",
            "error:${it.code}, ${it.message}",
        )
        result.invoke(null)
    }
}
