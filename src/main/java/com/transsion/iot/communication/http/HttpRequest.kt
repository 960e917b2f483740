/*
 * Runs a suspend request block on the IO dispatcher and turns its BaseResult into one callback:
 * successCallBack gets ret, else data, else null when isSuccess holds; otherwise errorCallBack
 * gets a CommunicationError. ExceptionHandle.handleException receives the work together with an
 * error lambda and a completion lambda.
 */
package com.transsion.iot.communication.http

import android.util.Log
import com.transsion.iot.communication.http.bean.BaseResult
import communication.sdk.common.model.error.CommunicationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun HttpRequest(
    block: suspend CoroutineScope.() -> BaseResult<*>,
    successCallBack: (data: Any?) -> Unit,
    errorCallBack: (error: CommunicationError) -> Unit,
    complete: (() -> Unit) = {},
) {
    ExceptionHandle.handleException(
        {
            // Both callbacks are invoked on the IO dispatcher, so a caller that touches views must
            // switch threads itself.
            withContext(Dispatchers.IO) {
                val result: BaseResult<*> = block()
                if (result.isSuccess) {
                    // When both ret and data are set, only ret is delivered. A success with both
                    // null delivers null.
                    if (result.ret != null) {
                        successCallBack(result.ret)
                    } else if (result.data != null) {
                        successCallBack(result.data)
                    } else {
                        successCallBack(null)
                    }
                } else {
                    Log.e(
                        "HttpRequest",
                        "errorCallBack : flag:${result.flag}  msg : ${result.msg} code:${result.code}",
                    )
                    // Only flag and msg are copied into the error; code appears in the log above
                    // but is not passed on.
                    errorCallBack(
                        CommunicationError().apply {
                            flag = result.flag
                            msg = result.msg
                        },
                    )
                }
            }
        },
        {
            // Any CommunicationError that handleException hands to this lambda reaches the caller
            // through the same errorCallBack.
            errorCallBack(it)
        },
        {
            complete()
        },
    )
}
