/*
 * Hooks IoT card setup into the host application's startup and teardown through a service-loader
 * entry point, then relays device events to the card SDK. init builds a map from the app's package
 * name to its card template list on the IO dispatcher and hands it to SdkInit.initAppDevices. Only
 * after that does it subscribe this object to the default EventBus. destroy cancels that pending
 * work and unsubscribes. Each IotCardEvent is dispatched by its numeric action to an SdkInit
 * update, register or unregister call, after paired devices or IR switch beans are turned into SDK
 * template beans; the AtomicBoolean and the Job are the state init and destroy share.
 */
package com.transsion.iotcard.app

import android.app.Application
import android.content.res.Configuration
import com.google.auto.service.AutoService
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.interfaces.common.IApplicationSpi
import com.syretro.nebula.librarybase.interfaces.ir.IrSwitchTemplateBean
import com.transsion.iotcard.event.IotCardEvent
import com.transsion.iotcard.service.toSwitchTemplateBean
import com.transsion.iotcard.utils.IotCardUtil
import com.transsion.iotcard.utils.LogUtil
import com.transsion.iotcardsdk.SdkInit
import com.transsion.iotcardsdk.bean.IotCardTemplateBean
import com.transsion.iotcardsdk.bean.SwitchTemplateBean
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AutoService generates the META-INF/services entry for IApplicationSpi, so a ServiceLoader can
 * find and instantiate this class without any direct reference to it.
 */
@AutoService(IApplicationSpi::class)
class IotCarAppInit : IApplicationSpi {
    private val TAG = "IotCarAppInit"
    /**
     * Records whether this instance has claimed the EventBus registration. init flips it false to
     * true before registering and destroy flips it true to false before unregistering, so each
     * transition is taken by at most one caller even when both run at once.
     */
    private val registerEventBus = AtomicBoolean(false)
    /**
     * Volatile so that destroy, which may run on another thread, sees the Job that init assigned.
     */
    @Volatile
    private var initJob: Job? = null

