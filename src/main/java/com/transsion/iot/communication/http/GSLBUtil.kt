/*
 * Looks up a server domain through GslbSdk within a five-second limit. A lazily started IO
 * coroutine starts the SDK init and then waits; either init callback cancels that coroutine, so
 * join returns as soon as the SDK answers. The callbacks write the shared domain and read the
 * shared job, and the caller gets whatever domain holds once join returns.
 */
package com.transsion.iot.communication.http

import android.content.Context
import android.text.TextUtils
import android.util.Log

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
     * Suspends up to 5 seconds. On init success the domain comes from GslbSdk; otherwise
     * defaultDomain is returned.
     */
    suspend fun getUrl(context: Context, defaultDomain: String): String {
        var job: Job? = null
        var domain = defaultDomain
        // Waits for the GSLB init callback, at most 5 seconds
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            GslbSdk.init(
                context,
                arrayOf(defaultDomain),
                object : GslbSdk.InitListener {
                    override fun onInitSuccess(map: MutableMap<String, String>?) {
                        Log.i("GSLBUtil", "onInitSuccess map:$map")
                        domain = GslbSdk.getDomain(defaultDomain, true)
                        Log.i("GSLBUtil", "domain:$domain")
                        job?.cancel()
                    }

                    override fun onInitFail() {
                        Log.w("GSLBUtil", "onInitFail")
                        job?.cancel()
                    }
                })

            // This delay is the timeout; a callback's cancel cuts it short.
            delay(5000)
            Log.i("GSLBUtil", "getUrl time out")
        }.also {
            // Assigned before join starts the lazy coroutine, so job is already set when init can
            // call back.
            job = it
        }.join()

        // Falls back only when both the resolved domain and the GAID are empty.
        if (TextUtils.isEmpty(domain) && TextUtils.isEmpty(DeviceInfo.getGAId())){
            Log.i("GSLBUtil", "gaid is empty,so use default domain:$defaultDomain")
            domain = defaultDomain
        }
        Log.i("GSLBUtil", "getUrl domain :$domain")
        return domain
    }
}
