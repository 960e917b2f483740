package org.beldetec.android.ota.utils

import java.text.SimpleDateFormat

/**
 * Per-thread cache of date formatters, keyed by pattern: SimpleDateFormat is not thread-safe, so
 * each thread keeps its own.
 */
object TimeUtils {
    @JvmField
    val SDF_THREAD_LOCAL: ThreadLocal<MutableMap<String, SimpleDateFormat>> =
        object : ThreadLocal<MutableMap<String, SimpleDateFormat>>() {
            override fun initialValue(): MutableMap<String, SimpleDateFormat> = HashMap()
        }
}
