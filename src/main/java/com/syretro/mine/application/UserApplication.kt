/*
 * Registers as an IApplicationSpi so the host can start this module, and sets up user login and
 * the update SDK. init registers activity callbacks at once, then launches the rest on an IO
 * coroutine and returns before that work finishes. The coroutine sets up the login helper, update
 * request settings and language, analytics, OneId with a GSLB callback, a check for the dialog
 * widget library, and an init event. onCreate runs the shared application setup first, then init
 * with isTestEnv false.
 */
package com.syretro.mine.application

import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.util.Log
import com.cloud.tupdate.GslbInitCallback
import com.cloud.tupdate.TUpdate
import com.cloud.tupdate.net.network.HttpRequestor
import com.cloud.tupdate.net.sign.HttpSigner
import com.cloud.tupdate.net.utils.LogUtil as UpdateLogUtil
import com.cloud.tupdate.utils.AdLogUtil
import com.cloud.tupdate.utils.AthenaUtil
import com.cloud.tupdate.utils.CommonUtils
import com.cloud.tupdate.utils.DialogHelperUtil
import com.google.auto.service.AutoService
import com.syretro.mine.helper.PalmIdHelper
import com.syretro.mine.util.ActivityManagerUtil
import com.syretro.mine.util.AppActivityLifecycleCallbacks
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.transsion.athena.config.data.model.ehanat
import com.transsion.athena.taaneh.aethna
import com.transsion.ga.AthenaAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import oneid.OneIdUtils
import java.util.Locale

@AutoService(IApplicationSpi::class)
class UserApplication : Application(), IApplicationSpi {

    override fun init(application: Application, isTestEnv: Boolean) {
        LogUtil.i("UserApplication  init : " + Thread.currentThread())
        ActivityManagerUtil.mGdprStartFlag = true
        application.registerActivityLifecycleCallbacks(AppActivityLifecycleCallbacks())
        // Nothing waits on this job, so code running after init cannot rely on any of these steps
        // having completed.
        CoroutineScope(Dispatchers.IO).launch {
            PalmIdHelper.init(application, isTestEnv)
            val mApplication = application
            TUpdate.get.mApplication = mApplication
            try {
                // Test mode is forced off here whatever isTestEnv is; isTestEnv reaches only
                // PalmIdHelper.
                val h = HttpRequestor.getInstance()
                if (h != null) {
                    h.ifTestMode = false
                    HttpSigner.isTest = false
                }
                val instance = HttpRequestor.getInstance()
                if (instance != null) {
                    // The language is derived once. If CommonUtils.language is already set it is
                    // reused; otherwise the first default locale supplies it, so en_US yields en,
                    // and a null locale yields an empty string.
                    if (CommonUtils.language.isEmpty()) {
                        if (CommonUtils.locale == null) {
                            try {
                                // get(0) can throw on an empty list; the fallback then uses
                                // Locale.getDefault.
                                CommonUtils.locale = LocaleList.getDefault().get(0)
                            } catch (e: Exception) {
                                CommonUtils.locale = Locale.getDefault()
                                AdLogUtil.Log().e(Log.getStackTraceString(e))
                            }
                        }
                        val locale: Locale? = CommonUtils.locale
                        val language = locale?.language
                        CommonUtils.language = language ?: ""
                    }
                    instance.language = CommonUtils.language
                }
                UpdateLogUtil.isLoggable = false
            } catch (e: Exception) {
                UpdateLogUtil.e(e)
            }
            AthenaAnalytics.init(mApplication, "upgradeSdk", 7936, false)
            // Athena SDK 内部配置
            ehanat.q = "online"
            ehanat.p = false
            if (AthenaAnalytics.f == 0) {
                if (AthenaAnalytics.c == null) {
                    aethna.a("Init method not called.")
                } else {
                    AthenaAnalytics.c.e()?.a(AthenaAnalytics.athena())
                }
            }
            try {
                val context = application
                val urls = arrayOf("https://app-manage-api.update.example/common/app-management/v1/consumer-not-login/versioncontent/query/get")

                // The first URL goes to the GSLB callback, which is passed to OneIdUtils.init
                // alongside the full list.
                val onGetUrlFromGSLBComplete = GslbInitCallback(urls.first())
                OneIdUtils.init(context, urls, onGetUrlFromGSLBComplete)
            } catch (e: Exception) {
                UpdateLogUtil.e(e)
            }
            try {
                // 检查 PromptDialog 所在的库是否存在
                Class.forName("com.transsion.widgetslib.dialog.PromptDialog")
                DialogHelperUtil.isWidgetslibExist = true
                AdLogUtil.Log().e("${DialogHelperUtil.isWidgetslibExist}isWidgetslibExist：")
            } catch (e: Throwable) {
                AdLogUtil.Log().e("${Log.getStackTraceString(e)}ALL：")
            }
            AdLogUtil.Log().log(Log.INFO, "update", "update SDK Version is 1.3.3")

            // Reports status 1 after the steps above, whether or not any of the caught steps
            // failed.
            val bundle = Bundle().apply {
                putInt("upgrade_sdk_init_status", 1)
            }
            AthenaUtil.trackInNewThread { AthenaUtil.track("upgrade_sdk_init", bundle) }
        }
    }

    override fun destroy() {
        LogUtil.i("MineApplication  onTerminate")
        // destroy only releases PalmIdHelper; the update SDK, analytics and the init coroutine are
        // not torn down here.
        PalmIdHelper.release()
    }

    override fun onConfigurationChanged(application: Application, newConfig: Configuration) {

    }

    override fun onCreate() {
        super.onCreate()
        // init runs after the shared application setup, so that setup is already in place when
        // init starts.
        CommonApplication.initApplication(this)
        init(this, false)
    }
}
