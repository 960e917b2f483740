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

    /** The caller recorded by getMethodNames, per thread so concurrent loggers cannot mix them up. */
    private val caller = ThreadLocal<StackTraceElement>()

    /** Records the caller (the frame after this one) for the next createLog on this thread. */
    @JvmStatic
    fun getMethodNames(stack: Array<StackTraceElement>) {
        caller.set(stack.getOrNull(1) ?: stack.getOrNull(0) ?: return)
    }

    /** The message prefixed with the recorded caller, e.g. "[run:42]gslb is fail"; "[:0]" if none. */
    @JvmStatic
    fun createLog(msg: String?): String? {
        val recorded: StackTraceElement? = caller.get()
        return "[${recorded?.methodName ?: ""}:${recorded?.lineNumber ?: 0}]$msg"
    }

    @JvmStatic
    fun d(msg: String?) {
        if (!isLoggable) return
        getMethodNames(Throwable().stackTrace)
        Log.d(className, createLog(msg)!!)
    }

    @JvmStatic
    fun i(msg: String?) {
        if (!isLoggable) return
        getMethodNames(Throwable().stackTrace)
        Log.i(className, createLog(msg)!!)
    }

    @JvmStatic
    fun w(msg: String?) {
        if (!isLoggable) return
        getMethodNames(Throwable().stackTrace)
        Log.w(className, createLog(msg)!!)
    }

    @JvmStatic
    fun e(msg: String?) {
        if (!isLoggable) return
        getMethodNames(Throwable().stackTrace)
        Log.e(className, createLog(msg)!!)
    }

    /** Logs the throwable's stack trace. */
    @JvmStatic
    fun e(t: Throwable?) {
        if (!isLoggable) return
        getMethodNames(Throwable().stackTrace)
        Log.e(className, createLog(Log.getStackTraceString(t))!!)
    }
}
