/*
 * Logs each activity lifecycle callback and keeps ActivityManagerUtil.mActivityStack in step with
 * live activities. Created activities are appended as weak references, and destroyed ones are
 * removed by a scan from the top. Each resume starts OsAppUpdateHelper.update on an IO coroutine,
 * and it also starts AgreementUtil.launch while mGdprStartFlag is true.
 */
package com.syretro.mine.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.syretro.mine.helper.OsAppUpdateHelper

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AppActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivityPaused $activity")
    }

    override fun onActivityResumed(activity: Activity) {
        WeakReference(activity)
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivityResumed $activity")
        // The flag is read once, at resume time, so a resume after the flag turns false starts no
        // agreement coroutine.
        if(ActivityManagerUtil.mGdprStartFlag) {
            CoroutineScope(Dispatchers.IO).launch {
                AgreementUtil.launch(activity)
            }
        }
        // This runs on every resume, whatever the flag says.
        CoroutineScope(Dispatchers.IO).launch {
            OsAppUpdateHelper.update(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivitySaveInstanceState $activity")
    }

    override fun onActivityDestroyed(activity: Activity) {
        LogUtil.i("ActivityLife# onActivityDestroyed $activity")
        val stackSize = ActivityManagerUtil.mActivityStack.size

        // Scan entries from the top until the destroyed activity has been removed
        var i = stackSize - 1
        // Entries above the destroyed activity are kept if still alive; cleared ones are dropped.
        // If the activity is not found, only cleared entries are removed.
        while(i >= 0){
            // Removing at i while counting down leaves lower indices unchanged. For example,
            // destroying A from [A, cleared B, C] keeps C, drops B, then removes A, which leaves
            // [C].
            if(ActivityManagerUtil.mActivityStack[i].get() == activity){
                ActivityManagerUtil.mActivityStack.removeAt(i)
                break
            }else if(ActivityManagerUtil.mActivityStack[i].get() == null){
                ActivityManagerUtil.mActivityStack.removeAt(i)
            }
            i--
        }

    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivityCreated $activity")
        val mWeakReference = WeakReference(activity)
        // Appending puts the newest activity at the end, which is where the destroy scan starts.
        ActivityManagerUtil.mActivityStack.add(mWeakReference)
    }

    override fun onActivityStarted(activity: Activity) {
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivityStarted $activity")

    }

    override fun onActivityStopped(activity: Activity) {
        LogUtil.i("${ActivityManagerUtil.TAG}# onActivityStopped $activity")
    }

}
