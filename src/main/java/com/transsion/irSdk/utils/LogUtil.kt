package com.transsion.irSdk.utils

object LogUtil : GlobalLogUtil() {
    init {
        // Every SDK log line uses this tag, and output still depends on mOpenLog.
        TAG = "IRSdk"
    }
}
