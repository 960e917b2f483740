/*
 * A content provider whose connected callback loads the IoT card list on the IO dispatcher and
 * stores it in a concurrent map keyed by this application's package name. Back on the main
 * dispatcher, it hands the result to SdkInit.initAppDevices. Afterwards it registers click
 * handling through IotCardUtil.
 */
package com.transsion.iotcard.service

import android.app.Application

import com.syretro.nebula.librarybase.app.CommonApplication
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.iotcard.utils.LogUtil
import com.transsion.iotcardsdk.SdkInit
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.torbedex.iotservice.startappserversdk.AbstractStartAppContentProvider

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SybeNexStartProvider : AbstractStartAppContentProvider() {
    val TAG = "SybeNexStartProvider"

    override fun connected() {
        LogUtil.i("$TAG# connected thread name:${Thread.currentThread().name}")
        CoroutineScope(Dispatchers.Main).launch {
            // Card loading runs off the main thread. The block's last expression, the map, is what
            // run receives back on the main dispatcher.
            withContext(Dispatchers.IO) {
                val pkDeviceMap = ConcurrentHashMap<String, List<IotCardTemplateBean>>()
                val marketingCardList = IotCardUtil.getIotCardList()
                pkDeviceMap[CommonApplication.getApplication().packageName] = marketingCardList
                pkDeviceMap
            }.run {
                SdkInit.initAppDevices(CommonApplication.getApplication()) {
                    this
                }
            }
            // This runs only after initAppDevices has returned, in the same coroutine, and it
            // casts the provider's context to Application.
            IotCardUtil.setClick(context as Application)
        }
    }

    /**
     * Logs, defers to the base provider, then reports creation as successful.
     */
    override fun onCreate(): Boolean {
        LogUtil.i("$TAG# onCreate")
        super.onCreate()
        return true
    }
}
