package com.syretro.nebula.devicemanager.data.repository

import com.syretro.nebula.devicemanager.data.api.DeviceUpgradeService
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.interfaces.family.bean.RouterVersionBean
import com.syretro.nebula.librarybase.interfaces.family.bean.UpgradeBean
import com.syretro.nebula.librarybase.net.HttpRequest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object DeviceUpgradeRepository {

    private val mMutex = Mutex()

    /**
     * 网络请求的 Retrofit 接口类
     */
    private var mClient: DeviceUpgradeService? = null

    /**
     * 获取网络请求的 Retrofit 接口类
     *
     * @return DeviceUpgradeService
     */
    private suspend fun getDeviceUpgradeService(): DeviceUpgradeService {
        // The lock makes concurrent first callers create the service only once. Mutex is not
        // reentrant, so don't call this method again while holding mMutex.
        mMutex.withLock {
            if (mClient == null) {
                ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)?.let {
                    val retrofitWrapper = it.getRetrofit()
                    mClient = retrofitWrapper?.create<DeviceUpgradeService>(DeviceUpgradeService::class.java)
                }
            }
        }
        // The !! throws if no IRetrofitClientSpi was found or it gave no Retrofit. A null client
        // is not cached, so the next call repeats the lookup.
        return mClient!!
    }

    /**
     * 获取路由器的固件版本信息
     *
     * @param mPid String? 产品ID
     * @param mPsn String? 设备序列号
     * @param curVer String? 当前版本信息
     * @param type Int? 任务类型
     * @param language String? 获取语言版本
     * @param function Function1<RouterVersionBean?, Unit>
     */
    suspend fun getDeviceVersionFromRemote(
        mPid: String?,
        mPsn: String?,
        curVer: String?,
        type: Int?,
        language: String?,
        function: (RouterVersionBean?) -> Unit
    ) {
        // Errors and an empty result both reach the callback as null, so callers cannot tell them
        // apart.
        HttpRequest(
            block = {
                getDeviceUpgradeService().getDeviceVersionFromRemote(
                    mPid,
                    mPsn, curVer, type, language
                )
            },
            successCallBack = {
                function(it)
            },
            errorCallBack = {
                function(null)
            })
    }

    /**
     * 路由器开始 OTA 升级操作
     *
     * @param mPid String? 产品ID
     * @param mPsn String? 设备序列号
     * @param type Int? 升级版本信息
     * @param successCallback Function1<UpgradeBean?, Unit> 成功回调
     * @param failCallback Function1<Any?, Unit>    失败回调
     */
    suspend fun upgradeRouter(
        mPid: String?,
        mPsn: String?,
        type: Int?,
        successCallback: (UpgradeBean?) -> Unit,
        failCallback: (Int) -> Unit,
    ) {
        // Only the error's code reaches failCallback.
        HttpRequest(
            block = {
                getDeviceUpgradeService().upgradeRouter(
                    mPid, mPsn, type
                )
            },
            successCallBack = {
                successCallback(it)
            },
            errorCallBack = {
                failCallback(it.code)
            })
    }

    /**
     * 判断路由器升级后的状态是否可用
     *
     * @param mPid String? 产品ID
     * @param mPsn String? 设备序列号
     * @param function Function1<Boolean, Unit> true:可用;false:不可用
     */
    suspend fun getRouterState(
        mPid: String?,
        mPsn: String?,
        function: (Boolean) -> Unit
    ) {
        // Any result counts as usable whatever the body holds, and any error counts as unusable.
        HttpRequest(
            block = { getDeviceUpgradeService().getRouterState(mPid, mPsn) },
            successCallBack = {
                function(true)
            },
            errorCallBack = {
                function(false)
            }
        )
    }

    /**
     * 获取路由器当前的升级进度
     *
     * @param mPid String? 产品ID
     * @param mPsn String? 设备序列号
     * @param function Function2<Boolean, Int, Unit> 请求是否成功, 升级进度
     */
    suspend fun getUpgradeResult(
        mPid: String?,
        mPsn: String?,
        function: (Boolean, Int) -> Unit
    ) {
        // A progress of 0 alone is ambiguous. It comes on error, on a null body or on a null
        // otaProgress, so check the Boolean first.
        HttpRequest(
            block = { getDeviceUpgradeService().getUpgradeResult(mPid, mPsn) },
            successCallBack = {
                function(true, it?.otaProgress ?: 0)
            },
            errorCallBack = {
                function(false, 0)
            }
        )
    }
}
