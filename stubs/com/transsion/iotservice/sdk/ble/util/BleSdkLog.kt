// Stand-in for the IoT service BLE SDK's logger BleSdkLog: android.util.Log under the caller's tag,
// with wrapMessage adding the calling thread's name and id.
package com.transsion.iotservice.sdk.ble.util

import android.util.Log

object BleSdkLog {
    @JvmStatic
    fun wrapMessage(msg: String): String =
        "$msg Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, wrapMessage(msg))
    }

    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, wrapMessage(msg))
    }

    @JvmStatic
    fun w(tag: String, msg: String) {
        Log.w(tag, wrapMessage(msg))
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, wrapMessage(msg))
    }
}
