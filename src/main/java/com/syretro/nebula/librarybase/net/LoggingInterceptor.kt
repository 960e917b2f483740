/*
 * Logs each HTTP request and its response as they pass through the OkHttp interceptor chain, when
 * GlobalLogUtil.mLogOpen is set. intercept logs the method, URL, headers and body before
 * chain.proceed. It logs them again afterwards with the response body added. The helpers read
 * bodies without consuming them. The request body is copied into a scratch Buffer, and the
 * response body is fully buffered and read from a clone.
 */
package com.syretro.nebula.librarybase.net

import com.syretro.nebula.librarybase.utils.GlobalLogUtil
import com.syretro.nebula.librarybase.utils.LogUtil
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer

class LoggingInterceptor : Interceptor {

    private fun getRequestHeaders(request: Request?): String {
        if (request == null) {
            return ""
        }
        return request.headers.toString()
    }

    private fun getRequestInfo(request: Request?): String {
        if (request == null) {
            return ""
        }
        // Requests without a body yield an empty string.
        val requestBody = request.body ?: return ""
        var requestInfo = ""
        requestInfo = try {
            val buffer = Buffer()
            // writeTo serializes the body into a scratch buffer. Decoding always uses UTF-8
            // whatever the declared content type, and an IOException is logged and gives an empty
            // string.
            requestBody.writeTo(buffer)
            val charset = Charset.forName("utf-8")
            buffer.readString(charset)
        } catch (e: IOException) {
            LogUtil.e("error:" + e.message)
            ""
        }
        return requestInfo
    }

    private fun getResponseInfo(response: Response?): String {
        // Non-2xx responses are logged without a body.
        if (response == null || !response.isSuccessful) {
            return ""
        }
        val responseBody = response.body
        val contentLength = responseBody!!.contentLength()
        val source = responseBody.source()
        try {
            // Requesting Long.MAX_VALUE makes the source load the whole body into its buffer. A
            // failure is only logged, and reading continues with whatever was buffered.
            source.request(Long.MAX_VALUE)
        } catch (e: IOException) {
            LogUtil.e("error:" + e.message)
        }
        val buffer = source.buffer
        val charset = Charset.forName("utf-8")
        var responseBodyStr: String = ""
        // contentLength is -1 when unknown, so only a declared length of zero skips reading; a
        // chunked response reporting -1 is still read.
        if (contentLength != 0L) {
            // Reading a clone leaves source.buffer intact, so whoever receives the returned
            // response can still consume the whole body.
            val responseBodyBuffer = buffer.clone()
            responseBodyStr = responseBodyBuffer.readString(charset)
        }
        return responseBodyStr
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (GlobalLogUtil.mLogOpen) {
            LogUtil.d(
                java.lang.String.format(
                    "...开始请求\n请求方式:%s\n请求链接：%s\n请求头：%s\n请求参数：%s\n",
                    request.method, request.url, getRequestHeaders(request), getRequestInfo(request)
                )
            )
        }
        // 执行请求
        val response = chain.proceed(request)
        if (GlobalLogUtil.mLogOpen) {
            LogUtil.i(
                java.lang.String.format(
                    "...请求完成\n请求方式:%s\n请求链接：%s\n请求头：%s\n请求参数：%s\n请求响应%s",
                    request.method,
                    request.url,
                    getRequestHeaders(request),
                    getRequestInfo(request),
                    getResponseInfo(response)
                )
            )
        }
        return response
    }

}
