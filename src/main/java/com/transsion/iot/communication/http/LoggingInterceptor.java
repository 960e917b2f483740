/*
 * OkHttp interceptor that writes two log entries for each call. The first, before the request goes
 * on, holds the method, URL, header names and request body length. The second repeats these and
 * adds a response length. Header values and response text are kept out of the log.
 */
package com.transsion.iot.communication.http;

import android.util.Log;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import oneid.Intrinsics;

public final class LoggingInterceptor implements Interceptor {
    /**
     * 处理请求
     */
    @NotNull
    @Override
    public final Response intercept(@NotNull Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        String method = request.method();
        HttpUrl url = request.url();
        Headers headers = request.headers();
        // Logs before proceeding. Only header names and the request body length are logged.
        Log.d("LoggingInterceptor", String.format("...\u5f00\u59cb\u8bf7\u6c42\n\u8bf7\u6c42\u65b9\u5f0f:%s\n\u8bf7\u6c42\u94fe\u63a5\uff1a%s\n\u8bf7\u6c42\u5934\uff1a%s\n\u8bf7\u6c42\u53c2\u6570\uff1a%s\n",
                method, url, headers == null ? "" : headers.names().toString(),
                request.body() == null ? "" : String.valueOf(request.body().contentLength())));
        Response response = chain.proceed(request);
        String responseBody = "";
        // Only the body length of a successful response is logged (its text can hold the admin
        // password); any other response logs 0.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            // A value of -1 means the length is unknown. Only an exact 0 skips reading the text
            // below.
            long contentLength = body.contentLength();
            BufferedSource source = body.source();
            // Loads the whole body into the source's buffer. A read failure is only printed, and
            // whatever was buffered so far is still used.
            try {
                // 把整个响应体读入缓冲区
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Buffer buffer = source.buffer();
            if (contentLength != 0) {
                // Reads from a clone so the buffered bytes stay in place and the caller can still
                // read response.body() in full.
                responseBody = buffer.clone().readString(Charset.forName("utf-8"));
            }
        }
        // The last value is the character count of the UTF-8 decoded text, not the byte count: the
        // 6 bytes of "héllo" log as 5.
        Log.i("LoggingInterceptor", String.format("...\u8bf7\u6c42\u5b8c\u6210\n\u8bf7\u6c42\u65b9\u5f0f:%s\n\u8bf7\u6c42\u94fe\u63a5\uff1a%s\n\u8bf7\u6c42\u5934\uff1a%s\n" +
                        "\u8bf7\u6c42\u53c2\u6570\uff1a%s\n" +
                        "\u8bf7\u6c42\u54cd\u5e94%s",
                request.method(), request.url(),
                request.headers() == null ? "" : request.headers().names().toString(),
                request.body() == null ? "" : String.valueOf(request.body().contentLength()),
                String.valueOf(responseBody.length())));
        return response;
    }
}
