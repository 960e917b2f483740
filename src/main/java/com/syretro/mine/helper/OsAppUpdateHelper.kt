/*
 * Runs app-update checks through TUpdate. manualCheck makes a user-triggered pre-check with
 * request type "1", then reports the loading state and the result through callbacks. preUpdate and
 * update form a suspend path tied to an activity: update first awaits preUpdate, then reads the
 * shared flags mIsUpdate, mIsForce and mIsShowed to decide whether to start the update with
 * request type "0". The flags live on the object, so their values last across calls for the whole
 * process.
 */
package com.syretro.mine.helper

import account.helper.AccountApiHelper
import android.app.Activity
import android.content.Context
import com.cloud.tupdate.TUpdate
import com.cloud.tupdate.interfaces.IUpdateListener
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

object OsAppUpdateHelper {

    @JvmField
    var mIsUpdate = false

    @JvmField
    var mIsForce = false

    @JvmField
    var mIsPreUpdated = false

    @JvmField
    var mIsShowed = false

    @JvmStatic
    fun manualCheck(
        context: Context,
        showLoading: Boolean,
        onResult: ((Boolean) -> Unit)?,
        onLoadingState: (Boolean) -> Unit,
    ) {
        TUpdate.get!!.newBuild(context)
            .setWhiteListId(PhoneUtils.getGaid() ?: "")
            .setUpdateListener(object : IUpdateListener {
                // The caller's showLoading answers shouldShow, and the onShow and onDismiss events
                // reach onLoadingState as true and false.
                override fun shouldShow(): Boolean {
                    return showLoading
                }

                override fun onDismiss() {
                    onLoadingState.invoke(false)
                    LogUtil.d("OsAppUpdateHelper manualCheck onDismiss")
                }

                override fun onShow() {
                    onLoadingState.invoke(true)
                    LogUtil.d("OsAppUpdateHelper manualCheck onShow")
                }
            })
            .preUpdate(
                requestType = "1",
                listener = PreCheckCallback(onResult, 0),
            )
    }

    suspend fun preUpdate(activity: Activity):Boolean {
        // Once mIsPreUpdated is set, the check returns true at once and makes no request.
        if (mIsPreUpdated){
            return true
        }
        // If the callback does not resume within 10 000 ms, withTimeoutOrNull gives null, and the
        // Elvis operator turns that into false.
        return withTimeoutOrNull(10 * 1000L) {
            suspendCancellableCoroutine<Boolean> { continuation ->
                TUpdate.get!!.newBuild(activity)
                    .preUpdate(
                        requestType = "2",
                        listener = PreCheckCallback(continuation, 1)
                    )
            }
        } ?: false

    }

    suspend fun update(activity: Activity) {
        val isPreUpdated = preUpdate(activity)
        if (isPreUpdated) {
            LogUtil.d("OsAppUpdateHelper TUpdate update mIsUpdate:$mIsUpdate mIsForce:$mIsForce mIsShowed:$mIsShowed")
            if (!mIsUpdate){
                return
            }
            // Forced updates skip this guard on every call; once mIsShowed is set, later
            // non-forced calls return early.
            if (!mIsForce){
                if (mIsShowed)
                    return
                mIsShowed = true
            }
            TUpdate.get!!.newBuild(activity)
                .setWhiteListId(PhoneUtils.getGaid() ?: "")
                .setUpdateListener(AccountApiHelper())
                .update(requestType = "0")
        } else {
            LogUtil.d("OsAppUpdateHelper preUpdate failed")
        }

    }
}
