/*
 * Passes TUpdate pre-check failures to one of two kinds of caller, chosen by classId. With 0,
 * callback is a nullable (Boolean) -> Unit that gets false. With any other value, it is a
 * CancellableContinuation<Boolean> that resumes with false.
 */
package com.syretro.mine.helper

import com.cloud.tupdate.interfaces.IPreCheckListener
import com.syretro.mine.util.LogUtil
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

// classId 0: manual check callback; otherwise: resumes the pre-update continuation
internal class PreCheckCallback(
    @JvmField val callback: Any?,
    @JvmField val classId: Int,
) : IPreCheckListener {
    override fun onFailure(code: Int, message: String) {
        when(classId){
            0->{
                LogUtil.d("OsAppUpdateHelper manualCheck onFailure message: $message. code:$code")
                // A callback of another type throws ClassCastException here; a null callback is
                // skipped.
                @Suppress("UNCHECKED_CAST")
                (callback as ((Boolean) -> Unit)?)?.invoke(false)
            }
            else->{
                LogUtil.i("OsAppUpdateHelper# preUpdate onFailure: code = $code, message = $message")
                @Suppress("UNCHECKED_CAST")
                val continuation = callback as CancellableContinuation<Boolean>
                // A continuation that is no longer active, for example one cancelled by the
                // preUpdate timeout, is left alone, and any exception thrown by resume is logged
                // rather than passed on.
                if (continuation.isActive) {
                    try {
                        continuation.resume(false)
                    } catch (e: Exception) {
                        LogUtil.e("preUpdate error:${e.message}")
                    }
                }
            }
        }
    }
}
