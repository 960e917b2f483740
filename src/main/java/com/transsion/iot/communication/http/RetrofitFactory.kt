package com.transsion.iot.communication.http

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.HashMap
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

internal object RetrofitFactory {
    private val mRetrofitMap: HashMap<String, Retrofit> = HashMap()

    // Serializes creation so each host, path and token get a single cached Retrofit
    private val mSemaphore = Semaphore(1)

    var mHost: String = "test-api.backend.example"

    suspend fun getRetrofit(
        context: Context,
        token: String,
        baseHost: String?,
        basePath: String?,
    ): Retrofit {
        mSemaphore.acquire()
        // Released in finally: a failed build (e.g. no package info) must not keep the lock.
        try {
        val host = baseHost ?: mHost
        val path = basePath ?: "/sybenex/appliance/"
        Log.d("RetrofitFactory", "getRetrofit lock")
        // The cache is keyed by host, path and token, so a new token gets its own client.
        val key = "$host\n$path\n$token"
        if (!mRetrofitMap.containsKey(key)) {
            val domain = GSLBUtil.getUrl(context, host)
            // A host given with its scheme (the gateway setting, e.g. "http://127.0.0.1:8080")
            // keeps it; a bare host gets https.
            val baseUrl = if (domain.contains("://")) "$domain$path" else "https://$domain$path"
            Log.d("RetrofitFactory", "baseUrl:$baseUrl")
            val builder = Retrofit.Builder()
            // Each timeout is capped at 20 s, and the pool keeps at most 8 idle connections for 15
            // s.
            val client = OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS)
                .callTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).addInterceptor(HeadInterceptor(context, token))
                .addInterceptor(LoggingInterceptor())
                .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS)).build()
            builder.client(client)
            val gson = Gson()
            val factory = GsonConverterFactory.create(gson)
            builder.addConverterFactory(factory)
            builder.baseUrl(baseUrl)
            mRetrofitMap[key] = builder.build()
        }
        Log.d("RetrofitFactory", "getRetrofit unlock")
        // The entry exists here because it was stored above, and entries are never removed.
        return mRetrofitMap[key]!!
        } finally {
            mSemaphore.release()
        }
    }
}
