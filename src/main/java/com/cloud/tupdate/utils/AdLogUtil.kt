package com.cloud.tupdate.utils

import android.util.Log

/**
 * Plain logger of the update SDK, reached through AdLogUtil.Log(): log(priority, tag, msg) prints
 * with the given android.util.Log priority; e and error print under the tag "update".
 */
class AdLogUtil private constructor() {

    fun log(priority: Int, tag: String?, msg: String?) {
        Log.println(priority, tag ?: TAG, msg ?: "null")
    }

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    fun error(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    companion object {
        private const val TAG = "update"
        private val INSTANCE = AdLogUtil()

        @JvmStatic
        fun Log(): AdLogUtil = INSTANCE
    }
}
