/*
 * Handles an HTTP error from the searched-mesh-nodes request: the code and message are logged at
 * error level and the caller receives a null node list.
 */
package com.transsion.iot.communication.http.repository

import com.transsion.iot.communication.packet.resp.SearchedNode
import android.util.Log

import communication.sdk.http.request.callback.HttpError

/**
 * Ошибка возвращена вызывающей стороне.
 */
internal class SearchedMeshNodesErrorHandler(private val result: (List<SearchedNode>?) -> Unit) :
    (HttpError) -> Unit {
    override fun invoke(it: HttpError) {
        Log.e(
            "DeviceControlRepository",
            "error:${it.code}, ${it.message}",
        )
        result.invoke(null)
    }
}
