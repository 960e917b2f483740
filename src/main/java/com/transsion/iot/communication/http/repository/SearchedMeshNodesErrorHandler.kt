package com.transsion.iot.communication.http.repository

import android.util.Log

import communication.sdk.http.request.callback.HttpError

/**
 * Ошибка возвращена вызывающей стороне.
 */
internal class SearchedMeshNodesErrorHandler(private val result: (List<DeviceMode>?) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(it: HttpError) {
        Log.e(
            "DeviceControlRepository",
            "error:${it.code}, ${it.message}",
        )
        // The error code and message are only logged, so the caller receives just null.
        result.invoke(null)
    }
}
