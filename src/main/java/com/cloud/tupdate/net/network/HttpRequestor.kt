/*
 * Builds and sends signed JSON POST requests through a shared instance. postJSON appends params to
 * the URL as a query string and serializes the body with Gson. It signs URL plus body with
 * HttpSigner, then merges the caller's headers with common headers taken from the fields. It runs
 * the request through RequestExecutor and relays the outcome to the caller's callback. setAppInfo
 * must run before postJSON for the app name, version and version code headers to be sent.
 */
package com.cloud.tupdate.net.network

import android.text.TextUtils
import com.cloud.tupdate.net.sign.HttpSigner
import com.cloud.tupdate.net.utils.CollectionUtil
import com.cloud.tupdate.net.utils.LogUtil
import com.cloud.tupdate.utils.AdLogUtil
import com.google.gson.Gson
import com.transsion.http.impl.StringCallback
import com.transsion.http.request.HttpMethod
import com.transsion.http.request.HttpRequest
import com.transsion.http.request.HttpRequestBuilder
import com.transsion.http.request.MediaType
import app.palm.auth.RequestExecutor

/**
 * @desc: network util
 */
class HttpRequestor {
    var appName: String? = ""
    var language: String = ""
    /**
     * This is a val initialised to "" and not assigned anywhere here, so the country header below
     * is only added if the value is non-empty.
     */
    val country: String = ""
    var appVersion = ""
    var versionCode: Int = 0
    val UNKNOWN_ERROR_CODE = 10000
    val ifCommonHeader = true
    /**
     * Copied into the static HttpSigner.isTest on every postJSON call.
     */
    var ifTestMode = true

    /**
     * post request
     */
    fun postJSON(
        url: String,
        header: Map<String, String>?,
        params: Map<*, *>?, requestBody: Any?,
        callback: StringCallback
    ) {
        // The original url is kept unchanged. A retry then rebuilds the query from params instead
        // of appending it twice.
        var newUrl = url
        val country = this.country
        try {
            if (!TextUtils.isEmpty(url) && params != null && params.isNotEmpty()) {
                AdLogUtil.Log()
                    .log(4, "update", "params -> $params")
                // Values are not URL-encoded. For example, url "/cfg" with params {a=1, b=2}
                // becomes "/cfg?a=1&b=2".
                newUrl = url + "?" + CollectionUtil.getUrlParamsByMap(params)
            }
            // Gson serializes a null requestBody as the text "null", and that text is what gets
            // signed and sent.
            val requestContent = Gson().toJson(requestBody)
            //sign
            HttpSigner.isTest = ifTestMode
            // The signature covers the final URL including its query plus the exact body string,
            // so neither may change after this point.
            val sign = HttpSigner.doSign(newUrl, requestContent)
            val headers: MutableMap<String, String?> = LinkedHashMap()
            // Caller headers are written after the signature, so a caller key "x-tr-signature"
            // would replace it. The LinkedHashMap keeps insertion order.
            headers["x-tr-signature"] = sign
            if (header != null && header.isNotEmpty()) {
                AdLogUtil.Log()
                    .log(4, "update", "header -> $header")
                for ((key, value) in header) {
                    headers[key] = value
                }
            }
            // ifCommonHeader is a val set to true, so this block always runs. Its keys overwrite
            // caller headers with the same name.
            if (ifCommonHeader) {
                headers[TIME_ZONE] = CollectionUtil.getTimeZone()
                if (!TextUtils.isEmpty(appName)) {
                    AdLogUtil.Log().log(4, "update",
                        "header -> appName = $appName")
                    headers[APP_NAME] = appName
                }
                if (!TextUtils.isEmpty(appVersion)) {
                    AdLogUtil.Log().log(4, "update",
                        "header -> appVersion = $appVersion")
                    headers[APP_VERSION] = appVersion
                }
                // A versionCode of 0 or less is treated as unset and omitted.
                if (versionCode>0) {
                    AdLogUtil.Log().log(4, "update",
                        "header -> versionCode = $versionCode")
                    headers[VERSION_CODE] = "$versionCode"
                }
                if (!TextUtils.isEmpty(language)) {
                    AdLogUtil.Log().log(4, "update",
                        "header -> language = $language")
                    headers[LANGUAGE] = language
                }
                if (!TextUtils.isEmpty(country)) {
                    AdLogUtil.Log().log(4, "update",
                        "header -> country = $country")
                    headers[COUNTRY] = country
                }

            }
            val request = HttpRequest(HttpRequestBuilder().apply {
                this.url = newUrl; method = HttpMethod.POST; this.headers = headers; body = requestContent
                // Connect and read timeouts are 15000 ms each.
                connectTimeout = 15000; readTimeout = 15000; mediaType = MediaType.JSON; retryEnabled = true
            })
            RequestExecutor(request).execute(object : StringCallback() {
                override fun onFailure(errorCode: Int, error: String?, exception: Throwable?) {
                     // The retry re-enters postJSON with the original arguments, so the request is
                     // rebuilt and signed again. Otherwise the failure goes straight to the
                     // caller.
                     if(HttpSigner.needRetryForTimeIssue(errorCode,error) && !url.isBlank()){
                         postJSON(url, header, params, requestBody, callback)
                     }else {
                         callback.onFailure(errorCode, error, exception)
                     }
                }

                override fun onSuccess(errorCode: Int, response: String?) {
                    callback.onSuccess(errorCode, response)
                }

            })
        } catch (e: Throwable) {
            // Any Throwable raised while building or submitting the request is reported as code
            // 10000 with an empty message.
            LogUtil.e(e)
            callback.onFailure(UNKNOWN_ERROR_CODE, "", e)
        }
    }


    /**
     * The language field is not set here and must be assigned separately.
     */
    fun setAppInfo(versionCode: Int, appName: String?
                   , appVersion: String) {
        this.appName = appName
        this.appVersion = appVersion
        this.versionCode = versionCode
    }

    /**
     * The holder creates the instance on first access, and the JVM's class initialization makes
     * that creation happen only once.
     */
    object HttpRequestorHolder {
        val sInstance = HttpRequestor()
    }

    companion object {
        const val TIME_ZONE: String = "Accept-Timezone"
        const val LANGUAGE: String = "Accept-Language"
        const val COUNTRY: String = "Accept-Country"
        const val APP_NAME: String = "appName"
        const val APP_VERSION: String = "appVersion"
        const val VERSION_CODE: String = "versionCode"

        @JvmStatic
        fun getInstance(): HttpRequestor? = HttpRequestorHolder.sInstance
    }
}
