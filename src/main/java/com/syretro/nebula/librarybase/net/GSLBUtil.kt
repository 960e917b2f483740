/*
 * Resolves the domain for requests through the GSLB SDK, waiting at most five seconds for its init
 * callback. A lazy IO coroutine starts the SDK init and then a five-second delay. Either callback
 * cancels that coroutine, so join returns as soon as the SDK answers. The domain keeps the default
 * value unless init succeeds.
 */
package com.syretro.nebula.librarybase.net

import android.content.Context
import android.text.TextUtils

import com.syretro.nebula.librarybase.utils.LogUtil
import com.transsion.core.deviceinfo.DeviceInfo
import com.transsion.gslb.GslbSdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object GSLBUtil {
    /**
     *获取请求的domain
     */
    suspend fun getUrl(context: Context, defaultDomain: String): String {
        var domain = defaultDomain
        var job: Job? = null
        // LAZY start means the body runs only at join, after job has been assigned, so
        // job?.cancel() in the callbacks reaches the coroutine.
        job = CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            GslbSdk.init(context, arrayOf(defaultDomain), object : GslbSdk.InitListener {
                override fun onInitSuccess(uidMap: MutableMap<String, String>?) {
                    LogUtil.i("GSLBUtil, onInitSuccess map:$uidMap")
                    //GslbSdk.getDomain获取可用的域名
                    domain = GslbSdk.getDomain(defaultDomain, true)
                    LogUtil.i("GSLBUtil, domain:$domain")
                    job?.cancel()
                }

                override fun onInitFail() {
                    LogUtil.w("GSLBUtil, onInitFail")
                    job?.cancel()
                }
            })
            // If a callback arrives after 1.2 s, join returns at about 1.2 s. With no callback,
            // the timeout is logged after 5 s.
            delay(5000)//最多等待5秒回调，回调到达时取消等待
            LogUtil.i("GSLBUtil,getUrl time out")
        }
        job.join()

        //没有gaid时使用默认域名处理
        if (TextUtils.isEmpty(domain) && TextUtils.isEmpty(DeviceInfo.getGAId())) {
            LogUtil.i("GSLBUtil, gaid is empty,so use default domain:$defaultDomain")
            domain = defaultDomain
        }
        LogUtil.i("GSLBUtil,getUrl domain :$domain")
        return domain
    }
}
