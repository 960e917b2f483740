package com.syretro.mine.util

import android.app.Activity
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

object ActivityManagerUtil {

    const val TAG = "ActivityManagerUtil"
    @Volatile
    var mJob: Job? = null
    val mActivityStack: java.util.ArrayList<WeakReference<Activity>> = arrayListOf()

    // Gdpr是否开始弹
    @Volatile
    var mGdprStartFlag = true

    // Suspends until mJob is cancelled
    suspend fun awaitGdpr() {
        val job = synchronized(this) {
            if(!mGdprStartFlag) {
                return
            }
            // All calls share mJob, so cancelling mJob releases every waiter. If the
            // flag is false, the call returns at once.
            mJob?.takeIf { it.isActive } ?: CoroutineScope(Dispatchers.IO).launch {
                awaitCancellation()
            }.also {
                mJob = it
            }
        }
        if (!mGdprStartFlag) {
            job.cancel()
        }
        job.join()
    }
}
