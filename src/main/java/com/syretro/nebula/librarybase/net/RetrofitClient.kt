/*
 * Chooses the test or production environment, sets both base hosts for it, and prebuilds the
 * default Retrofit instance; getRetrofit calls go to the factory's cache, which holds one instance
 * per host and path.
 */
package com.syretro.nebula.librarybase.net

import android.app.Application

import com.google.auto.service.AutoService
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.constant.ConstantsCommon
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.LogUtil

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import retrofit2.Retrofit

@AutoService(IRetrofitClientSpi::class)
class RetrofitClient : IRetrofitClientSpi {

    private val TAG: String = "RetrofitClient"

    private val mApplication: Application

    private var mIsTestEnv = false

    init {
        mApplication = CommonApplication.getApplication()
    }

    /**
     * A stored 1 or 2 outranks the argument; with nothing stored the default 0 applies, so
     * initRetrofit(true) selects test.
     */
    override fun initRetrofit(isTestEnv: Boolean) {
        // 存储的环境配置：1 使用测试环境，2 使用正式环境，其他沿用传入值
        mIsTestEnv = when (DataStoreUtil.output(mApplication, ConstantsCommon.PALM_SERVICE, 0)) {
            1 -> true
            2 -> false
            else -> isTestEnv
        }
        URLConstants.initPalmBaseUrl(mIsTestEnv)
        // The factory reads the gateway host only once, on its first use, so setting it here
        // before the launch below makes the default instance use this environment.
        URLConstants.initHttpBaseUrl(mIsTestEnv)
        GlobalScope.launch {
            val retrofit = getRetrofit()
            LogUtil.d("$TAG,initRetrofit complete isTestEnv:$mIsTestEnv")
        }
    }

    override suspend fun getRetrofit(): Retrofit {
        return getRetrofit(null, null)
    }

    override suspend fun getRetrofit(host: String?, path: String?): Retrofit {
        return RetrofitFactory.getRetrofit(mApplication, host, path)
    }
}
