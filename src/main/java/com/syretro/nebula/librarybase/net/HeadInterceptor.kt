/*
 * OkHttp interceptor that rebuilds each outgoing request with fixed app headers, a new transaction
 * id, device details, an optional bearer token and the request date. The version name and both
 * IUserInfoSpi lookups run once per interceptor instance, while the token and open id are read on
 * each request. Device strings pass through sanitizeInput, so header values hold only printable
 * ASCII. If building throws, the error is logged and the request from the chain goes on unchanged.
 */
package com.syretro.nebula.librarybase.net

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build

import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.AppUtils
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PhoneUtils

import java.util.UUID

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 *自定义请求头
 */
class HeadInterceptor : Interceptor {
    private val application: Application = CommonApplication.getApplication()
    private val versionName: String = AppUtils.getAppVersionName(application)
    private val loadFirstClass: IUserInfoSpi? = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)
    private val userInfoSpi: IUserInfoSpi? = ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)

    @SuppressLint("SimpleDateFormat")
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        val token = loadFirstClass?.getToken()
        // Only whether the token is empty is logged, never its value.
        LogUtil.i("intercept token:${if (token.isNullOrEmpty()) "empty" else "***"}")
        try {
            // The GAID is computed once because both the gaid header and Referer use it.
            val gaid = sanitizeInput(PhoneUtils.getGaid())
            // header() replaces any header of the same name set by the caller. Authorization is
            // added only for a non-null token, so an empty token still gives "Bearer ". Referer
            // joins GAID, VAID and open id with colons. For example, it becomes "g:v:" when the
            // open id is null, because sanitizeInput turns null into "".
            request = request.newBuilder()
                .header("Content-Type", "application/json")
                .header("eDevId", "1000")
                .header("transId", UUID.randomUUID().toString())
                .header("appVersion", versionName)
                .header("appName", "SYBENEX")
                .header("gaid", gaid)
                .header("brand", sanitizeInput(Build.BRAND))
                .header("deviceModel", sanitizeInput(Build.MODEL))
                .apply { if (token != null) header("Authorization", "Bearer $token") }
                .header("Date", getData())
                .header("User-Agent", "sybenex $versionName")
                .header(
                    "Referer",
                    "$gaid:${sanitizeInput(getVaid())}:${
                        sanitizeInput(userInfoSpi?.getOpenId())
                    }"
                )
                .build()
        } catch (e: Exception) {
            LogUtil.e("intercept error:$e")
        }
        return chain.proceed(request)
    }
}
