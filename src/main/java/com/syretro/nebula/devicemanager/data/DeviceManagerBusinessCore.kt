package com.syretro.nebula.devicemanager.data

import android.content.Context
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * 设备扫描管理核心逻辑处理Class（抽象层）
 */
abstract class DeviceManagerBusinessCore {
    val TAG = "DeviceManagerService"

    /**正在绑定中的设备mac*/
    private val mBindingMacSet = mutableSetOf<String>()

    private val scope = MainScope()

    /**上传设备到家庭，再执行自定义绑定逻辑*/
    fun bindDeviceToFamily(scanedDevice: ScanedDevice, deviceAddress: String) {
        scope.launch {
            // The set is read and changed only on the MainScope thread, so a second request for
            // the same scanned address while one is in progress is dropped.
            if (mBindingMacSet.contains(scanedDevice.mDeviceAddress)) {
                LogUtil.w("$TAG,device is binding service :${scanedDevice}")
                return@launch
            }
            LogUtil.d("$TAG,begin bind scaned device :${scanedDevice.toString()}")
            mBindingMacSet.add(scanedDevice.mDeviceAddress)
            LogUtil.d("$TAG,begin bind scaned device extraGsonStr :${scanedDevice.mExtraObject.toString()}")
            // Waits at most 10,000 ms for the upload callback. On timeout this yields null, which
            // becomes false, so onCustomBind still runs and reports a failed bind.
            val result = withTimeoutOrNull(10000L) {
                suspendCancellableCoroutine<Boolean> { continuation ->
                    // 上传设备绑定数据，在外层协程作用域中启动，不随超时取消
                    this@launch.launch {
                        // If no IFamilyDeviceSpi is found, the callback never fires, and the bind
                        // ends as false after the full timeout.
                        val familyService = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                        familyService?.uploadDevice(scanedDevice.pid, DidUtil.creatDid(scanedDevice.pid, scanedDevice.mDeviceAddress), null,
                            null, ServiceLoaderExt.loadFirstClass(ITwsDeviceSpi::class.java)?.getTwsDeviceBindFamilyId(scanedDevice.mExtraObject),
                            scanedDevice.mExtraObject.toString()) {
                            onBind ->
                            LogUtil.d("$TAG,bindDeviceToFamily uploadDevice bindSuccess:$onBind")
                            // The callback may arrive after the timeout has cancelled the wait, or
                            // it may fire more than once. Only the first result while the wait is
                            // active is delivered, and a second resume is caught instead of
                            // propagating.
                            if (continuation.isActive) {
                                try {
                                    continuation.resume(onBind)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                }
            } ?: false
            onCustomBind(result, scanedDevice.pid, deviceAddress)
            // The address stays blocked until onCustomBind returns.
            mBindingMacSet.remove(scanedDevice.mDeviceAddress)
        }
    }
    /**判断mac对应的设备是否在本地记录中*/
    abstract fun isInRecordDevice(mac:String): Boolean
    /**执行相应的产品类型设备 自定义的绑定逻辑*/
    abstract suspend fun onCustomBind(isSuccess:Boolean,pid:String,mac:String)
    /**执行相应的产品类型设备自定义重连逻辑*/
    abstract fun onCustomReconnect(isSuccess:Boolean, twsDevice: TwsDevice?)
    /**判断输入的设备mac是否已经准备好连接*/
    abstract fun isBleWiFiReady( mac: String):Boolean
    /**扫描到设备的回调*/
    abstract fun onScannerDevice(mac: String,rssi:Int,deviceName:String,productId:String)
    /**初始化TWS设备*/
    abstract fun initTwsDevice(context: Context?,pid:String,deviceId:String, sn: String, extraMap: Map<String, String>?)
}
