/*
 * Builds one shared OkHttpClient lazily, with 30-second connect and read timeouts and a
 * HeaderInterceptor bound to the holder. Double-checked locking on the volatile instance lets only
 * one thread build it, and other threads see it only once it is complete.
 */
package account.network;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

final public class HttpClientHolder {
    public static volatile HttpClientHolder instance;
    public OkHttpClient okHttpClient;
    public Context appContext;

    public static OkHttpClient getClient(Context appContext) {
        if (instance == null) {
            synchronized (HttpClientHolder.class) {
                if (instance == null) {
                    HttpClientHolder holder = new HttpClientHolder();
                    holder.appContext = appContext.getApplicationContext();
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS);
                    builder.addInterceptor(new HeaderInterceptor(holder));

                    holder.okHttpClient = builder.build();
                    // Publish only once fully built
                    instance = holder;
                }
            }
        }
        // Runs on every call, so the interceptor uses the application context of the latest
        // caller.
        instance.appContext = appContext.getApplicationContext();
        return instance.okHttpClient;
    }
}
