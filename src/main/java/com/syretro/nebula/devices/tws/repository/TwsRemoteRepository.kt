/*
 * Fetches TWS earbud UI resources, dialog backgrounds and configuration, cloud function settings
 * and usage instructions from a remote service, and reports OTA upgrade results. Every call first
 * goes through getTwsService, which builds a single TwsService from the first IRetrofitClientSpi
 * that ServiceLoaderExt finds, under a mutex. The request is then passed to HttpRequest along with
 * a success callback and an error callback. Most methods copy the success value into a local
 * variable and return it, so that variable stays null or empty unless the success callback set it;
 * the instruction method reports through a callback instead.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.api.TwsService
import com.syretro.nebula.devices.tws.bean.TwsDialogBean
import com.syretro.nebula.devices.tws.bean.TwsRemoteFunBean
import com.syretro.nebula.devices.tws.bean.TwsUiResBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.common.IRetrofitClientSpi
import com.syretro.nebula.librarybase.net.HttpRequest
import com.syretro.nebula.librarybase.utils.LanguageUtil
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object TwsRemoteRepository {

    /**
     * Serializes the null check and creation in getTwsService so concurrent coroutines do not each
     * create their own service.
     */
    val mMutex = Mutex()
    /**
     * Lazily filled by getTwsService and reused by every later request.
     */
    var mClient: TwsService? = null

    /**
     * If no IRetrofitClientSpi is found or getRetrofit returns null, mClient stays null and the
     * non-null assertion below throws a NullPointerException to the caller.
     */
    private suspend fun getTwsService(): TwsService {
        mMutex.withLock {
            val service = mClient
            if (service == null) {
                val instance = ServiceLoaderExt.loadFirstClass(IRetrofitClientSpi::class.java)
                mClient = instance?.getRetrofit()?.create(TwsService::class.java)
            }
        }
        return mClient!!
    }

    /**
     * 获取TWS耳机UI资源
     */
    suspend fun getTwsDeviceUiRes(pid: String, dataVersion: Int): TwsUiResBean? {
        var uiResBean: TwsUiResBean? = null
        // The first lambda makes the network call, the second receives its result, and the third
        // receives the failure.
        HttpRequest({
            getTwsService().getTwsDeviceUiRes(pid, dataVersion)
        }, {
            LogUtil.d("TwsRemoteRepository,getTwsDeviceUiRes :$it")
            uiResBean = it
        }, {
            LogUtil.d("TwsRemoteRepository getTwsDeviceUiRes  error:${it.errMsg}")
        })
        // Returns null when the error callback ran or when the service returned null.
        return uiResBean
    }

    /**
     * 获取TWS耳机弹框背景 UI资源
     */
    suspend fun getTwsDialogBg(productCode: String): MutableList<String> {
        val bgUriList = mutableListOf<String>()
        HttpRequest({
            getTwsService().getTwsDialogBg(productCode)
        }, { result ->
            LogUtil.d("TwsRemoteRepository getTwsDialogConfig success:$result")
            // A null result, pictures or background field leaves the list empty, the same as an
            // error.
            result?.pictures?.background?.let { data ->
                bgUriList.addAll(data)
            }
        }, {
            LogUtil.e("TwsRemoteRepository getTwsDialogConfig error:$it")
        })
        return bgUriList
    }

    /**
     * 获取TWS耳机弹框配置
     */
    suspend fun getTwsDialogConfig(
        obrevoVersion: String,
        audiolinkVersion: String,
        productCode: String
    ): TwsDialogBean? {
        var dialogConfigBean: TwsDialogBean? = null
        HttpRequest({
            val subObj = JSONObject().apply {
                put("obrevoVersion", obrevoVersion)
                put("audiolinkVersion", audiolinkVersion)
                put("productCode", productCode)
            }
            // Sends a flat JSON object with three string fields, e.g.
            // {"obrevoVersion":"a","audiolinkVersion":"b","productCode":"c"}.
            val requestBody = subObj.toString().toRequestBody("application/json;charset=UTF-8".toMediaTypeOrNull())
            // The body is sent as-is, with no extra wrapper around the three fields.
            getTwsService().getTwsDialogConfig(requestBody)
        }, {
            LogUtil.d("TwsRemoteRepository getTwsDialogConfig success:$it")
            dialogConfigBean = it
        }, {
            LogUtil.e("TwsRemoteRepository getTwsDialogConfig error:$it")
        })
        return dialogConfigBean
    }

    /**
     * 获取TWS耳机云端下发的功能配置
     */
    suspend fun getTwsRemoteFunConfig(
        pid: String, otaVersion: String, dataVersion: Int
    ): TwsRemoteFunBean? {
        var mTwsRemoteFunBean: TwsRemoteFunBean? = null
        HttpRequest({
            // The same pid and dataVersion pair is also used by getTwsDeviceUiRes.
            getTwsService().getFunCloudConfig(pid, otaVersion, dataVersion)
        }, {
            LogUtil.i("TwsRemoteRepository getTwsRemoteFunFlow 接收到的云端功能 最初始数据it：$it")
            mTwsRemoteFunBean = it
        }, {
            LogUtil.e("getFunCloudConfig error:$it")
        })
        return mTwsRemoteFunBean
    }

    /**
     * 获取TWS耳机使用说明
     */
    suspend fun getTwsDeviceInstruction(
        otaVersion: String?,
        pid: String,
        resultCallback: (result: String?) -> Unit
    ) {
        // The coroutineScope waits for any child coroutines started inside it before this function
        // returns.
        coroutineScope {
            HttpRequest({
                // The language is read inside the request block, so it reflects the locale at the
                // time of the call.
                val language = LanguageUtil.getLocalLanguage2Remote()
                // an empty OTA version falls back to the default "1.0.0.0"
                val version = otaVersion.takeUnless { it.isNullOrEmpty() } ?: "1.0.0.0"
                getTwsService().getTwsDeviceInstruction(pid, version, language)
            }, { result ->
                LogUtil.d("TwsRemoteRepository getTwsDeviceInstruction success:$result")
                resultCallback(result)
            }, { throwable ->
                LogUtil.e("TwsRemoteRepository getTwsDeviceInstruction error:$throwable")
                // Errors also reach the caller as null, so a failure looks the same as a
                // successful empty (null) response.
                resultCallback(null)
            })
        }
    }

    /**
     * Fire-and-forget: the result and any error are only logged, and nothing is returned to the
     * caller.
     */
    suspend fun uploadOtaUpgradeResult(pid: String?, did: String, curVer: String) {
        HttpRequest({
            getTwsService().uploadOtaUpgradeResult(pid, did, curVer)
        }, { result ->
            LogUtil.d("TwsRemoteRepository uploadOtaUpgradeResult success:$result")
        }, { throwable ->
            LogUtil.e("TwsRemoteRepository uploadOtaUpgradeResult error:$throwable")
        })
    }
}
