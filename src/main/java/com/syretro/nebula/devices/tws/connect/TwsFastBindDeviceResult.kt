/*
 * Runs a one-shot automatic binding of a Bluetooth earbud to the user's family account and reports
 * the outcome as a Boolean to a suspending caller. bindDeviceToCard checks inputs, Bluetooth
 * permission and the adapter, then opens an SPP link through TwsDeviceManager.
 * handlerTargetDeviceWithResult then rejects devices that are already paired locally or bound to
 * another account. performDeviceBinding drives the device's connect flow and resumes once on the
 * first decisive state, a local-bind verdict, a failure or a 30-second timeout. Callback-based SPI
 * calls are bridged into coroutines with suspendCancellableCoroutine, and an AtomicBoolean lets
 * only one path resume.
 */
package com.syretro.nebula.devices.tws.connect

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.os.Build
import android.os.Bundle
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyUserSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collectLatest

/**
 * 耳机设备自动绑定处理类
 *
 * 主要职责：
 * 1. 检查设备的绑定状态
 * 2. 如果设备未被绑定，执行自动绑定流程
 * 3. 绑定成功后刷新家庭详情
 *
 * 使用协程处理异步绑定过程，确保绑定流程的顺利进行
 */
@SuppressLint("MissingPermission")
object TwsFastBindDeviceResult {

