/*
 * Keeps one SPP client per pair of earbuds, keyed by Bluetooth address, and caches what each pair
 * reports (settings, battery, key layout) in maps that the UI observes through per-address shared
 * flows. A connection goes through connectSppTwsDevice: a permission check, the classic Bluetooth
 * link, then startSppClient. startSppClient builds the client under a single mutex and waits up to
 * ten seconds for its socket. Once linked, getDeviceInitialValue issues the first reads in a fixed
 * order with pauses between them. Most setters send a command through the address's client and,
 * only when it returns true, write the value into the cached info bean and re-emit that bean;
 * initTwsMap must have run for the address first, or the re-emit is dropped. isDeviceSupportSpp
 * decides from a product id and firmware version whether a device is handled over SPP at all.
 */
package com.syretro.nebula.devices.tws.repository

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syretro.nebula.devices.tws.bean.TwsBatteryBean
import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.bean.TwsScanExtraBean
import com.syretro.nebula.devices.tws.connect.TwsAidlHelper
import com.syretro.nebula.devices.tws.constant.TwsConstance
import com.syretro.nebula.devices.tws.event.OnEarphoneStatusChangeListener
import com.syretro.nebula.devices.tws.util.BluetoothUtil
import com.syretro.nebula.devices.tws.util.LogUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.utils.CommonTool
import com.syretro.nebula.librarybase.utils.DataStoreUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.permission.BlePermissionUtil
import com.obrevo.protocol.model.FunctionControlValueModel
import com.obrevo.protocol.spp.spec.DeviceMultiSppTws
import com.obrevo.protocol.spp.spec.ISppConnectCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.LinkedHashMap
import java.util.TreeMap
import kotlin.coroutines.resume

/**
 * All state sits in process-wide maps keyed by the address string exactly as passed in, so the
 * same earbuds under two spellings (case, separators) get separate entries.
 */
object TwsDeviceManager {
    @JvmField
    val TAG = "TwsDeviceManager"
    /**
     * Every launch in this object runs here on the IO dispatcher, including flow emits and
     * DataStore reads and writes, so callbacks started from it, such as the one in
     * isNeedShowNewFlag, run off the main thread.
     */
    val mScope = CoroutineScope(Dispatchers.IO)

    //TWS设备的SPP Client Map
    @JvmField
    val mTwsDeviceSppClientMap = TreeMap<String, DeviceMultiSppTws>()

    //TWS设备当前的数据
    @JvmField
    val mTwsDeviceInfoMap = TreeMap<String, TwsInfoBean>()

    //TWS设备当前的数据,通知界面更新
    val mTwsDeviceInfoFlowMap = TreeMap<String, MutableSharedFlow<TwsInfoBean?>>()

    //TWS设备当前的电池信息
    val mTwsBatteryMap = TreeMap<String, TwsBatteryBean>()

    //TWS设备当前的电池信息,通知界面更新
    val mTwsBatterFlowMap = TreeMap<String, MutableSharedFlow<TwsBatteryBean>>()

    val mTwsPairModeMap = TreeMap<String, Any>()

    val deviceConnectionStates = LinkedHashMap<String, Any>()

    /**
     * Each of these listener fields holds one listener at a time; assigning a new one replaces the
     * old, and null means none is set.
     */
    var onButtonFuncChangedListener: IUPButtonFuncCallback? =
        null

    var onEqualizerChangedListener: OnEqualizerChange? =
        null

    var onInBoxChangeListener: OnInBoxChangeListener? =
        null



    var onEarphoneStatusChangeListener: OnEarphoneStatusChangeListener? =
        null

    var mLocalMac = ""
    /**
     * One lock for all addresses, so two startSppClient calls run one after the other even for
     * different earbuds; a waiting caller re-checks the link state once it gets the lock.
     */
    private val mMutex = Mutex()

    /**
     * 获取耳机的初始值
     * @param macAddress String
     */
    @JvmStatic
    fun getDeviceInitialValue(macAddress: String) {
        LogUtil.d("$TAG 开始获取耳机的初始值 getDeviceInitialValue macAddress: $macAddress")
        // Runs detached on mScope, so the caller returns at once and never learns whether any read
        // succeeded; an empty address does nothing.
        mScope.launch {
            if (macAddress.isNotEmpty()) {
                val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
                // Without a client, one is built first. Its Boolean result is not checked, and if
                // no client is in the map afterwards each following read returns without sending
                // anything.
                if (deviceSppTws == null) {
                    LogUtil.d("$TAG getDeviceInitialValue deviceSppTws is null 重新创建并启动spp client")
                    startSppClient(macAddress)
                    getAllBatteryLevel(macAddress)
                    // The battery read returns without waiting for its answer, and the 300 ms
                    // pause spaces it from the next request.
                    delay(300)
                    // getAllFunctionValue and getDeviceCompletedPid each suspend until the earbuds
                    // answer, so the key-array read starts only after both answers plus one more
                    // second.
                    getAllFunctionValue(macAddress)
                    getDeviceCompletedPid(macAddress)
                    delay(1000)
                    getKeyArray(macAddress)
                } else {
                    LogUtil.d("$TAG getDeviceInitialValue 获取各种数据和值 macAddress: $macAddress")
                    // Same sequence as above, run on the client already in the map.
                    getAllBatteryLevel(macAddress)
                    delay(300)
                    getAllFunctionValue(macAddress)
                    getDeviceCompletedPid(macAddress)
                    delay(1000)
                    getKeyArray(macAddress)
                }
            }
        }
    }

