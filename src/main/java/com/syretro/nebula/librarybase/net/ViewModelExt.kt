/*
 * Helpers that run a suspending request for a ViewModel: launchRequest starts it in
 * viewModelScope, runs the block on the IO dispatcher and routes the BaseResult to the success or
 * error callback, while launchRequestFlow wraps a block as a cold single-value Flow.
 */
package com.syretro.nebula.librarybase.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> ViewModel.launchRequest(
    block: suspend CoroutineScope.() -> BaseResult<T>,
    successCallBack: (T) -> Unit,
    errorCallBack: (ResponseThrowable) -> Unit,
    complete: () -> Unit = {}
) {
    launchUI {
        ExceptionHandle.handleException({
            // Both callbacks below are called inside this IO context, so they run on a background
            // thread, not the main thread.
            withContext(Dispatchers.IO) {
                val result = block()
                if (result.isSuccess()) {
                    // ret is declared nullable only because failures carry none; on success it
                    // is handed on as the caller's type.
                    @Suppress("UNCHECKED_CAST")
                    successCallBack(result.ret as T)
                } else {
                    LogUtil.i("errorCallBack : flag:" + result.flag + "  msg : " + result.msg)
                    // A failed result becomes a ResponseThrowable with the same flag and msg, so
                    // it reaches the same callback as thrown errors.
                    errorCallBack(ResponseThrowable(result.flag, result.msg))
                }
            }
        }, { errorCallBack(it) }, { complete() })
    }
}

/**
 *开启协程
 */
private fun ViewModel.launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch {
    block()
}

fun <T> launchRequestFlow(block: suspend () -> T): Flow<T> {
    return flow {
        // The block runs only when the flow is collected, once per collection, in the collector's
        // context.
        emit(block())
    }
}
