/*
 * Once the start-app service connects, loads the IoT card list on the IO dispatcher and hands it
 * to SdkInit keyed by this app's package name. It then sets up click handling through IotCardUtil.
 * The withContext call makes loading finish before initAppDevices runs.
 */
package com.transsion.iotcard.service

import android.content.Intent
import com.syretro.nebula.librarybase.app.CommonApplication
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.iotcard.utils.LogUtil
import com.transsion.iotcardsdk.SdkInit
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.torbedex.iotservice.startappserversdk.AbstractStartAppService
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SybenexStartService : AbstractStartAppService() {

    val TAG = SybenexStartService::class.java.simpleName


    override fun connected() {
        LogUtil.i("${TAG}# connected thread name:${Thread.currentThread().name}")

        // A new Main-dispatcher scope is made on each connected call, so SDK init and click setup
        // run on the main thread.
        val mainScope = CoroutineScope(Dispatchers.Main)

        mainScope.launch {

            val registerDeviceList = withContext(Dispatchers.IO) {

                // Holds a single entry: this application's package name mapped to every card that
                // getIotCardList returns.
                val map = ConcurrentHashMap<String,List<IotCardTemplateBean>>();

                val scenicSpotList: List<IotCardTemplateBean> = IotCardUtil.getIotCardList()

                map.put(CommonApplication.getApplication().packageName,scenicSpotList)

                map
            }



            // The lambda only returns the map already built on IO, so the SDK receives the card
            // list without loading on the main thread.
            SdkInit.initAppDevices(CommonApplication.getApplication()){
                 registerDeviceList
            }


            // Runs only after initAppDevices returns, inside the same coroutine.
            IotCardUtil.setClick(application)
        }


    }

    override fun onCreate() {
        LogUtil.i("${TAG}# onCreate")
        super.onCreate()
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        super.onStartCommand(intent, flags, startId)

        // Not sticky, so the system does not recreate this service on its own after killing it.
        return START_NOT_STICKY
    }
}