    //-------------------------------------耳机和手机通信-------------------------------------

    /**
     * 获取耳机的所有电量
     * @param macAddress String
     */
    @JvmStatic
    fun getAllBatteryLevel(macAddress: String) {
        LogUtil.i("$TAG 开始调用 getAllBatteryLevel 获取耳机的初始电量")
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        // Sends the request and returns at once; the answer arrives later on the client's
        // callback, where it is turned into a string and handed to BatteryLevelCallback for this
        // address. With no client for the address, nothing is sent.
        deviceSppTws?.getAllBatteryLevel { batteryLevel ->
            BatteryLevelCallback(macAddress).invoke(batteryLevel.toString())
        }
        LogUtil.d("$TAG getAllBatteryLevel received")
    }

    /**
     * 获取耳机上报的所有功能的初始值
     * @param macAddress String
     * @return Any?
     */
    suspend fun getAllFunctionValue(macAddress: String): Any? {
        LogUtil.d("$TAG 调用getAllFunctionValue 获取耳机上报的初始值")
        // The earbuds' answer is copied into their info (in-ear, fit and the other settings), which
        // is then sent on the channel. The channel is never closed, so the receive waits until a
        // value is delivered.
        val channel = Channel<TwsInfoBean?>()
        // With no client, null is returned before any request is made.
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress] ?: return null
        deviceSppTws.getAllFunctionValue { functionValue ->
            FunctionValueCallback(macAddress, channel).invoke(functionValue as FunctionControlValueModel)
        }
        // The result is whatever the callback sent, which may itself be null, handed back as Any?.
        val result = channel.receiveCatching().getOrNull()
        LogUtil.i("$TAG getAllFunctionValue received")
        return result
    }

    /**
     * 读取按键阵列
     * @param macAddress String
     * @return Any?
     */
    suspend fun getKeyArray(macAddress: String): Any? {
        LogUtil.i("$TAG 调用getKeyArray,开始读取按键阵列 mTwsDeviceSppClientMap[macAddress]?:${mTwsDeviceSppClientMap[macAddress]}")
        // Capacity 1 lets trySend in the callback succeed without a waiting receiver; if the
        // callback fires again before the receive, that later trySend fails and only the first
        // answer is kept.
        val channel = Channel<Any?>(1)
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress] ?: return null
        deviceSppTws.getKeyArray { keyArray ->
            channel.trySend(keyArray)
        }
        // Suspends until the first key-array answer arrives; it is returned as is and not stored
        // in the info bean.
        val result = channel.receiveCatching().getOrNull()
        LogUtil.d("$TAG getKeyArray receive")
        return result
    }

    /**
     * 更新耳机的电量数据并通知界面
     * @param macAddress String
     * @param batteryBean TwsBatteryBean
     */
    @JvmStatic
    fun updateTwsBattery(macAddress: String, batteryBean: TwsBatteryBean) {
        // The map write and the emit run in a coroutine, so getTwsBatteryBean may still return the
        // previous value just after this returns, and the emit waits for any current battery
        // collectors.
        mScope.launch {
            mTwsBatteryMap[macAddress] = batteryBean
            getTwsBatteryFlow(macAddress).emit(batteryBean)
        }
        // Launched separately, so the IoT update may run before or after the new battery value is
        // stored.
        updateIotCardState(macAddress)
    }

    /**
     * 更新IOT卡片的状态
     */
    @JvmStatic
    private fun updateIotCardState(macAddress: String) {
        // Acts only once initTwsMap has made an info bean for the address; otherwise the launch
        // does nothing.
        mScope.launch(Dispatchers.IO) {
            //更新IOT数据
            if (macAddress.isNotEmpty() && mTwsDeviceInfoMap[macAddress] != null) {
                // The fully qualified name calls the package-level function of the same name, not
                // this member, which would call itself again.
                com.syretro.nebula.devices.tws.repository.updateIotCardState(macAddress)
                //更新界面
                updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
            }
        }
    }

    /**
     * 初始化
     * @param deviceAddress String
     */
    @JvmStatic
    fun initTwsMap(deviceAddress: String) {
        LogUtil.i("$TAG initTwsMap ,deviceAddress: $deviceAddress")
        // An empty address creates no entries.
        if (deviceAddress.isEmpty()) return
        // An existing bean and flow are kept, so calling this again, as connectSppTwsDevice does
        // on every connect, never resets cached values or cuts off collectors.
        if (mTwsDeviceInfoMap[deviceAddress] == null) {
            mTwsDeviceInfoMap[deviceAddress] = TwsInfoBean()
        }

        if (mTwsDeviceInfoFlowMap[deviceAddress] == null) {
            mTwsDeviceInfoFlowMap[deviceAddress] = MutableSharedFlow()
        }
    }

    /**
     * 获取耳机的所有电量Flow
     * @param macAddress String
     * @return MutableSharedFlow<TwsBatteryBean>
     */
    @JvmStatic
    fun getTwsBatteryFlow(macAddress: String): MutableSharedFlow<TwsBatteryBean> {
        // Created on first request and reused, so a collector that subscribes before any battery
        // update gets the same flow that updateTwsBattery later emits to.
        var twsDeviceInfoFlow = mTwsBatterFlowMap[macAddress]
        if (twsDeviceInfoFlow == null) {
            twsDeviceInfoFlow = MutableSharedFlow()
            mTwsBatterFlowMap[macAddress] = twsDeviceInfoFlow
        }
        return twsDeviceInfoFlow
    }

    /**
     * 获取Tws耳机的电量数据
     * @param macAddress String
     * @return TwsBatteryBean?
     */
    @JvmStatic
    fun getTwsBatteryBean(macAddress: String): TwsBatteryBean? {
        // Null until the first updateTwsBattery for this address has run its coroutine.
        return mTwsBatteryMap[macAddress]
    }

    @JvmStatic
    fun getTwsInfoBean(macAddress: String): TwsInfoBean? {
        return mTwsDeviceInfoMap[macAddress]
    }

    /**
     * 从SPP Client Map中删除指定的MAC地址
     * @param macAddress String
     */
    @JvmStatic
    fun removeAllStateMap(macAddress: String) {
        LogUtil.d("$TAG removeAllStateMap macAddress:$macAddress")
        // Only the SPP client entry is removed. The client is not stopped here, and the info, flow
        // and battery maps keep their entries, so a later connect reuses the cached bean.
        if (mTwsDeviceSppClientMap.containsKey(macAddress)) {
            mTwsDeviceSppClientMap.remove(macAddress)
        }
    }

    /**
     * 连接SPP TWS耳机
     * @param deviceAddress String
     * @return Boolean
     */
    suspend fun connectSppTwsDevice(deviceAddress: String): Boolean {
        LogUtil.d("$TAG# connectSppTwsDevice step 1 连接的起始点 deviceAddress: $deviceAddress")
        if (deviceAddress.isEmpty()) return false
        // From API 31 (S) checkHasBleScanConnectPermission decides, and below that
        // checkBleSwitchIsOpen; false from either ends the connect with false.
        val checkHasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            BlePermissionUtil.checkHasBleScanConnectPermission()
        } else {
            BlePermissionUtil.checkBleSwitchIsOpen()
        }
        LogUtil.d("$TAG# connectSppTwsDevice checkHasPermission : $checkHasPermission")
        if (!checkHasPermission) return false
        val localConnectState = TwsConnectManager.isTwsSppConnected(deviceAddress)
        val containCurrentDevice = BluetoothUtil.getSystemConnectDevice()?.map { it.address }?.contains(deviceAddress)
        val sppConnect = mTwsDeviceSppClientMap[deviceAddress]?.getSocketConnected()
        LogUtil.d("$TAG# connectSppTwsDevice localConnectState: $localConnectState , containCurrentDevice: $containCurrentDevice ,sppConnect: $sppConnect")
        // The early return needs all three: the connected flag in TwsConnectManager, a non-null
        // system list of connected devices, and a client whose socket reports connected.
        if (localConnectState && containCurrentDevice != null && sppConnect == true) {
            LogUtil.d("$TAG# connectSppTwsDevice 当前spp已处于连接状态，无需重复连接")
            return true
        }
        // Makes sure the info bean and its flow exist before any value is read, so updates emitted
        // during the connect are not dropped by updateTwsInfoBean.
        initTwsMap(deviceAddress)
        LogUtil.d("$TAG# connectSppTwsDevice deviceAddress: $deviceAddress 权限通过 开始连接耳机")
        // The classic Bluetooth link must be up before SPP; if it is not, connectClassBle tries
        // for at most 15 s.
        val bleConnectState = if (BluetoothUtil.bluetoothDeviceIsConnected(deviceAddress)) {
            LogUtil.d("$TAG# connectSppTwsDevice deviceAddress：$deviceAddress  耳机已经连着了")
            true
        } else {
            LogUtil.d("$TAG# connectSppTwsDevice deviceAddress：$deviceAddress  耳机未连接，开始尝试连接经典蓝牙")
            connectClassBle(deviceAddress)
        }
        // When the classic link fails, the helper is called with the address before returning
        // false, the same step taken when SPP fails below.
        if (!bleConnectState) {
            TwsAidlHelper.sybeNexDisConnectSpp2Wls(deviceAddress)
            return false
        }
        LogUtil.d("$TAG connectSppTwsDevice 开始连接spp")
        // startSppClient re-checks the link under the lock, so it may return true at once if
        // another caller connected in the meantime.
        val result = startSppClient(deviceAddress)
        LogUtil.d("$TAG connectSppTwsDevice 连接spp的结果：$result")
        if (!result) { //连接失败就断开
            TwsAidlHelper.sybeNexDisConnectSpp2Wls(deviceAddress)
        }
        return result
    }


    /**
     * 取消绑定设备
     * @param deviceAddress String
     * @param cancelDeviceAddress String
     * @return Boolean?
     */
    @JvmStatic
    fun cancelPairedDevice(deviceAddress: String, cancelDeviceAddress: String): Boolean? {
        val deviceSppTws = mTwsDeviceSppClientMap[deviceAddress]
        // Returns null when deviceAddress has no client and false when the command fails; only
        // true drops the entries whose dress equals cancelDeviceAddress from both cached lists.
        val result = deviceSppTws?.cancelPairedDevice(cancelDeviceAddress)
        val isSuccess = if (result == true) "成功" else "失败"
        LogUtil.d( "$TAG 取消绑定设备:$cancelDeviceAddress result : $isSuccess ")
        if (result == true) { //解绑成功的话从各种列表中移除
            //移除连接列表里面取消绑定成功的设备
            mTwsDeviceInfoMap[deviceAddress]?.connectedMasterList?.removeIf { it.dress == cancelDeviceAddress }
            //移除配对列表里面取消绑定成功的设备
            mTwsDeviceInfoMap[deviceAddress]?.pairedMasterList?.removeIf { it.dress == cancelDeviceAddress }
            //更新数据
            updateTwsInfoBean(deviceAddress, mTwsDeviceInfoMap[deviceAddress])
        }
        return result
    }

    /**
     * 启动SPP服务，等待连接结果
     * @param deviceAddress String
     * @return Boolean
     */
    suspend fun startSppClient(deviceAddress: String):Boolean {
        // Any exception inside, whether from the command, the client constructor or the timeout
        // helper, is logged and ends as false.
        try{
            // The return statements inside withLock leave startSppClient itself, and the lock is
            // released on the way out.
            mMutex.withLock {
                val localConnectState = TwsConnectManager.isTwsSppConnected(deviceAddress)
                val containCurrentDevice = BluetoothUtil.getSystemConnectDevice()?.map { it.address }?.contains(deviceAddress)
                val sppConnect = mTwsDeviceSppClientMap[deviceAddress]?.getSocketConnected()
                LogUtil.d("$TAG startSppClient localConnectState: $localConnectState , containCurrentDevice: $containCurrentDevice ,sppConnect: $sppConnect")
                if (localConnectState && containCurrentDevice != null && sppConnect == true) {
                    LogUtil.d("$TAG startSppClient 当前spp已处于连接状态，无需重复连接")
                    return true
                }
                // The lock's last holder may have just linked this earbud: its client's socket is up
                // before the status listener marks the link (on another thread). A second client
                // for the earbud would share its link, and an answer that one client reads never
                // reaches the other's pending request (the battery read, 0x3B).
                if (containCurrentDevice != null && sppConnect == true) return true
                // Asks the helper to switch SPP on for this address. A 500 ms pause follows only
                // when the answer is true; any other answer, null included, goes straight on.
                val cmdResult = TwsAidlHelper.sendCmd2Tws(TreeMap<String?, Any?>().apply {
                    put("macAddress", deviceAddress)
                    put("spp_switch", 1)
                })
                if (cmdResult == true) delay(500)
                // Only the client's constructor runs on the main thread; the rest continues on the
                // caller's dispatcher while still holding the lock.
                val deviceSppTws = withContext(Dispatchers.Main) {
                    DeviceMultiSppTws(deviceAddress, CommonApplication.application)
                }
                // Stored before the socket opens, so the reads in getDeviceInitialValue find this
                // client even if the connection later fails or times out.
                mTwsDeviceSppClientMap[deviceAddress] = deviceSppTws
                // The link's state changes (the first reads once it is up) and what the earbuds report.
                deviceSppTws.setOnStatusChangeListener(SppStatusListener(deviceAddress) {})
                deviceSppTws.setOnTwsStatusChangeListener(TwsStatusChangeListener(deviceAddress))
                LogUtil.i("$TAG startSppClient 添加 macAddress:$deviceAddress 到mTwsDeviceSppClientMap")
                val currentUUID = TwsConstance.EXTERNAL_INTENT_ACTION
                deviceSppTws.setSppMTU(990) // 在开启 Socket 前设置 MTU
                // Starts the connection; its outcome comes back only through the connect callback
                // registered below.
                deviceSppTws.startSppClient()
                // Waits at most 10000 ms. The first status report settles it, and true or false is
                // returned as reported; the isActive check stops a later report from resuming a
                // second time. A timeout gives null, which the run block turns into false.
                return CommonTool.suspendCoroutineWithTimeout<Boolean>(10000L) { continuation ->
                    deviceSppTws.registerSppConnectCallback(object : ISppConnectCallback {
                        override fun onSppConnectStatus(deviceAddress: String?, isConnected: Boolean, extraData: String?) {
                            LogUtil.i("$TAG startSppClient 连接设备:$isConnected deviceAddress:$deviceAddress")
                            if (isConnected) {
                                deviceSppTws.unregisterSppConnectCallback(this)
                            }
                            if (continuation.isActive) {
                                continuation.resume(isConnected)
                            }
                        }
                    })
                } ?: run {
                    LogUtil.e("startSppClient Timeout")
                    false
                }
            }
        }catch (e:Exception){
            LogUtil.e("$TAG startSppClient error:$e")
        }
        return false
    }

    /**
     * 获取设备完整的PID
     * @param macAddress String
     * @return Any?
     */
    suspend fun getDeviceCompletedPid(macAddress: String): TwsInfoBean? {
        LogUtil.d("$TAG TwsFastBindDevice 获取设备完整PID ")
        // Rendezvous channel: the receive below suspends until CompletedPidCallback sends, and
        // with no client null is returned before any request.
        val channel = Channel<TwsInfoBean?>()
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress] ?: return null
        // The earbuds' pid is kept in their info bean, which is handed back (CompletedPidCallback).
        deviceSppTws.getDeviceCompletedPid { completedPid ->
            CompletedPidCallback(macAddress, channel).invoke(completedPid.toString())
        }
        val result = channel.receiveCatching().getOrNull()
        LogUtil.d("$TAG getDeviceCompletedPid receive")
        return result
    }

    /**
     * 关闭当前的Spp Client
     * @param macAddress String
     */
    @JvmStatic
    fun stopSppClient(macAddress: String, tag: String) {
        // Stops the socket if a client exists but leaves it in the map, and always clears the
        // connected flag through setSppTwsConnected; tag only appears in the log.
        var deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        LogUtil.i("$TAG macAddress:$macAddress , deviceSppTws : $deviceSppTws , 调用stopSppClient tag:$tag")
        deviceSppTws?.stopSppClient()
        TwsConnectManager.setSppTwsConnected(macAddress, false)
    }

    /**
     *  更新TWS所有数据的Flow
     * @param macAddress String
     * @param bean TwsInfoBean?
     */
    @JvmStatic
    fun updateTwsInfoBean(macAddress: String, bean: TwsInfoBean?) {
        // Needs initTwsMap to have run for the address; otherwise the update is logged and
        // dropped.
        if (mTwsDeviceInfoFlowMap[macAddress] == null) {
            LogUtil.e("$TAG 更新tws设备数据 mTwsDeviceInfoFlowMap[macAddress] is NULL")
            return
        }
        // Each emit runs in its own coroutine on the IO pool, so consecutive calls are not
        // guaranteed to reach collectors in call order.
        mScope.launch {
            mTwsDeviceInfoFlowMap[macAddress]?.emit(bean)
        }
    }

    /**
     * 设置游戏模式
     * @param gameMode Int
     * @param isPersist Boolean
     * @param macAddress String
     * @return Boolean?
     */
    @JvmStatic
    fun setGameMode(gameMode: Int, macAddress: String, isPersist: Boolean): Boolean? {
        // Returns null when there is no client for the address; gameModeA and the emitted bean
        // change only on true. Unlike the EQ and noise-cancelling setters, this one does not
        // refresh the IoT card.
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        val result = deviceSppTws?.setGameMode(gameMode, isPersist)
        if (result == true) {
            mTwsDeviceInfoMap[macAddress]?.gameModeA = gameMode
            updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
        }
        LogUtil.i( "$TAG 设置游戏模式gameMode：$gameMode , persist:$isPersist, 设置结果result：$result")
        return result
    }



    /**
     * 设置游戏氛围灯
     * @param r Int
     * @param g Int
     * @param b Int
     * @param mode Int
     * @param macAddress String
     */
    @JvmStatic
    fun setGameLightMode(macAddress: String, r: Int, g: Int, b: Int, mode: Int) {
        // Returns nothing, so callers can see the outcome only in the cached bean, whose four
        // light fields change together and only on success.
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        val result = deviceSppTws?.setGameLightMode(r, g, b, mode)
        LogUtil.d( "$TAG 设置氛围灯RGB是：$r,$g,$b；效果是：$mode, 设置结果: ${"成功".takeIf { result == true } ?: "失败"} ")
        if (result == true) {
            mTwsDeviceInfoMap[macAddress]?.gameLightRed = r
            mTwsDeviceInfoMap[macAddress]?.gameLightGreen = g
            mTwsDeviceInfoMap[macAddress]?.gameLightBlue = b
            mTwsDeviceInfoMap[macAddress]?.gameLightMode = mode
            updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
        }
    }

    @JvmStatic
    fun checkMultipleFirmwareIsSupportSpp(deviceId: String): Boolean {
        //拿到之前保存的数据
        val checkMultipleFirmwareList = DataStoreUtil.output(CommonApplication.application, "tws_multi_firmware_support_spp_key", "")
        // Nothing stored yet gives false.
        if (TextUtils.isEmpty(checkMultipleFirmwareList)) {
            return false
        }
        // The stored JSON is read as a map and only its keys count: deviceId is looked up exactly
        // as given and the values are ignored. Malformed JSON makes Gson throw.
        val type = object : TypeToken<TreeMap<String, Any?>>() {}.type
        val spMap = Gson().fromJson<TreeMap<String, Any?>>(checkMultipleFirmwareList, type)
        return spMap.containsKey(deviceId)
    }

    /**
     * 设置E Q Equalizer mode
     * @param eqMode Int
     * @param macAddress String
     * @return Boolean?
     */
    @JvmStatic
    fun setEqEqualizerMode(eqMode: Int, macAddress: String): Boolean? {
        // On success both the UI flow and the IoT card are refreshed; because updateIotCardState
        // emits the bean once more, collectors may receive it twice.
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        val result = deviceSppTws?.setEqEqualizerMode(eqMode)
        LogUtil.d( "$TAG 想要设置的eq模式：$eqMode ,设置结果：${"成功".takeIf { result == true } ?: "失败"}")
        if (result == true) {
            mTwsDeviceInfoMap[macAddress]?.eqEqualizerValue = eqMode
            updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
            updateIotCardState(macAddress)
        }
        return result
    }

    /**
     * 设置降噪模式
     * @param mode Int
     * @param macAddress String
     * @return Boolean?
     */
    @JvmStatic
    fun setSwitchDemonisingScheme(mode: Int, macAddress: String): Boolean? {
        LogUtil.d( "$TAG 设置降噪模式setSwitchDenoisingScheme mode: $mode ,fastSwitch: -1 ")
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        // -1 is always passed as the second argument, which the log labels fastSwitch.
        val result = deviceSppTws?.setSwitchDenoisingScheme(mode, -1)
        LogUtil.d( "$TAG  设置降噪模式 result: $result")
        // As with the EQ setter, success emits the bean here and again from updateIotCardState.
        if (result == true) {
            mTwsDeviceInfoMap[macAddress]?.denoisingMode = mode
            updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
            updateIotCardState(macAddress)
        }
        return result
    }

    /**
     * 设置铃声查找检测
     * @param macAddress String
     * @param isLeftWearingDetection Boolean
     * @param isRightWearingDetection Boolean
     * @return Boolean?
     */
    @JvmStatic
    fun setEarRingerFindMode(macAddress: String, isLeftWearingDetection: Boolean, isRightWearingDetection: Boolean): Boolean? {
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        // Neither this nor setEarFitMode writes the cached bean or emits anything; the result is
        // only logged and returned.
        val result = deviceSppTws?.setRingFindMode(isLeftWearingDetection, isRightWearingDetection)
        LogUtil.i( "$TAG 设置铃音查找检测：左耳机${isLeftWearingDetection}，右耳机$isRightWearingDetection ," +
                " 设置结果result：$result")
        return result
    }

    /**
     * 设置佩戴贴合度检测
     * @param macAddress String
     * @param isEarFitDetection Boolean
     * @return Boolean?
     */
    @JvmStatic
    fun setEarFitMode(macAddress: String, isEarFitDetection: Boolean): Boolean? {
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        val result = deviceSppTws?.setEarFitMode(isEarFitDetection)
        LogUtil.i( "$TAG 设置贴合度检测：$isEarFitDetection , 设置结果result：$result")
        return result
    }

    /**
     * 设置按键功能
     * @param scene 场景
     * @param func  功能
     * @param button 要修改的按键
     * @param macAddress 设备地址
     * @return Boolean?
     */
    @JvmStatic
    fun setDeviceBtnFun(scene: Int, func: Int, button: Int, macAddress: String): Boolean? {
        val deviceSppTws = mTwsDeviceSppClientMap[macAddress]
        // An empty lambda is passed as the first argument; the cache update below depends only on
        // the returned Boolean.
        val result = deviceSppTws?.setButtonFunction(
            {},
            scene, func, button
        )
        LogUtil.d( TAG + " 想要设置按键自定义 " +
                        "scene：$scene , " +
                        "func：$func , " +
                        "button：$button ###### 设置结果：${"成功".takeIf { result == true } ?: "失败"}")
        if (result == true) {
            // Scene 0 takes buttons 0 to 5 and scene 1 takes buttons 0 to 7; scene 2 acts only for
            // button 4 or 5 and then writes both long-press fields. For example, scene 1, button
            // 6, func 3 sets tripleClickNULLCallLeftScene to 3, while scene 0, button 6 changes
            // nothing.
            when (scene) {
                0 -> {
                    if (button == 0) {
                        mTwsDeviceInfoMap[macAddress]?.singleClickCallLeftScene = func
                    } else if (button == 1) {
                        mTwsDeviceInfoMap[macAddress]?.singleClickCallRightScene = func
                    } else if (button == 2) {
                        mTwsDeviceInfoMap[macAddress]?.doubleClickCallLeftScene = func
                    } else if (button == 3) {
                        mTwsDeviceInfoMap[macAddress]?.doubleClickCallRightScene = func
                    } else if (button == 4) {
                        mTwsDeviceInfoMap[macAddress]?.longPressCallLeftScene = func
                    } else if (button == 5) {
                        mTwsDeviceInfoMap[macAddress]?.longPressCallRightScene = func
                    }
                }
                1 -> {
                    when (button) {
                        0 -> mTwsDeviceInfoMap[macAddress]?.singleClickNULLCallLeftScene =
                            func
                        1 -> mTwsDeviceInfoMap[macAddress]?.singleClickNULLCallRightScene =
                            func
                        2 -> mTwsDeviceInfoMap[macAddress]?.doubleClickNULLCallLeftScene =
                            func
                        3 -> mTwsDeviceInfoMap[macAddress]?.doubleClickNULLCallRightScene =
                            func
                        4 -> mTwsDeviceInfoMap[macAddress]?.longPressNULLCallLeftScene =
                            func
                        5 -> mTwsDeviceInfoMap[macAddress]?.longPressNULLCallRightScene =
                            func
                        6 -> mTwsDeviceInfoMap[macAddress]?.tripleClickNULLCallLeftScene =
                            func
                        7 -> mTwsDeviceInfoMap[macAddress]?.tripleClickNULLCallRightScene =
                            func
                    }
                }
                2 -> {
                    if (button == 4 || button == 5) {
                        mTwsDeviceInfoMap[macAddress]?.longPressAllLeftScene = func
                        mTwsDeviceInfoMap[macAddress]?.longPressAllCallRightScene = func
                    }
                }
            }
        }
        // Emitted whatever the result, including when the command failed or there was no client.
        updateTwsInfoBean(macAddress, mTwsDeviceInfoMap[macAddress])
        return result
    }

    @JvmStatic
    fun addTwsNewBindFlagDevice(deviceAddress: String) {
        mScope.launch {
            DataStoreUtil.input(CommonApplication.application, "tws_new_bind_flag_$deviceAddress", true)
        }
    }

    @JvmStatic
    fun removeTwsNewBindFlagDevice(deviceAddress: String) {
        // Written as false rather than deleted, which isNeedShowNewFlag reads the same as never
        // set, since its default is false.
        mScope.launch {
            DataStoreUtil.input(CommonApplication.application, "tws_new_bind_flag_$deviceAddress", false)
        }
    }

    // 是否显示new图标
    @JvmStatic
    fun isNeedShowNewFlag(deviceAddress: String, result: (Boolean) -> Unit) {
        // result is called on an IO thread, so a caller that touches views must switch to the main
        // thread.
        mScope.launch {
            val isNew = DataStoreUtil.output(CommonApplication.application, "tws_new_bind_flag_$deviceAddress", false)
            result(isNew)
        }
    }

    // 连接经典蓝牙，超时返回false
    suspend fun connectClassBle(device: String): Boolean {
        // withTimeoutOrNull cancels the attempt after 15000 ms and yields null, which becomes
        // false.
        return withTimeoutOrNull(15000L) { suspendConnectClassBle(device) } ?: false
    }

    @JvmStatic
    fun getTwsScanExtraObjBeanJsonStr(pid: String?, firmwareVersion: String?, isExternalJumpBind: Boolean = false, goAudioManager: Boolean = false): String {
        // The JSON has the same bean type that isDeviceSupportSpp parses from a paired device's
        // extraObject to get bleFirmwareVersion.
        val twsScanExtraBean = TwsScanExtraBean(bleFirmwareVersion = firmwareVersion, pid = pid, isExternalJumpBind = isExternalJumpBind, goAudioManager = goAudioManager)
        return Gson().toJson(twsScanExtraBean)
    }

    // 检查固件是否支持SPP
    suspend fun isDeviceSupportSpp(
        productId: String?, deviceId: String?, firmwareVersion: String?, tag: String?
    ): Boolean {
        LogUtil.d("$TAG 检查固件是否支持SPP tag : $tag ")
        // These product ids are accepted without looking at the firmware version or the service
        // loader.
        when (productId) {
            "0x000200030503103006" -> return true
            "0x00020002080310300E" -> return true
            "0x000200020803103012" -> return true
            "0x00020004080310300C" -> return true
            "0x000200040803103011" -> return true
            "0x000200040A03103004" -> return true
            "0x00020003080310300A" -> return true
        }
        // The first IDeviceManagerSpi found through the service loader supplies the minimum
        // version; if none loads or getSupportDevice gives null, the minimum is null.
        val supportSppStandard =
            ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                ?.getSupportDevice(productId ?: "")
        val supportSppMinVersion = supportSppStandard?.supportSppMinVersion()
        LogUtil.d("$TAG 检查固件是否支持SPP ,supportSppMinVersion : $supportSppMinVersion , currentFirmwareVersion:$firmwareVersion")
        // Outside firmware "1.0", and for the version stored with a paired device, versions are
        // compared part by part, as numbers where both parts are numbers, so "1.10" is newer than
        // "1.9"; a null version counts as unsupported. A null minimum becomes "", and every
        // non-null version is >= "".
        val result = if (firmwareVersion != "1.0") {
            //大于等于0表示已经支持
            (firmwareVersion?.let { compareVersion(it, supportSppMinVersion ?: "") } ?: -1) >= 0
        } else {
            val pairedDeviceList = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getPairedDeviceList()
            LogUtil.d("$TAG 检查固件是否支持SPP pairedDeviceList:$pairedDeviceList")
            // For firmware "1.0" with no paired devices, plain String.compareTo is used instead of
            // compareVersion. Against "1.0.1" it is negative because a prefix sorts first, so the
            // device is unsupported; against "0.9" it is positive.
            if (pairedDeviceList.isNullOrEmpty()) {
                ((firmwareVersion?.compareTo(supportSppMinVersion ?: "") ?: -1) >= 0).apply {
                    LogUtil.d("$TAG 检查固件是否支持SPP 说明是第一次绑定 result: $this")
                }
            } else {
                // The paired entry is matched by mDid. If it holds no stored bleFirmwareVersion,
                // firmwareVersion is used in its place; with no match, the plain string comparison
                // below decides.
                val pairedDevice = pairedDeviceList.firstOrNull { it.mDid == deviceId }
                if (pairedDevice != null) {
                    LogUtil.d("$TAG 检查固件是否支持SPP pairedDevice:$pairedDevice")
                    val twsScanExtraBean = JsonUtil.json2Bean(
                        pairedDevice.extraObject.toString(),
                        TwsScanExtraBean::class.java
                    )
                    val tempFirmwareVersion = if (TextUtils.isEmpty(twsScanExtraBean?.bleFirmwareVersion)) {
                        firmwareVersion ?: ""
                    } else {
                        twsScanExtraBean?.bleFirmwareVersion ?: ""
                    }
                    //大于等于0表示已经支持
                    (compareVersion(tempFirmwareVersion, supportSppMinVersion ?: "") >= 0).apply {
                        LogUtil.d("$TAG 检查固件是否支持SPP 说明之前已经绑定过了: $this")
                    }
                } else {
                    //大于等于0表示已经支持
                    (firmwareVersion?.compareTo(supportSppMinVersion ?: "") ?: -1) >= 0
                }
            }
        }
        LogUtil.i("$TAG 扫描过来的的设备检查固件是否支持SPP isSupportSpp: $result")
        return result
    }


    /**
     * Returns negative, zero or positive like compareTo. A missing part counts as an empty string,
     * which is not a number, so "1.0" against "1.0.0" compares "" with "0" and gives a negative
     * result. Parts that are not both numbers use string order: "2a" against "10" is positive
     * because '2' sorts after '1'.
     */
    private fun compareVersion(version: String, minVersion: String): Int {
        val a = version.split(".")
        val b = minVersion.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i) ?: ""
            val y = b.getOrNull(i) ?: ""
            val nx = x.toIntOrNull()
            val ny = y.toIntOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    /** Told when the earphones report a new touch-gesture function for a scene. */
    fun interface IUPButtonFuncCallback {
        /**
         * Declared as a fun interface, so a Kotlin lambda can be assigned to
         * onButtonFuncChangedListener directly.
         */
        fun onButtonFuncChanged(scene: Int)
    }

    /** Told when the earphones report a new equalizer mode. */
    fun interface OnEqualizerChange {
        fun onEqualizerChanged(eqValue: Int)
    }

    /** Told when an earphone goes into or comes out of the case. */
    fun interface OnInBoxChangeListener {
        fun onInBoxChange(inBoxState: Int)
    }
}
