/*
 * Sends Firebase Analytics events with device and app details added. init must run first to hold
 * the FirebaseAnalytics instance, and until then sendFireBaseBuryPoint drops every event. Each
 * send writes account_id (when logged in), language, OS level, GAID, country, app version, brand,
 * model and network type into the caller's bundle, replacing any values under those keys, then
 * logs the event.
 */
package com.syretro.nebula.librarybase.utils.athena

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.LanguageUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils
import com.syretro.nebula.librarybase.utils.WifiUtils

object FireBaseBuryPointUtil {
    private val mUserInfoSpi: IUserInfoSpi? = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    }

    fun sendFireBaseBuryPoint(bundle: Bundle?, eventName: String) {
        if (null == mFirebaseAnalytics) {
            return
        }

        CommonApplication.mScope
        if ( mUserInfoSpi?.isUserLogin() == true) {//当前是否已登录账号，如果是，则需要写入talent账号id存埋点数据中。
            bundle?.putString("account_id", mUserInfoSpi?.getUserId().toString())
        }
        val app = CommonApplication.application
        // Mobile data gives "2", and any other result of isMobile gives "1".
        val eventNetwork = if (WifiUtils.isMobile(app)) (2).toString() else (1).toString()
        bundle?.putString("language", LanguageUtil.getPhoneLanguage())
        bundle?.putString("os_ver", "${Build.VERSION.SDK_INT}")
        // A null GAID is stored as an empty string, so the key is still written.
        bundle?.putString("GAID", PhoneUtils.getGaid() ?: "")
        bundle?.putString("country", LanguageUtil.countryCode)
        bundle?.putString("app_ver", AppUtils.getAppVersionName(app))
        bundle?.putString("brand", Build.BRAND)
        bundle?.putString("phone_model", Build.MODEL)
        bundle?.putString("event_network", eventNetwork)
        LogUtil.i(message = "fireBaseSendAthenaData:$eventName, bundle: ${bundle?.toString()}")
        // A null bundle skips every put above, but the event is still logged with no parameters.
        mFirebaseAnalytics?.logEvent(eventName, bundle)
    }
}