    override fun destroy() {
        LogUtil.d("IotCarAppInit .destroy")
        // Only the call that flips the flag from true to false unregisters. If destroy runs before
        // init's coroutine reaches registration, the flag is still false and nothing is
        // unregistered here; cancelling that coroutine keeps it from registering afterwards.
        initJob?.cancel()
        val hasRegisterEventBus = registerEventBus.compareAndSet(true, false)
        // The isRegistered check covers a flag that is true with nothing registered. For example,
        // destroy cancels the coroutine after init's compareAndSet succeeded; isActive is then
        // false, register is skipped, and here the flag is cleared without calling unregister.
        if (hasRegisterEventBus && EventBus.getDefault().isRegistered(this)) {
            LogUtil.i("$TAG unRegisterEventBus")
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Returns at once; the work runs in a new Main-dispatched coroutine whose Job is kept for
     * destroy. isTestEnv is not read. A second call starts another coroutine and overwrites
     * initJob, so destroy can then cancel only the latest one.
     */
    override fun init(application: Application, isTestEnv: Boolean) {
        LogUtil.d("IotCarAppInit,SdkInit.init")
        initJob = CoroutineScope(Dispatchers.Main).launch {
            // The template list is read and the map built on the IO dispatcher, then returned to
            // the Main coroutine for the SDK call.
            val hashMap = withContext(Dispatchers.IO) {
                val hashMap =
                    java.util.concurrent.ConcurrentHashMap<String, List<IotCardTemplateBean>>()
                val iotCardTemplateBeanList = IotCardUtil.getIotCardList()
                val packageName = CommonApplication.getApplication().packageName
                // The map holds exactly one entry, keyed by the host application's package name.
                hashMap[packageName] = iotCardTemplateBeanList
                hashMap
            }
            // The SDK receives the map through a lambda that returns the already-built map.
            SdkInit.initAppDevices(CommonApplication.getApplication()) { hashMap }
            // Registration comes only after initAppDevices returns, so this subscriber receives no
            // event posted before the SDK has been given its device map.
            val compareAndSet = registerEventBus.compareAndSet(false, true)
            val registered = EventBus.getDefault().isRegistered(this@IotCarAppInit)
            LogUtil.i("$TAG registerEventBus compareAndSet: $compareAndSet , registered: $registered")
            // Registers only if this call won the false-to-true flip, EventBus does not already
            // hold this object, and destroy has not cancelled the coroutine.
            if (compareAndSet && !registered && isActive) {
                LogUtil.i("$TAG registerEventBus")
                EventBus.getDefault().register(this@IotCarAppInit)
            }
            // Runs whether or not registration happened: no suspension point lies between the
            // isActive check and this line, so cancellation cannot stop it here.
            IotCardUtil.setClick(application)
        }
    }


    /**
     * iotCard event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateIotCardDevice(iotCardEvent: IotCardEvent) {
        // EventBus delivers this on the main thread, but the work moves at once into a new IO
        // coroutine. Template lookups and SDK calls therefore stay off the main thread, and
        // separate events are handled in separate coroutines with no ordering between them.
        val action = iotCardEvent.action
        LogUtil.i("$TAG updateIotCardDevice iotCardEvent: $action , device:${iotCardEvent.device}")
        CoroutineScope(Dispatchers.IO).launch {
            action.let {
                // Action 0 updates, 1 registers and 2 unregisters. Any other value matches no
                // branch, so nothing happens beyond the log line above.
                when (action) {
                    // update
                    0 -> {
                        if (iotCardEvent.device is PairedDevice) {
                            LogUtil.d("$TAG,iotcard updateDevice pairedDevice:${iotCardEvent.device}")
                            val pairedDevice = iotCardEvent.device as PairedDevice
                            val iotCardTemplateBean =
                                IotCardUtil.getIotCardTemplateBean(
                                    CommonApplication.getApplication(),
                                    pairedDevice
                                )
                            // A paired device with no template bean (null) is skipped without a
                            // log. Exceptions from the SDK are caught and logged, so one failing
                            // device does not end the coroutine.
                            if (iotCardTemplateBean != null) {
                                try {
                                    LogUtil.i("$TAG,update PairedDevice:${iotCardTemplateBean}")
                                    SdkInit.updateDevice(
                                        CommonApplication.getApplication(),
                                        iotCardTemplateBean
                                    )
                                } catch (e: java.lang.Exception) {
                                    LogUtil.e("$TAG  iotcard updateDevice Exception : $e")
                                }
                            }
                        } else if (iotCardEvent.device is IrSwitchTemplateBean) {
                            val irDevice = iotCardEvent.device as IrSwitchTemplateBean
                            // The IR bean is converted before the try block, so an exception
                            // thrown during conversion is not caught by the handler below.
                            val switchTemplateBean = irDevice.toSwitchTemplateBean()
                            try {
                                LogUtil.i("$TAG,update IrSwitchTemplateBean:${switchTemplateBean}")
                                SdkInit.updateDevice(
                                    CommonApplication.getApplication(),
                                    switchTemplateBean
                                )
                            } catch (e: java.lang.Exception) {
                                LogUtil.e("$TAG ir updateDevice Exception : $e")
                            }
                        } else {
                            // Reached for any device that is neither a PairedDevice nor an
                            // IrSwitchTemplateBean, including an IotCardTemplateBean, which only
                            // the register action accepts.
                            LogUtil.i("$TAG ACTION_UPDATE 未知设备")
                        }
                    }
                    // register
                    1 -> {
                        // Register handles three device kinds, checked in this order: paired
                        // device, IR switch bean, then a ready-made IotCardTemplateBean.
                        if (iotCardEvent.device is PairedDevice) {
                            LogUtil.i("$TAG,registerDevice pairedDevice:${iotCardEvent.device}")
                            val pairedDevice = iotCardEvent.device as PairedDevice
                            val iotCardTemplateBean =
                                IotCardUtil.getIotCardTemplateBean(
                                    CommonApplication.getApplication(),
                                    pairedDevice
                                )
                            if (iotCardTemplateBean != null) {
                                try {
                                    LogUtil.i("$TAG,registerDevice PairedDevice:${iotCardTemplateBean}")
                                    SdkInit.registerDevice(
                                        CommonApplication.getApplication(),
                                        iotCardTemplateBean
                                    )
                                } catch (e: Exception) {
                                    LogUtil.e("$TAG registerDevice Exception : $e")
                                }
                            }
                        } else if (iotCardEvent.device is IrSwitchTemplateBean) {
                            val irDevice = iotCardEvent.device as IrSwitchTemplateBean
                            val switchTemplateBean = irDevice.toSwitchTemplateBean()
                            try {
                                LogUtil.i("$TAG,registerDevice IrSwitchTemplateBean:${switchTemplateBean}")
                                SdkInit.registerDevice(
                                    CommonApplication.getApplication(),
                                    switchTemplateBean
                                )
                            } catch (e: java.lang.Exception) {
                                LogUtil.e("$TAG IR updateIotCardDevice Exception : $e")
                            }
                        } else if (iotCardEvent.device is IotCardTemplateBean) {
                            try {
                                LogUtil.i("$TAG,registerDevice IotCardTemplateBean:${iotCardEvent.device}")
                                SdkInit.registerDevice(
                                    CommonApplication.getApplication(),
                                    iotCardEvent.device as IotCardTemplateBean
                                )
                            } catch (e: java.lang.Exception) {
                                LogUtil.e("$TAG registerDevice Exception : $e")
                            }
                        } else {
                            LogUtil.i("$TAG ACTION_REGISTER 未知设备")
                        }
                    }
                    // unregister
                    2 -> {
                        // Unregister accepts single devices like the other actions and also a list
                        // of devices sent in one unregisterDeviceList call.
                        if (iotCardEvent.device is PairedDevice) {
                            LogUtil.e("$TAG,unregisterIotCard pairedDevice:${iotCardEvent.device}")
                            val pairedDevice = iotCardEvent.device as PairedDevice
                            val iotCardTemplateBean =
                                IotCardUtil.getIotCardTemplateBean(
                                    CommonApplication.getApplication(),
                                    pairedDevice
                                )
                            if (iotCardTemplateBean != null) {
                                try {
                                    LogUtil.i("$TAG,unregisterIotCard PairedDevice:${iotCardTemplateBean}")
                                    SdkInit.unregisterDevice(
                                        CommonApplication.getApplication(),
                                        iotCardTemplateBean
                                    )
                                } catch (e: java.lang.Exception) {
                                    LogUtil.e("$TAG unregisterDevice Exception : $e")
                                }
                            }
                        } else if (iotCardEvent.device is IrSwitchTemplateBean) {
                            val irSwitchTemplateBean = iotCardEvent.device as IrSwitchTemplateBean
                            val switchTemplateBean = irSwitchTemplateBean.toSwitchTemplateBean()
                            try {
                                LogUtil.i("$TAG,unregisterIotCard IrSwitchTemplateBean:${switchTemplateBean}")
                                SdkInit.unregisterDevice(
                                    CommonApplication.getApplication(),
                                    switchTemplateBean
                                )
                            } catch (e: java.lang.Exception) {
                                LogUtil.e("$TAG ir unregisterDevice Exception : $e")
                            }
                        } else if (iotCardEvent.device is MutableList<*>) {
                            // all() is true for an empty list, so an empty list takes the IR
                            // branch and an empty list goes to unregisterDeviceList. For example,
                            // [ir1, ir2] takes this branch, while [pd1, ir1] fails both checks and
                            // ends at the warning.
                            val isIrSwitch =
                                (iotCardEvent.device as MutableList<*>?)?.all { o -> o is IrSwitchTemplateBean } == true
                            if (isIrSwitch) {
                                (iotCardEvent.device as MutableList<IrSwitchTemplateBean>).run {
                                    // Each IR bean is converted once, and the result keeps the
                                    // list's order.
                                    val iotCardTemplateBeans = this.map {
                                        it.toSwitchTemplateBean()
                                    } as MutableList<SwitchTemplateBean>
                                    try {
                                        LogUtil.i("$TAG,unregisterIotCard iotCardTemplateBeans:${iotCardTemplateBeans}")
                                        SdkInit.unregisterDeviceList(
                                            CommonApplication.getApplication(),
                                            iotCardTemplateBeans
                                        )
                                    } catch (e: java.lang.Exception) {
                                        LogUtil.e("$TAG ir unregisterDeviceList Exception : $e")
                                    }
                                }
                            } else {
                                // Checked only when the list is not entirely IR beans; a mixed
                                // list fails here as well and is only logged as a warning.
                                val isIotCard =
                                    (iotCardEvent.device as MutableList<*>?)?.all { o -> o is PairedDevice } == true
                                if (isIotCard) {
                                    (iotCardEvent.device as MutableList<PairedDevice>).run {
                                        // mapNotNull drops paired devices that have no template
                                        // bean, so the SDK can receive a shorter list. Three
                                        // devices with one unmapped give two beans.
                                        val iotCardTemplateBeans = this.mapNotNull {
                                            IotCardUtil.getIotCardTemplateBean(
                                                CommonApplication.getApplication(),
                                                it
                                            )
                                        }
                                        try {
                                            LogUtil.i("$TAG,unregisterIotCard iotCardTemplateBeans:${iotCardTemplateBeans}")
                                            SdkInit.unregisterDeviceList(
                                                CommonApplication.getApplication(),
                                                iotCardTemplateBeans
                                            )
                                        } catch (e: java.lang.Exception) {
                                            LogUtil.e("$TAG unregisterDeviceList Exception : $e")
                                        }
                                    }
                                } else {
                                    LogUtil.w("$TAG 列表中包含非PairedDevice、IrSwitchTemplateBean类型的对象")
                                }
                            }
                        } else {
                            LogUtil.i("$TAG ACTION_UNREGISTER 未知设备")
                        }
                    }
                }
            }
        }
    }

    /**
     * Configuration changes are ignored, and the registration and SDK state set up in init are
     * left as they are.
     */
    override fun onConfigurationChanged(application: Application, newConfig: Configuration) = Unit
}
