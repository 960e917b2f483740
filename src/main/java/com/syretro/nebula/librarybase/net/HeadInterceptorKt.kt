/*
 * Value helpers for HeadInterceptor. The date and VAID lookups return an empty string on any
 * exception instead of throwing into the request.
 */
@file:JvmName("HeadInterceptorKt")

package com.syretro.nebula.librarybase.net

import android.icu.text.SimpleDateFormat

import com.syretro.nebula.librarybase.app.CommonApplication

import java.util.Date
import java.util.Locale

import com.transsion.sdk.oneid.OneID

/**
 *请求日期
 */
fun getData(): String {
    try {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return sdf.format(Date())
    } catch (e: Exception) {
        return ""
    }
}

/**
 *获取vaid
 */
fun getVaid(): String? {
    try {
        return OneID.getInstance(CommonApplication.getApplication()).getVaid()
    } catch (e: Exception) {
        return ""
    }
}

fun sanitizeInput(input: String?): String {
    if (input == null) return ""
    return input.replace(Regex("[^\\x20-\\x7E]"), "")
}
