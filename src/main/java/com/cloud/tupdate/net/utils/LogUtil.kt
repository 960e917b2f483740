package com.cloud.tupdate.net.utils

import android.util.Log

/**
 * Logger of the update SDK, tag "TUpdate". Nothing is printed while isLoggable is false (the host
 * turns it off at start-up). Each line is prefixed with the calling method and its source line.
 */
object LogUtil {
    @JvmStatic
    var isLoggable: Boolean = true

    /** Tag of the SDK's lines. */
    @JvmStatic
    var className: String = "TUpdate"

    private var methodName: String = ""
    private var lineNumber: Int = 0

    /** Records the caller (the frame after this one) for the next createLog. */
    @JvmStatic
    fun getMethodNames(stack: Array<StackTraceElement>) {
        val caller = stack.getOrNull(1) ?: stack.getOrNull(0) ?: return
        methodName = caller.methodName
        lineNumber = caller.lineNumber
    }

    /** The message prefixed with the recorded caller, e.g. "[run:42]gslb is fail". */
    @JvmStatic
    fun createLog(msg: String?): String? = "[$methodName:$lineNumber]$msg"

    @JvmStatic
    fun d(msg: String?) {
        if (!isLoggable) return
        val line = synchronized(this) { getMethodNames(Throwable().stackTrace); createLog(msg) }
        Log.d(className, line!!)
    }

    @JvmStatic
    fun i(msg: String?) {
        if (!isLoggable) return
        val line = synchronized(this) { getMethodNames(Throwable().stackTrace); createLog(msg) }
        Log.i(className, line!!)
    }

    @JvmStatic
    fun w(msg: String?) {
        if (!isLoggable) return
        val line = synchronized(this) { getMethodNames(Throwable().stackTrace); createLog(msg) }
        Log.w(className, line!!)
    }

    @JvmStatic
    fun e(msg: String?) {
        if (!isLoggable) return
        val line = synchronized(this) { getMethodNames(Throwable().stackTrace); createLog(msg) }
        Log.e(className, line!!)
    }

    /** Logs the throwable's stack trace. */
    @JvmStatic
    fun e(t: Throwable?) {
        if (!isLoggable) return
        val line = synchronized(this) { getMethodNames(Throwable().stackTrace); createLog(Log.getStackTraceString(t)) }
        Log.e(className, line!!)
    }
}
