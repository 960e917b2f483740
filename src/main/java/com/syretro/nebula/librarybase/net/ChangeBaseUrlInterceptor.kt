/*
 * Redirects a request to another base address when it carries a domain header, and otherwise
 * passes it through unchanged.
 */
package com.syretro.nebula.librarybase.net

import com.syretro.nebula.librarybase.utils.LogUtil

import java.io.IOException

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * desc Nebula网络请求BaseUrl拦截器
 */
class ChangeBaseUrlInterceptor : okhttp3.Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldHttpUrl = request.url
        val requestBuilder = request.newBuilder()
        val headerValues = request.headers("domain")
        LogUtil.d("ChangeBaseUrlInterceptor headerValues:$headerValues")
        // Only the first domain value is read. For palm, the palm base URL is parsed; any other
        // value reuses the request's own URL, so only the header and the first path segment are
        // removed.
        if (headerValues.isNotEmpty()) {
            //需要匹配的host
            requestBuilder.removeHeader("domain")
            var domainUrlStr = headerValues[0]
            val baseUrl = when (domainUrlStr) {
                "palm" -> URLConstants.getPalmBaseUrl().toHttpUrlOrNull()
                else -> {
                    oldHttpUrl}
            }
            // If the palm URL fails to parse, baseUrl is null and the original request goes out
            // below with its header still attached.
            if (baseUrl != null) {
                // Only scheme, host and port come from baseUrl, for example path /x/api/y becomes
                // /api/y.
                val newHttpUrl = oldHttpUrl
                        .newBuilder()
                        .scheme(baseUrl.scheme)
                        .host(baseUrl.host)
                        .port(baseUrl.port)
                        .removePathSegment(0)
                        .build()
                LogUtil.d("ChangeBaseUrlInterceptor oldHttpUrl:$oldHttpUrl")
                LogUtil.d("ChangeBaseUrlInterceptor newHttpUrl:$newHttpUrl")
                return chain.proceed(requestBuilder.url(newHttpUrl).build())
            }
        }
        return chain.proceed(request)
    }
}
