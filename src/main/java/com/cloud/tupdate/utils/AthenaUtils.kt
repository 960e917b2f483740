/*
 * Adds shared device and app fields to analytics bundles before they go to AthenaUtil. The tasks
 * in this package reuse getCommonBundle through TrackTask.
 */
package com.cloud.tupdate.utils

import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import com.cloud.tupdate.TUpdate

object AthenaUtils {

    /** Sends an event with the common fields added. */
    @JvmStatic
    fun trackEvent(eventName: String, bundle: Bundle) {
        AthenaUtil.track(eventName, getCommonBundle(bundle))
    }

    /** Tracks a tap on the score prompt: its button type and the score link. */
    @JvmStatic
    fun trackScoreEvent(buttonType: String?, actionUrl: String?) = ScoreTask(buttonType, actionUrl, 1).run()

    @JvmStatic
    fun getCommonBundle(bundle: Bundle?): Bundle {
        val mBundle = bundle ?: Bundle()
        mBundle.putString("country", CommonUtils.getCountry())
        mBundle.putString("language", CommonUtils.getSystemLanguage())
        if (CommonUtils.brand.isEmpty()) {
            CommonUtils.brand = if (Build.BRAND.isNullOrBlank()) "" else Build.BRAND
        }
        mBundle.putString("brand", CommonUtils.brand)
        if (CommonUtils.osVersion.isEmpty()) {
            CommonUtils.osVersion =
                if (Build.VERSION.RELEASE.isNullOrBlank()) "" else Build.VERSION.RELEASE
        }
        mBundle.putString("os_version", CommonUtils.osVersion)
        // Throws when TUpdate has no application yet, after the earlier fields have already been
        // written into the caller's bundle.
        val application = TUpdate.get.mApplication
            ?: throw ExceptionInInitializerError("请先在全局Application中调用 TUpdate.get().init() 初始化！")
        mBundle.putString("app_version", CommonUtils.getVersionName(application))
        if (TextUtils.isEmpty(CommonUtils.sdkVersion)) {
            CommonUtils.sdkVersion = "1.3.3"
        }
        mBundle.putString("sdk_version", CommonUtils.sdkVersion)
        return mBundle
    }
}
