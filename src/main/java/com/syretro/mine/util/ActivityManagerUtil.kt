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
    var mJob: Job? = null
    val mActivityStack: java.util.ArrayList<WeakReference<Activity>> = arrayListOf()

    // Gdpr是否开始弹
    var mGdprStartFlag = true

    // Suspends until mJob is cancelled
    suspend fun awaitGdpr() {
        if(!mGdprStartFlag) {
            return
        }
        // Each call overwrites mJob, so cancelling mJob releases only the latest waiter. If the
        // flag is false, the call returns at once.
        CoroutineScope(Dispatchers.IO).launch {
            awaitCancellation()
        }.also {
            mJob = it
        }.join()
    }
}
