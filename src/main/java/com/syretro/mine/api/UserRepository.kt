/*
 * Wraps a remote user service in suspend calls that record agreement consent, look up the system
 * language, fetch agreement links and check for app updates. One UserService is built lazily,
 * under a mutex, from the first IRetrofitClientSpi that ServiceLoaderExt finds, and every call
 * goes through getUserService. Each request runs inside HttpRequest with a success callback and an
 * error callback. The link and version calls store the success result in a local variable and
 * return it after the IO block, so they return null when the success callback did not run.
 */
package com.syretro.mine.api

import com.syretro.mine.bean.AppUpdateCheckBean
import com.syretro.mine.bean.PrivacyLinkBean
import com.syretro.mine.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.utils.LanguageUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import com.syretro.nebula.librarybase.net.getRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object UserRepository {
    private var mClient: UserService? = null
    private val mMutex = Mutex()

    suspend fun getUserService(): UserService {
        // The lock lets concurrent first callers see a single creation, so only one service
        // instance is built.
        mMutex.withLock {
            if (null == mClient) {
                mClient = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                    ?.getRetrofit()?.create(UserService::class.java)
            }
        }
        // If no SPI implementation or Retrofit is found, mClient stays null and the !! throws
        // NullPointerException to the caller.
        return mClient!!
    }
    /**
     * Formats timestamps as year-month-day and 24-hour time, using US locale digits.
     */
    val mFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    /**
     * 同意协议
     *
     */
    @JvmStatic
    suspend fun agreeAgreement() {
        // The language code comes from the default locale, for example "en", and is read before
        // the request is built.
        val language = Locale.getDefault().language
        val time = mFormat.format(System.currentTimeMillis())
        LogUtil.i("UserRepository# agreeAgreement:time:$time")
        HttpRequest({
            val jsonObject = JSONObject()
            jsonObject.put("language", language)
            jsonObject.put("time", time)

            // The consent body is the JSON object above, sent as UTF-8 JSON.
            val requestBody = jsonObject.toString().toRequestBody(
                "application/json;charset=UTF-8".toMediaTypeOrNull()
            )
            getUserService().agreeAgreement(requestBody)
        }, { result ->
            LogUtil.d("UserRepository agreeAgreement success:$result")
        }, { errInfo ->
            LogUtil.e("UserRepository agreeAgreement error:$errInfo")
        })
    }


    /**
     * The phone language from LanguageUtil is the only argument, and the return type is whatever
     * UserService declares.
     */
    suspend fun getSystemLanguage() = getUserService().getSystemLanguage(LanguageUtil.getPhoneLanguage())


    suspend fun getAgreementLink(): PrivacyLinkBean? {
        val language = Locale.getDefault().language
        LogUtil.d("UserRepository getAgreementLink language is $language")
        var ret: PrivacyLinkBean? = null
        withContext(Dispatchers.IO) {
            HttpRequest({
                getUserService().getAgreementLinks(language)
            }, { result ->
                LogUtil.d("UserRepository getAgreementLink success:${result}")
                ret = result
            }, { errInfo ->
                LogUtil.e("UserRepository getAgreementLink error:$errInfo")
            })
        }
        return ret
    }

    /**
     * 检查app更新,返回更新链接
     *
     * @param type app种类
     * @return  AppUpdateCheckBean
     */
    suspend fun checkAppVersion(type: Int): AppUpdateCheckBean? {
        var checkAppVersionBean: AppUpdateCheckBean? = null //返回结果的变量
        val mainJob: Job? = null
        withContext(Dispatchers.IO) {
            HttpRequest({
                // A TreeMap keeps the keys sorted, so getRequestBody receives "language" before
                // "type".
                val params = TreeMap<String, String>()
                params["type"] = type.toString()
                params["language"] = LanguageUtil.getLocalLanguage2Remote()
                getUserService().checkAppVersion(params.getRequestBody(false))
            }, { result ->
                LogUtil.d("UserRepository getSystemLanguage success")
                checkAppVersionBean = result
                mainJob?.cancel()
            }, { errInfo ->
                checkAppVersionBean = null
                LogUtil.e("UserRepository getSystemLanguage failed : ${errInfo.errMsg}")
                mainJob?.cancel()
            })
        }
        // The result logged here is null when the request failed or no success callback ran.
        LogUtil.i("UserRepository getSystemLanguage result : $checkAppVersionBean")

        return checkAppVersionBean
    }

}
