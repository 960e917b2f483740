package com.obrevo.protocol

import android.content.Context

/** Entry point of the protocol library: keeps the application context for its tools. */
object InitProtocol {
    fun init(context: Context) {
        CommonConstant.mContext = context.applicationContext ?: context
    }
}
