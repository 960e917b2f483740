/*
 * OkHttp interceptor that stamps each outgoing request with a fixed set of headers. These are a
 * JSON content type, the app version read once at construction, a fresh UUID transaction id, the
 * device GAID, brand and model, a bearer token and a formatted timestamp. The token and version
 * never change for an instance, so a new token needs a new interceptor.
 */
package com.transsion.iot.communication.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.icu.text.SimpleDateFormat;
import android.os.Build;

import com.transsion.core.deviceinfo.DeviceInfo;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import oneid.Intrinsics;

public final class HeadInterceptor implements Interceptor {
    public final String token;
    public final String versionName;
    public final SimpleDateFormat format;

    public HeadInterceptor(Context context, String token) throws PackageManager.NameNotFoundException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Throws NameNotFoundException out of the constructor if looking up the app's own package
        // fails.
        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        versionName = packageInfo.versionName;
    }

    @NotNull
    @Override
    public final Response intercept(@NotNull Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String gaid = "";
        try {
            gaid = DeviceInfo.getGAId();
        } catch (Exception e) {
            // 获取不到GAID时上报空值
        }
        String date;
        // OkHttp may run interceptors on several threads at once, and this one shared formatter is
        // not thread-safe, so its use is serialized.
        synchronized (format) {
            date = format.format(new Date());
        }
        // header() replaces any value the caller already set under the same name.
        Request build = builder.header("Content-Type", "application/json")
                .header("eDevId", "1000")
                .header("transId", UUID.randomUUID().toString())
                .header("appVersion", versionName)
                .header("appName", "SYBENEX")
                .header("gaid", gaid != null ? gaid : "")
                .header("brand", Build.BRAND)
                .header("deviceModel", Build.MODEL)
                .header("Authorization", "Bearer " + token)
                .header("Date", date)
                .build();
        return chain.proceed(build);
    }
}
