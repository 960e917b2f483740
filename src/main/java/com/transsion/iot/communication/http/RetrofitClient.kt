/*
 * Exposes RetrofitFactory through IRetrofitClientSpi. initRetrofit sets the factory's shared host
 * and builds a default client in the background, and the getRetrofit overloads return cached
 * clients.
 */
package com.transsion.iot.communication.http

import android.content.Context
import com.google.auto.service.AutoService
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Retrofit

@AutoService(IRetrofitClientSpi::class)
class RetrofitClient : IRetrofitClientSpi {
    suspend fun getRetrofit(
        context: Context,
        token: String,
        baseHost: String?,
        basePath: String?,
    ): Retrofit = RetrofitFactory.getRetrofit(context, token, baseHost, basePath)

    override fun initRetrofit(
        context: Context,
        token: String,
        baseUrl: String,
    ) {
        RetrofitFactory.mHost = baseUrl
        // initRetrofit returns before the client exists. A later getRetrofit call with the same
        // token either reuses the cached client or, holding the factory's semaphore first, builds
        // it itself.
        GlobalScope.launch {
            getRetrofit(context, token)
        }
    }

    suspend fun getRetrofit(
        context: Context,
        token: String,
    ): Retrofit = getRetrofit(context, token, null, null)
}