    /**
     * 处理蓝牙连接成功后的设备绑定逻辑
     *
     * @param pid 设备产品ID
     * @param device 目标蓝牙设备
     * @return 绑定成功返回true，失败返回false
     */
    private suspend fun handlerTargetDeviceWithResult(pid: String, device: BluetoothDevice): Boolean {
        // 1. 检查本地是否已存在该设备
        val localDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
            ?.getPairedDeviceList()
            ?.find { it.mDid == device.address }
        // A paired entry whose mDid equals the raw Bluetooth address means the device is already
        // known locally, so the flow stops before any DID is created or network check is made.
        if (localDevice != null) {
            LogUtil.e("TwsFastBindDeviceResult 本地DeviceManager配对列表已有该设备")
            return false
        }

        // 2. 生成设备DID
        val macAddress = device.address
        // The DID comes from the product ID and the MAC, so the same pid and address always yield
        // the DID used for the bind check and the local-bind lookup below.
        val did = DidUtil.creatDid(pid, macAddress)
        LogUtil.i("TwsFastBindDeviceResult pid: $pid , macAddress:$macAddress , did:$did")
        // An empty DID cannot be checked or bound, so it ends the flow with false.
        if (did.isEmpty()) return false.also {
            LogUtil.e("TwsFastBindDeviceResult 获取did失败")
        }

        val deviceAddress: String = device.address
        val deviceName = device.name

        // 3. 检查设备是否已被其他账号绑定
        val mainScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        // checkDeviceIsBind reports through a callback, so the caller is suspended here until
        // exactly one branch below calls resume.
        return suspendCancellableCoroutine { continuation ->
            mainScope.launch {
                val familyDeviceSpi = ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
                // Without the family device service the remote bind check cannot run, so the
                // result is false rather than an unchecked bind.
                if (familyDeviceSpi == null) {
                    LogUtil.e("TwsFastBindDeviceResult 家庭设备服务为空")
                    continuation.resume(false)
                    return@launch
                }
                familyDeviceSpi.let { spi ->
                    spi.checkDeviceIsBind(pid, did) { isBind ->
                        LogUtil.d("TwsFastBindDeviceResult 当前设备是否被其他账号绑定 ： $isBind")
                        // A device bound to another account is reported to analytics with
                        // whether_to_bind "others_already_bound" and resumes false; no connect is
                        // attempted.
                        if (isBind) {
                            LogUtil.e("TwsFastBindDeviceResult 该耳机已经被绑定")
                            val sensorBundle = Bundle()
                            sensorBundle.putString("pid", pid)
                            sensorBundle.putString("did", did)
                            sensorBundle.putString("whether_to_bind", "others_already_bound")
                            AthenaUtil.sendAthenaData(sensorBundle, "wl_auto_bind_device_find_new")
                            FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                sensorBundle,
                                "wl_auto_bind_device_find_new"
                            )
                            continuation.resume(false)
                        } else {
                            // A fresh coroutine is needed because performDeviceBinding suspends
                            // and the bind-check callback is not a suspending context.
                            mainScope.launch {
                                try {
                                    // The result of performDeviceBinding is passed straight
                                    // through; any exception it throws turns into false instead of
                                    // leaving the caller suspended.
                                    continuation.resume(performDeviceBinding(pid, did, deviceAddress, spi))
                                } catch (e: Exception) {
                                    LogUtil.e("TwsFastBindDeviceResult 绑定过程异常: ${e.message}")
                                    continuation.resume(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 执行设备绑定流程
     *
     * @param pid 设备产品ID
     * @param did 设备唯一标识
     * @param deviceAddress 设备MAC地址
     * @param familyDeviceSpi 家庭设备服务接口
     * @return 绑定成功返回true，失败返回false
     */
    private suspend fun performDeviceBinding(
        pid: String,
        did: String,
        deviceAddress: String,
        familyDeviceSpi: IFamilyDeviceSpi?
    ): Boolean {
        // Several producers can race to finish this call: the connect-flow states, the local-bind
        // callback, the post-bind work and the timeout. hasResumed makes sure only the first of
        // them resumes the continuation, and every later one just logs a warning.
        return suspendCancellableCoroutine { continuation ->
            // 标记是否已经resume过，避免重复调用
            val hasResumed = AtomicBoolean(false)
            // All work for this call runs in this scope, so cancelling the caller cancels the
            // connection, the callbacks' follow-up work and the timer together.
            val bindingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

            // 在协程中启动连接流程
            bindingScope.launch {
                // 创建设备对象
                val tmpTwsDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                    ?.creatScanedDevice(
                        pid,
                        deviceAddress,
                        JsonUtil.obj2JsonStr(TwsScanExtraBean("1.0", pid, true)),
                        ScanModel.getBleScanModel()
                    )
                // If the device object cannot be created there is nothing to connect, so the call
                // resumes false and no timeout coroutine is started.
                if (tmpTwsDevice == null) {
                    LogUtil.e("TwsFastBindDeviceResult 创建设备失败")
                    if (hasResumed.compareAndSet(false, true)) {
                        continuation.resume(false)
                    } else {
                        LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                    }
                    return@launch
                }

                // 在协程中收集连接结果
                val collectJob = bindingScope.launch {
                    // If connect returns null, no state is ever collected and the 30-second
                    // timeout below decides the result, which is false.
                    val flow = tmpTwsDevice.connect()
                    // collectLatest cancels the block for an older state when a newer one arrives.
                    // The state-1 block only registers a callback and launches work in
                    // bindingScope, so that work is not cancelled by a later emission.
                    flow?.collectLatest { (address, newState) ->
                        LogUtil.i("TwsFastBindDeviceResult 绑定结果 deviceAddress：$address , newState: $newState")

                        // 检查是否已经resume过，避免重复调用
                        if (hasResumed.get()) {
                            LogUtil.d("TwsFastBindDeviceResult 已经 resumed，忽略后续状态: $newState")
                            return@collectLatest
                        }

                        // Only states 1 and 2 are acted on, and any other value is logged and
                        // ignored. For example, if 1 and then 2 arrive quickly, state 2 may resume
                        // false first, and the state-1 callback then sees hasResumed set and does
                        // nothing.
                        when (newState) {
                            1 -> {
                                // When familyDeviceSpi is null this call is skipped, no callback
                                // ever fires, and the result is left to the timeout.
                                familyDeviceSpi?.twsDeviceHasBoundLocal(did) { isBind ->
                                    if (hasResumed.get()) {
                                        LogUtil.d("TwsFastBindDeviceResult callback中已经 resumed，忽略")
                                        return@twsDeviceHasBoundLocal
                                    }

                                    // Only a device not yet bound locally goes on to the binding
                                    // steps; the work is launched because the callback is not a
                                    // suspending context.
                                    if (!isBind) {
                                        // 执行绑定操作
                                        bindingScope.launch {
                                            try {
                                                // The address is flagged as newly bound before the
                                                // family-type check, so both success paths below run
                                                // after this flag has been set.
                                                TwsDeviceManager.addTwsNewBindFlagDevice(deviceAddress)
                                                val currentFamilyType =
                                                    ServiceLoaderExt.loadFirstClass(IFamilyUserSpi::class.java)
                                                        ?.getCurrentFamilyType()
                                                // Any family type other than 1, including null when
                                                // IFamilyUserSpi cannot be loaded, counts as
                                                // finished right away without refreshing the family
                                                // detail.
                                                if (currentFamilyType != 1) {
                                                    LogUtil.i("TwsFastBindDeviceResult 非默认家庭，绑定完成")
                                                    val sensorBundle = Bundle()
                                                    sensorBundle.putString("pid", pid)
                                                    sensorBundle.putString("did", did)
                                                    sensorBundle.putString("whether_to_bind", "can_bind")
                                                    AthenaUtil.sendAthenaData(
                                                        sensorBundle,
                                                        "wl_auto_bind_device_find_new"
                                                    )
                                                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                                        sensorBundle,
                                                        "wl_auto_bind_device_find_new"
                                                    )
                                                    // compareAndSet both checks and claims the single
                                                    // resume, so a timeout firing at the same moment
                                                    // cannot also resume.
                                                    if (hasResumed.compareAndSet(false, true)) {
                                                        continuation.resume(true)
                                                    } else {
                                                        LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: true，已被忽略")
                                                    }
                                                    return@launch
                                                }

                                                // For family type 1 the bind only counts as
                                                // successful once the current family detail has been
                                                // refreshed.
                                                val result = refreshFamilyDetailWithResult(familyDeviceSpi)
                                                if (result) {
                                                    LogUtil.i("TwsFastBindDeviceResult 刷新家庭详情成功")
                                                    val sensorBundle = Bundle()
                                                    sensorBundle.putString("pid", pid)
                                                    sensorBundle.putString("did", did)
                                                    sensorBundle.putString("whether_to_bind", "can_bind")
                                                    AthenaUtil.sendAthenaData(
                                                        sensorBundle,
                                                        "wl_auto_bind_device_find_new"
                                                    )
                                                    FireBaseBuryPointUtil.sendFireBaseBuryPoint(
                                                        sensorBundle,
                                                        "wl_auto_bind_device_find_new"
                                                    )
                                                    if (hasResumed.compareAndSet(false, true)) {
                                                        continuation.resume(true)
                                                    } else {
                                                        LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: true，已被忽略")
                                                    }
                                                } else {
                                                    LogUtil.e("TwsFastBindDeviceResult 刷新家庭详情失败")
                                                    // A failed refresh resumes false even though the
                                                    // new-bind flag for this address was already set
                                                    // above.
                                                    if (hasResumed.compareAndSet(false, true)) {
                                                        continuation.resume(false)
                                                    } else {
                                                        LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                // Any exception while flagging, querying or
                                                // refreshing resumes false, if nothing else has
                                                // resumed first.
                                                LogUtil.e("TwsFastBindDeviceResult 绑定后处理异常: ${e.message}")
                                                if (hasResumed.compareAndSet(false, true)) {
                                                    continuation.resume(false)
                                                } else {
                                                    LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                                                }
                                            }
                                        }
                                    } else {
                                        // A device that twsDeviceHasBoundLocal reports as already
                                        // bound ends the flow with false, and no flag or analytics
                                        // event is sent.
                                        LogUtil.e("TwsFastBindDeviceResult 此设备已被绑定")
                                        if (hasResumed.compareAndSet(false, true)) {
                                            continuation.resume(false)
                                        } else {
                                            LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                                        }
                                    }
                                }
                            }

                            // State 2 means the connection failed, which ends the flow with false.
                            2 -> {
                                LogUtil.e("TwsFastBindDeviceResult 设备连接失败")
                                if (hasResumed.compareAndSet(false, true)) {
                                    continuation.resume(false)
                                } else {
                                    LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                                }
                            }
                        }
                    }
                }

                // 添加超时处理，防止连接卡住
                bindingScope.launch {
                    // 30000 ms gives 30 seconds, counted from when the device object was created,
                    // for any path to resume. After that the result is false.
                    delay(30000L) // 30秒超时
                    if (!hasResumed.get()) {
                        LogUtil.e("TwsFastBindDeviceResult 绑定超时")
                        // Cancelling the collector stops further states from being handled. Work
                        // already launched in bindingScope from a state-1 callback keeps running,
                        // but it cannot resume because of the compareAndSet below.
                        collectJob.cancel()
                        if (hasResumed.compareAndSet(false, true)) {
                            continuation.resume(false)
                        } else {
                            LogUtil.w("TwsFastBindDeviceResult 尝试多次 resume，当前结果: false，已被忽略")
                        }
                    }
                }
            }

            // 处理协程取消
            continuation.invokeOnCancellation {
                LogUtil.w("TwsFastBindDeviceResult 绑定流程被取消")
                // Cancelling the caller tears down the whole bindingScope, which ends collection,
                // the timer and any pending post-bind work.
                bindingScope.cancel()
            }
        }
    }

    /**
     * 刷新家庭详情并返回结果
     *
     * @param familyDeviceSpi 家庭设备服务接口
     * @return 刷新成功返回true，失败返回false
     */
    private suspend fun refreshFamilyDetailWithResult(familyDeviceSpi: IFamilyDeviceSpi?): Boolean {
        // Refresh counts as successful unless refreshCurrentFamilyDetail throws. A null service is
        // also treated as success, so binding in a type-1 family can still resume true without the
        // service.
        return familyDeviceSpi?.let { spi ->
            try {
                spi.refreshCurrentFamilyDetail()
                true
            } catch (e: Exception) {
                LogUtil.e("TwsFastBindDeviceResult 刷新家庭详情异常: ${e.message}")
                false
            }
        } ?: true // 如果服务接口为空，认为刷新成功
    }

    /**
     * 根据MAC地址绑定设备到家庭
     *
     * @param macAddress 蓝牙设备MAC地址
     * @param pid 设备产品ID
     * @return 绑定成功返回true，失败返回false
     */
    suspend fun bindDeviceToCard(macAddress: String, pid: String): Boolean {
        // An empty MAC would make getRemoteDevice fail below, so it is rejected up front with
        // false.
        if (macAddress.isEmpty()) {
            LogUtil.e("TwsFastBindDeviceResult MAC地址为空，无法绑定设备")
            return false
        }

        // The pid feeds the DID and the scan extra, so an empty pid ends the flow before any
        // Bluetooth work.
        if (pid.isEmpty()) {
            LogUtil.e("TwsFastBindDeviceResult pid地址为空，无法绑定设备")
            return false
        }

        // On Android 12 (S) and above only the scan/connect runtime permission is checked. Below S
        // only the Bluetooth switch is checked, since those versions have no such runtime
        // permission.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !BlePermissionUtil.checkHasBleScanConnectPermission()) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !BlePermissionUtil.checkBleSwitchIsOpen())) {
            LogUtil.e("TwsFastBindDeviceResult 没有蓝牙权限，无法绑定设备")
            return false
        }

        return withContext(Dispatchers.IO) {
            try {
                // A device without a Bluetooth adapter cannot bind, so the result is false.
                val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                if (bluetoothAdapter == null) {
                    LogUtil.e("TwsFastBindDeviceResult 蓝牙适配器为空")
                    return@withContext false
                }

                // getRemoteDevice throws IllegalArgumentException for a badly formatted address,
                // and that case is turned into false here.
                val device = try {
                    bluetoothAdapter.getRemoteDevice(macAddress)
                } catch (e: IllegalArgumentException) {
                    LogUtil.e("TwsFastBindDeviceResult 无效的MAC地址: $macAddress")
                    return@withContext false
                }

                if (device == null) {
                    LogUtil.e("TwsFastBindDeviceResult 无法获取蓝牙设备: $macAddress")
                    return@withContext false
                }

                LogUtil.d("TwsFastBindDeviceResult 开始绑定设备: $macAddress, name: ${device.name}")

                // 连接设备
                val connectTwsDevice = TwsDeviceManager.connectSppTwsDevice(macAddress)
                LogUtil.i("TwsFastBindDeviceResult 连接设备结果connectTwsDevice：$connectTwsDevice")
                // On a failed connect the SPP client for this address is stopped before returning
                // false, so the attempt does not leave a half-open client behind.
                if (!connectTwsDevice) {
                    LogUtil.e("TwsFastBindDeviceResult 连接设备失败,快速绑定流程结束")
                    TwsDeviceManager.stopSppClient(macAddress, "连接设备失败,快速绑定流程结束")
                    return@withContext false
                }

                // 处理设备绑定
                return@withContext handlerTargetDeviceWithResult(pid, device)

            } catch (e: Exception) {
                // Any other exception in the connect or bind steps results in false instead of
                // propagating to the caller.
                LogUtil.e("TwsFastBindDeviceResult bindDeviceToCard异常: ${e.message}")
                return@withContext false
            }
        }
    }

}
