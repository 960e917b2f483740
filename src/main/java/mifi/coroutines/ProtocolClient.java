/*
 * Sends JSON posts to the device's local HTTP API through one shared OkHttp client and hands each
 * result to a CallbackHandler, which reports back through listener. The client, its logging
 * interceptor and the default URL are static and built once when the class loads, with 10-second
 * connect and read timeouts.
 */
package mifi.coroutines;

import java.util.concurrent.TimeUnit;

import mifi.request.ProtocolRequestListener;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ProtocolClient {
    public static final HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new LogcatLogger());
    public static final OkHttpClient httpClient;
    public static final String baseUrl;
    /**
     * Set by the caller before posting; if it is null, results only change MbbDeviceInfo state and
     * no one is told.
     */
    public ProtocolRequestListener listener;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        httpClient = builder.connectTimeout(10L, unit).readTimeout(10L, unit).addNetworkInterceptor(loggingInterceptor).build();
        baseUrl = "http://192.168.188.1:80/action/translinkapi";
    }

    public final void postJson(String json, Object tag) {
        // The level is set on the static interceptor, so it applies to every call made through
        // httpClient, not just this one.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        LogUtil2.log("localConnectProtocol", "protocolV1OkHttpClientPost   length=" + json.length());
        // The setting nebula.mifi.url (a system property) takes the device's address when set.
        Request request = new Request.Builder()
                .url(System.getProperty("nebula.mifi.url", baseUrl))
                .addHeader("Content-Type", "application/json")
                .addHeader("protocol-version", "urn:mbb_local_v1:device:devices-model:v001")
                .addHeader("application-id", "1234567890123546")
                .addHeader("device-mode", "TR118")
                .addHeader("Content-Length", "" + json.length())
                .post(body)
                .tag(tag)
                .build();
        // Variant 0 makes the handler treat this client as its target.
        CallbackHandler callbackHandler = new CallbackHandler(this, 0);
        httpClient.newCall(request).enqueue(callbackHandler);
    }
}
