/*
 * Wraps one cached thread pool in a lazily created singleton. executeRunable hands work to the
 * pool unless it has been shut down. A RejectedExecutionException is logged and the runnable is
 * dropped.
 */
package com.cloud.tupdate.net.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.RejectedExecutionException

class ThreadPoolUtil private constructor() {
    var mExecutorService: ExecutorService? = null

    /**
     * The field has just been declared null, so this check always passes and a new cached pool is
     * created once per instance.
     */
    init {
        if (mExecutorService == null) {
            mExecutorService = Executors.newCachedThreadPool()
        }
    }

    fun executeRunable(runnable: Runnable?) {
        try {
            // After shutdown the runnable is skipped without any log or exception.
            if (!mExecutorService!!.isShutdown) {
                mExecutorService?.execute(runnable)
            }
        } catch (e: RejectedExecutionException) {
            LogUtil.e(e)
        }
    }

    object ThreadPoolUtilsHolder {
        val instance = ThreadPoolUtil()
    }

    companion object {
        @JvmStatic
        fun getInstance(): ThreadPoolUtil? = ThreadPoolUtilsHolder.instance
    }
}
