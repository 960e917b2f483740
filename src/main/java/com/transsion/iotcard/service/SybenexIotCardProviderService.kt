/*
 * Exposes paired devices as IoT cards to the card SDK and routes card taps back to the matching
 * device handlers. Card listing and control both run on one IO coroutine scope, which onDestroy
 * cancels. getRegisterDevices answers at once with no cards and registers each card from
 * IotCardUtil half a second later. performControlAction resolves the device address, then picks
 * click or switch handling by the action type.
 */
package com.transsion.iotcard.service

import android.content.Intent
import android.os.IBinder
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.IMatterInfoSpi
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.iotcard.utils.LogUtil
import com.transsion.iotcardsdk.DeviceProviderService
import com.transsion.iotcardsdk.bean.ControlAction
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import java.util.function.Consumer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SybenexIotCardProviderService : DeviceProviderService() {

    val TAG = SybenexIotCardProviderService::class.java.simpleName

    /**
     * Shared by the listing and control coroutines and cancelled in onDestroy; once it is
     * cancelled, launches on it no longer run.
     */
    val mScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Bundle key for the device pid that switch actions read to choose between IR and Matter
     * handling.
     */
    val ACTION_PID = "key_pid"

    init {
        // Assigned a concurrent map keyed by String because cards are registered from IO
        // coroutines rather than on the thread that constructs the service.
        mRegisterDeviceList = ConcurrentHashMap<String, IotCardTemplateBean>()
    }

    override fun onBind(intent: Intent): IBinder {
        LogUtil.d("${TAG},onBind")
        return super.onBind(intent)
    }

    override fun getRegisterDevices(): List<IotCardTemplateBean> {
        LogUtil.i("${TAG},getRegisterDevices")


        // The caller gets the empty list below at once. Cards reach the SDK only through the
        // registerDevice calls after the 500 ms delay, one call per item from getIotCardList.
        mScope.launch {
            delay(500)
            val sybenexDevice2Iotcard = IotCardUtil.getIotCardList()
            for (sybenexDevice in sybenexDevice2Iotcard){
                registerDevice(sybenexDevice)
            }

        }
        return emptyList()

    }

    override fun performControlAction(
        controlId: String,
        action: ControlAction,
        consumer: Consumer<Int>
    ) {
        val actionType = action.actionType
        val dataBundle = action.dataBundle
        LogUtil.d("${TAG},performControlAction controlId:${controlId},actionType:${actionType} , getDataBundle: ${dataBundle}")

        // Resolved on the calling thread before launching, so the coroutine works with a fixed
        // address for this controlId.
        val deviceAddress = IotCardUtil.getDeviceAddress(controlId)

        mScope.launch {
            // Looked up for each action. If no implementation is found this is null, and the type
            // 2 branch then neither clicks nor reports to the consumer.
            val iDeviceManagerSpi = ServiceLoaderExt.loadFirstClass(
                IDeviceManagerSpi::class.java
            )
            when(action.getActionType()){
                // Type 2 forwards the tap to the device manager and maps its boolean result onto
                // the consumer: true gives 1, false gives 0.
                2 ->{
                    LogUtil.i("${TAG} performControlAction click item")

                    iDeviceManagerSpi?.onSystemUiClick(
                        deviceAddress,
                        action.actionType,
                        action.dataBundle
                    ){
                        LogUtil.d("${TAG},performControlAction result:${it}")
                        if(it){
                            consumer.accept(1)
                        } else {
                            consumer.accept(0)
                        }
                    }




                }

                // Type 1 toggles a switch. A pid equal to the IR pid goes to irSwitchClick by
                // controlId; otherwise a Matter pid goes to matterSwitchClick by address. Any
                // other pid, or a missing Matter SPI, does nothing, and action types other than 1
                // and 2 are ignored.
                1 -> {
                    val pid = action.dataBundle.getString(ACTION_PID)
                    LogUtil.i("${TAG} performControlAction click switch pid: ${pid}")
                    if (pid == IotCardUtil.getIrPid()) {
                        IotCardUtil.irSwitchClick(controlId)
                    } else {
                        val iMatterInfoSpi = ServiceLoaderExt.loadFirstClass(
                            IMatterInfoSpi::class.java
                        )
                        if (iMatterInfoSpi != null) {
                            if (iMatterInfoSpi.isMatterDevice(pid)) {
                                IotCardUtil.matterSwitchClick(deviceAddress)
                            }
                        }
                    }


                }

            }

        }





    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.e("${TAG},onBind")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        LogUtil.e("${TAG},onDestroy")
        // Cancelled before super.onDestroy so that pending registration or control coroutines stop
        // together with the service.
        mScope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d("${TAG},onStartCommand")
        super.onStartCommand(intent, flags, startId)
        // Not sticky, so the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY

    }

    /**
     * Builds one card for a paired device through IotCardUtil with this service as the context,
     * and passes on whatever that call returns, null included.
     */
    suspend fun sybenexDevice2Iotcard(device: PairedDevice): IotCardTemplateBean? {

        val iotCardTemplateBean = IotCardUtil.getIotCardTemplateBean(this, device)

        LogUtil.d("${TAG} iotCardTemplateBean: ${iotCardTemplateBean} ")

        return iotCardTemplateBean;

    }
}
