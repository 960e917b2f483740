/*
 * Runs a network call and sends its result to a success or error callback, retrying once after a
 * token refresh. An offline check comes first and stops before block runs. Otherwise block runs on
 * Dispatchers.IO inside ExceptionHandle.handleException. handleException also receives a lambda
 * that forwards errors and the complete callback. A failure flagged AUTH_ERROR asks the first
 * loaded IUserInfoSpi to refresh the token and then calls block a second time.
 */
package com.syretro.nebula.librarybase.net

import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> HttpRequest(
    block: suspend CoroutineScope.() -> BaseResult<T>,
    successCallBack: suspend (T?) -> Unit,
    errorCallBack: suspend (ResponseThrowable) -> Unit,
    complete: () -> Unit = {}
) {
    //先判断网络是否连接
    val checkNetOnLine = WifiUtils.checkNetOnLine(CommonApplication.application)
    // When offline, only errorCallBack runs, with NET_ERROR and an empty message; complete is not
    // invoked because handleException is never reached.
    if (!checkNetOnLine) {
        errorCallBack.invoke(ResponseThrowable(ErrorCode.NET_ERROR, ""))
        return
    }
    ExceptionHandle.handleException(
        {
            withContext(Dispatchers.IO) {
                var result = block() // 调用挂起函数
                // The callbacks are invoked inside withContext(Dispatchers.IO), so they run on the
                // IO dispatcher, not the caller's context.
                if (result.isSuccess()) {
                    successCallBack.invoke(result.ret)
                } else {
                    LogUtil.e("HttpRequest errorCallBack : flag:" + result.flag + "  msg : " + result.msg)
                    // Only AUTH_ERROR leads to a retry; every other failure flag goes straight to
                    // errorCallBack with the result's flag and msg.
                    if (result.flag == ErrorCode.AUTH_ERROR) {
                        //刷新token，并重试
                        val service = ServiceLoaderExt.loadFirstClass(
                            IUserInfoSpi::class.java
                        )
                        // A null service or a false refreshToken both fall to the else branch,
                        // which reports the original failure.
                        if (service?.refreshToken() == true) {
                            LogUtil.e("HttpRequest after refreshToken")
                            //重新请求接口
                            result = block() // 调用挂起函数
                            // The retry happens at most once: a second AUTH_ERROR is reported, not
                            // retried.
                            if (result.isSuccess()) {
                                successCallBack.invoke(result.ret)
                            } else {
                                LogUtil.e("HttpRequest after refreshToken errorCallBack : flag:" + result.flag + "  msg : " + result.msg)
                                errorCallBack.invoke(ResponseThrowable(result.flag, result.msg))
                            }
                        } else {
                            errorCallBack.invoke(ResponseThrowable(result.flag, result.msg))
                        }
                    } else {
                        errorCallBack.invoke(ResponseThrowable(result.flag, result.msg))
                    }
                }
            }
        },
        { error -> errorCallBack.invoke(error) },
        { complete.invoke() }
    )
}
