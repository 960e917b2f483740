package com.syretro.nebula.librarybase.net

import android.content.Context

import com.google.gson.Gson
import com.syretro.nebula.librarybase.utils.LogUtil

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitFactory {

    private val TAG: String = "RetrofitFactory"

    /**
     * Keyed by host and path, so each host and path pair gets its own instance.
     */
    private val mRetrofitMap: HashMap<String, Retrofit> = java.util.HashMap()
    /**
     * One permit serialises the check-and-build so each host is built once.
     */
    private val mSemaphore = Semaphore(1)

    /**
     * Read once at object initialization; later initHttpBaseUrl calls do not change it.
     */
    private var mHost: String = URLConstants.getHttpBaseUrl()
    private val mPath: String = "/sybenex/"

    suspend fun getRetrofit(context: Context, host: String?, path: String?): Retrofit {
        mSemaphore.acquire()
        // Released in finally: a failed build (e.g. no package info) must not keep the lock.
        try {
        val realHost = host ?: mHost
        val realPath = path ?: mPath
        val mapKey = "$realHost|$realPath"
        LogUtil.d("$TAG,getRetrofit lock")
        if (!mRetrofitMap.containsKey(mapKey)) {
            val ggsLbUrl = GSLBUtil.getUrl(context, realHost)
            // A host given with its scheme (the gateway setting, e.g. "http://127.0.0.1:8080")
            // keeps it; a bare host gets https.
            val baseUrl = if (ggsLbUrl.contains("://")) "$ggsLbUrl$realPath" else "https://$ggsLbUrl$realPath"
            LogUtil.d("$TAG,baseUrl:$baseUrl")
            val builder = Retrofit.Builder()
                .client(getOkHttpClient())
                //增加返回值为Gson的支持
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .baseUrl(baseUrl)
            mRetrofitMap[mapKey] = builder.build()
        }
        LogUtil.d("$TAG,getRetrofit unlock")
        // Entries are never removed, so the lookup finds the one stored above.
        return mRetrofitMap[mapKey]!!
        } finally {
            mSemaphore.release()
        }
    }

    private fun getOkHttpClient(): OkHttpClient {
        // callTimeout caps the whole call at 20 s, including connect, read and write.
        val timeout = 20L
        val builder: OkHttpClient.Builder = OkHttpClient.Builder()
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
        builder.callTimeout(timeout, TimeUnit.SECONDS)
        builder.readTimeout(timeout, TimeUnit.SECONDS)
        builder.writeTimeout(timeout, TimeUnit.SECONDS)
        //设置自定义拦截器
        builder.addInterceptor(ChangeBaseUrlInterceptor())
        builder.addInterceptor(HeadInterceptor())
        //添加日志拦截器
        builder.addInterceptor(LoggingInterceptor())
        // 设置连接池
        builder.connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
        return builder.build()
    }
}
