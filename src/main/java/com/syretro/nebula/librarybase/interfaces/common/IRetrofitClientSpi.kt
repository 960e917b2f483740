/*
 * Declares a Retrofit provider, set up by an environment flag, with suspend getters taking an
 * optional host and path, or neither.
 */
package com.syretro.nebula.librarybase.interfaces.common

import retrofit2.Retrofit

interface IRetrofitClientSpi {
    fun initRetrofit(isTestEnv: Boolean)
    suspend fun getRetrofit(host: String?, path: String?): Retrofit
    suspend fun getRetrofit() :Retrofit
}
