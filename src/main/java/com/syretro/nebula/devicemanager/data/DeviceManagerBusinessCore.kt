package com.syretro.nebula.devicemanager.data

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devicemanager.data.db.entity.PairedDeviceEntity
import com.syretro.nebula.devicemanager.data.receiver.`BluetoothBroadcastReceiver$IBluetoothCallback`
import com.syretro.nebula.devicemanager.data.receiver.`WifiApStateBroadcastReceiver$IWifiApStateCallback`
import com.syretro.nebula.devicemanager.data.receiver.`WifiStateBroadcastReceiver$IWifiStateCallback`
import com.syretro.nebula.devicemanager.data.repository.DeviceDatabaseRepository
import com.syretro.nebula.devicemanager.data.repository.DeviceManagerRepository
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.devicemanager.data.link.helper.BleLinkHelper
import com.syretro.nebula.devicemanager.data.link.helper.NoScanLinkHelper
import com.syretro.nebula.devicemanager.data.link.helper.WifiLinkHelper
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devices.matter.iml.MatterScanIml
import com.syretro.nebula.devices.moduletv.scan.LeLinkHelper
import com.syretro.nebula.devices.tws.scan.TwsScanIml
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.extension.isDisconnected
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerIotCardSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.PairedDeviceBean
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import com.syretro.nebula.librarybase.interfaces.tws.ITwsDeviceSpi
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.link.ILinkConnectHelper
import com.syretro.nebula.link.ILinkHelperScanDataTransfor
import com.syretro.nebula.process.ScanProcessorChangeState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * 设备扫描管理核心逻辑处理Class（抽象层）
 */
class DeviceManagerBusinessCore(
    mContext: Application,
    val mCoroutineScope: CoroutineScope,
    val mDeviceManagerDataCore: DeviceManagerDataCore,
    private val mDeviceUpdateListener: (DeviceEntity) -> Unit,
    deviceManager: DeviceManager,
    val mDeviceDatabaeRepository: DeviceDatabaseRepository
) : ConnectivityManager.NetworkCallback(), `BluetoothBroadcastReceiver$IBluetoothCallback`,
    `WifiStateBroadcastReceiver$IWifiStateCallback`, `WifiApStateBroadcastReceiver$IWifiApStateCallback`,
    IDeviceConnectStateCallback, IDeviceUiStateCallback, ILinkHelperScanDataTransfor, ILinkConnectHelper {
    val TAG = "DeviceManagerService"
    val mContext: Context = mContext

    /** Sample period of the paired-device UI buffer (ms). */
    object Config {
        const val UI_BUFFER = 1000L
    }

    /** Devices being connected after a scan, keyed by device address. */
    val mConnnectingDeviceMap = HashMap<String, ScanedDevice>()
    val mMaxReconnectBleDevice = 10
    val mReconnectHelper = ReconnectHelper(this)
    val mIotFirstClassSpi: IDeviceManagerIotCardSpi? = ServiceLoaderExt.loadFirstClass(IDeviceManagerIotCardSpi::class.java)
    var mBleReconnectWaitJob: Job? = null
    val mMutex = Mutex()
    /** UI parameters that arrived before their paired device was loaded, keyed by device address. */
    val mCacheParameterMap = HashMap<String, HashMap<Int, Any>>()
    val mSharedPairedDeviceBufferFlow = MutableSharedFlow<PairedDevice>(extraBufferCapacity = 64)
    val mPairedDeviceChangeFlow = MutableSharedFlow<List<PairedDevice?>>(replay = 1)
    val mDeviceManagerRepository = DeviceManagerRepository(mContext, deviceManager, DeviceUpdateListener(deviceManager), this, this)

    init {
        ScanAdapter.mILinkHelperScanDataTransfor = this
        listOf(NoScanLinkHelper(), BleLinkHelper(), WifiLinkHelper(), MatterScanIml(), LeLinkHelper(), TwsScanIml()).forEach { it.initLinkHelper(mContext, mCoroutineScope, this, this); ScanAdapter.mSupportLinkHelperList.add(it) }
        mCoroutineScope.launch { UiStateJob(this@DeviceManagerBusinessCore).collect() }
    }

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
    fun isInRecordDevice(mac:String): Boolean = mDeviceManagerDataCore.mPairedDevicesMap.containsKey(mac)
    /**执行相应的产品类型设备 自定义的绑定逻辑*/
    suspend fun onCustomBind(isSuccess:Boolean,pid:String,mac:String) {
        val scanedDevice = mConnnectingDeviceMap.remove(mac)
        LogUtil.i("$TAG,onCustomBind isSuccess:$isSuccess,pid:$pid,mac:$mac,scanedDevice:$scanedDevice")
        if (scanedDevice == null) return
        if (isSuccess) {
            scanedDevice.afterBindSuccess(mac, pid)
            val pairedDevice = PairedDevice(getDeviceTypeByPid(pid) ?: return, mac, this, System.currentTimeMillis())
            pairedDevice.extraObject = scanedDevice.mExtraObject
            pairedDevice.connectState.postValue(ConnectState.STATE_CONNECTED)
            mDeviceManagerDataCore.addPairedDevice(pairedDevice)
            mDeviceDatabaeRepository.insertPairedDevice(pairedDevice)
            mIotFirstClassSpi?.registerIotCard(pairedDevice)
            getPairedDeviceList()
            // The page that connected it learns that the device is bound: the connect flow's state 1,
            // held back while the device was bound, now that it is paired.
            scanedDevice.onConnectStateChange(mac, 1)
        } else {
            // The page that connected it learns that the bind failed (state 2) before the link goes.
            scanedDevice.onConnectStateChange(mac, 2)
            disconnectAndUnbind(scanedDevice, mac)
        }
    }
    /**执行相应的产品类型设备自定义重连逻辑*/
    fun onCustomReconnect(isSuccess:Boolean, twsDevice: PairedDevice?) {
        LogUtil.i("$TAG,onCustomReconnect isSuccess:$isSuccess,device:$twsDevice")
    }
    /**判断输入的设备mac是否已经准备好连接*/
    fun isBleWiFiReady( mac: String):Boolean = mDeviceManagerDataCore.mPairedDevicesMap[mac]?.extraObject != null
    /**扫描到设备的回调*/
    fun onScannerDevice(mac: String,rssi:Int,deviceName:String,productId:String) {
        LogUtil.d("$TAG,onScannerDevice mac:$mac,rssi:$rssi,name:$deviceName,pid:$productId")
    }
    /**初始化TWS设备*/
    fun initTwsDevice(context: Context?,pid:String,deviceId:String, sn: String, extraMap: Map<String, String>?) {
        LogUtil.d("$TAG,initTwsDevice pid:$pid,deviceId:$deviceId")
    }

    /** The device type that the support list (remote, else local) holds for pid. */
    override suspend fun getDeviceTypeByPid(pid: String): DeviceType? =
        mDeviceManagerRepository.getSupportDeviceMap()[pid]

    /** The first supported device type whose pid contains [shortPid], ignoring case (as TwsRepository.getPidByShortPid matches). */
    override suspend fun getDeviceTypeByShortPid(shortPid: String): DeviceType? =
        mDeviceManagerRepository.getSupportDeviceMap().values.firstOrNull { it.pid.contains(shortPid, ignoreCase = true) }

    suspend fun getPairedDevice(pid: String, deviceAddress: String): PairedDevice? =
        mDeviceManagerDataCore.getPairedDevice(deviceAddress)

    /** Each paired device with its connect state, as mPairedDeviceChangeFlow last published them. */
    private var mPublishedPairedStates: List<Pair<PairedDevice, Int?>>? = null

    /**
     * The paired devices, last connected first. A list that changed since the one last published on
     * mPairedDeviceChangeFlow (a device bound or unbound, a connect state changed) is published; a read that
     * finds no change publishes nothing, so a collector that reads the list does not start itself again.
     */
    suspend fun getPairedDeviceList(): List<PairedDevice> {
        val list = mDeviceManagerDataCore.getPairedDeviceMap().values.sortedByDescending { it.mLastConnectTime }
        val states = list.map { it to it.connectState.value }
        if (states != mPublishedPairedStates) {
            mPublishedPairedStates = states
            mPairedDeviceChangeFlow.emit(list)
        }
        return list
    }

    /** A paired device for a stored row: the instance already loaded for its address, else a new one of its type. */
    suspend fun getPairedDeviceInstance(entity: PairedDeviceEntity, lastPairedDeviceMap: HashMap<String, PairedDevice>): PairedDevice? {
        lastPairedDeviceMap[entity.deviceAddress]?.let { return it }
        val deviceType = getDeviceTypeByPid(entity.pid) ?: return null
        return PairedDevice(deviceType, entity.deviceAddress, this, entity.lastConnectedTime).apply {
            extraObject = entity.extraGsonStr
        }
    }

    suspend fun initPairedDeviceList(pairedDeviceBeanList: ArrayList<PairedDeviceBean>, switchFamily: Boolean) {
        val lastPairedDeviceMap = HashMap<String, PairedDevice>(mDeviceManagerDataCore.mPairedDevicesMap)
        mCoroutineScope.launch {
            InitPairedDeviceListScope(this@DeviceManagerBusinessCore, pairedDeviceBeanList, lastPairedDeviceMap, switchFamily)(this)
        }.apply { invokeOnCompletion(InitPairedDeviceListCompletion(this@DeviceManagerBusinessCore)) }.join()
    }

    /** Devices of the previous list that the new one no longer holds are disconnected and their cards removed. */
    suspend fun unbindDifferencesDevice(lastPairedDeviceMap: HashMap<String, PairedDevice>, switchFamily: Boolean) {
        val current = mDeviceManagerDataCore.mPairedDevicesMap
        lastPairedDeviceMap.values.filter { !current.containsKey(it.mDid) }.forEach {
            LogUtil.w("$TAG,unbindDifferencesDevice switchFamily:$switchFamily,device:$it")
            it.disConnect()
            // The device is no longer in the paired map, so its type is asked directly to drop the link.
            getDeviceTypeByPid(it.pid)?.disconnect(it.mDid)
            mIotFirstClassSpi?.unregisterIotCard(it)
        }
    }

    suspend fun onFamilyChange() {
        mDeviceManagerDataCore.initPairedDevice = false
    }

    suspend fun reconnectPairedDevic() {
        reconnectBlePairedDevice_Task(false)
        reconnectWifiPairedDevice()
    }

    suspend fun reconnectBlePairedDevice_Task(needWait: Boolean) {
        reconnectBlePairedDevice(needWait, mCoroutineScope)
    }

    suspend fun connectBlePairedDevice(needWait: Boolean, pairedDevice: PairedDevice) {
        if (needWait) delay(200)
        if (pairedDevice.connectState.value.isDisconnected()) {
            pairedDevice.connect()
        }
    }

    /** Wi-Fi paired devices (channels 16 to 18) that are disconnected connect again; those with no scan data wait for a scan. */
    suspend fun reconnectWifiPairedDevice() {
        mDeviceManagerDataCore.getPairedDeviceMap().values.filter {
            it.pid.getWirelessChannel() in 16..18 && it.connectState.value.isDisconnected()
        }.forEach {
            if (it.pid.getWirelessChannel() != IDeviceManger.WIRELESS_CHANNEL_WIFI_AP && it.extraObject == null) {
                mReconnectHelper.mNeedScanPairedDeviceMap[it.mDid] = it
            } else {
                it.connect()
            }
        }
    }

    suspend fun connectNeedScanPairedDevice(deviceAddress: String) {
        mReconnectHelper.mNeedScanPairedDeviceMap[deviceAddress]?.connect()
    }

    suspend fun disconnectPairedDeviceBeforeConnect(pid: String, mac: String): PairedDevice? {
        val type = pid.getWirelessChannel()
        return mDeviceManagerDataCore.getPairedDeviceMap().values.firstOrNull {
            it.mDid != mac && it.pid.getWirelessChannel() == type && !it.connectState.value.isDisconnected()
        }?.also { it.disConnect() }
    }

    suspend fun updateLastConnectedTime(deviceAddress: String) {
        mDeviceManagerDataCore.getPairedDevice(deviceAddress)?.let {
            it.mLastConnectTime = System.currentTimeMillis()
            mDeviceDatabaeRepository.updatePairedDevice(it)
        }
    }

    suspend fun creatScanedDevice(pid: String, deviceAddress: String, extraObject: String?, scanModel: Int): ScanedDevice? {
        val deviceType = getDeviceTypeByPid(pid) ?: return null
        return ScanedDevice(deviceType, deviceAddress, "", extraObject, this).also {
            mConnnectingDeviceMap[deviceAddress] = it
            ScanAdapter.addCustomerScanedDevice(it, scanModel)
        }
    }

    fun startScan(scanModel: Int, filter: ((ScanedDevice) -> Boolean)?) {
        mDeviceManagerDataCore.mScanFilter = filter
        ScanAdapter.startScan(scanModel)
    }

    /** Unbinds the paired device at deviceAddress: its type forgets it, its row and card go. */
    override suspend fun unBind(deviceAddress: String?) {
        val pairedDevice = mDeviceManagerDataCore.mPairedDevicesMap[deviceAddress ?: return] ?: return
        pairedDevice.disConnect()
        getDeviceTypeByPid(pairedDevice.pid)?.unbind(deviceAddress)
        mDeviceManagerDataCore.mPairedDevicesMap.remove(deviceAddress)
        mDeviceDatabaeRepository.unbindPairedDevice(pairedDevice)
        mIotFirstClassSpi?.unregisterIotCard(pairedDevice)
        getPairedDeviceList()
    }

    suspend fun onSystemUiClick(deviceAddress: String, actionType: Int, dataBundle: Bundle?, callback: (Boolean) -> Unit) {
        val pairedDevice = mDeviceManagerDataCore.getPairedDevice(deviceAddress)
        val result = pairedDevice?.let { getDeviceTypeByPid(it.pid)?.clickCardFunction(deviceAddress, actionType) }
        callback(result != null)
    }

    fun bindResultAthen(success: Boolean, pid: String, deviceAddress: String) {
        LogUtil.i("$TAG,bind result success:$success,pid:$pid,deviceAddress:$deviceAddress")
    }

    override fun onConnectStateChange(deviceAddress: String, newState: Int) {
        mCoroutineScope.launch { handleConnectStateChange(deviceAddress, newState) }
    }

    override fun onUiStateChange(pid: String, deviceAddress: String, parameterMap: Map<Int, Any>) {
        mCoroutineScope.launch { onUiStateChange(this@DeviceManagerBusinessCore, deviceAddress, parameterMap, pid) }
    }

    override fun onBluetoothEnable(enabled: Boolean) {
        mCoroutineScope.launch { BluetoothEnableScope(this@DeviceManagerBusinessCore, enabled)(this) }
    }

    override fun onBluetoothDisconnected() {
        LogUtil.w("$TAG,onBluetoothDisconnected")
    }

    override fun onWifiEnable(enabled: Boolean) {
        mCoroutineScope.launch {
            mDeviceManagerDataCore.mWifiState.emit(enabled)
            onWifiEnable(this@DeviceManagerBusinessCore, enabled)
        }
    }

    override fun onWifiApEnable(enabled: Boolean) {
        mDeviceManagerDataCore.mWifiApState.postValue(enabled)
    }

    override fun onAvailable(network: Network) {
        mCoroutineScope.launch { OnAvailableLoop(this@DeviceManagerBusinessCore)(this) }
    }

    override fun onLost(network: Network) {
        mCoroutineScope.launch { onLost(this@DeviceManagerBusinessCore) }
    }

    /** Scan results of the link helpers: the list, then the paired devices waiting for scan data. */
    override suspend fun onScanNewDevice(scanedDevice: ScanedDevice) {
        mDeviceManagerDataCore.onScanNewDevice(scanedDevice)
        mReconnectHelper.onScanNewDevice(scanedDevice)
    }

    override suspend fun onScanStateChange(state: Int) {
        // 0: a scan started; 1: stopped; 3: timed out. The search pages read it as the Int scan state
        // (getScanStateLiveData), which DeviceRequest takes from the dispatcher's state flow.
        mDeviceManagerDataCore.mScanState.postValue(state == 0)
        ScanResultDispatcher.mScanChangeSharedFlow.emit(ScanProcessorChangeState(state))
    }

    /** Connects a connecting or paired device through its type; the paired and scanned devices hand their extra data as the second argument. */
    override suspend fun connect(did: String?, extra: String?, callback: IDeviceConnectStateCallback?) {
        // A scanned device connects as the connecting one: its link's state is bound and handed back to it.
        if (did != null && callback is ScanedDevice) mConnnectingDeviceMap[did] = callback
        val pid = mConnnectingDeviceMap[did]?.pid ?: mDeviceManagerDataCore.mPairedDevicesMap[did]?.pid ?: return
        getDeviceTypeByPid(pid)?.connect(did ?: return, extra)
    }

    override suspend fun disConnect(deviceId: String?) {
        val pid = mConnnectingDeviceMap[deviceId]?.pid ?: mDeviceManagerDataCore.mPairedDevicesMap[deviceId]?.pid ?: return
        getDeviceTypeByPid(pid)?.disconnect(deviceId ?: return)
    }

    override fun onCardHide(did: String) {
        mCoroutineScope.launch { mDeviceManagerDataCore.mPairedDevicesMap[did]?.let { getDeviceTypeByPid(it.pid)?.onCardHide(did) } }
    }

    override fun onCardShow(did: String) {
        mCoroutineScope.launch {
            // The device type sees its card shown on the main thread, as the card calls this (the router's observes LiveData).
            mDeviceManagerDataCore.mPairedDevicesMap[did]?.let { withContext(Dispatchers.Main) { getDeviceTypeByPid(it.pid)?.onCardShow(did) } }
            mReconnectHelper.onCardShow(did)
        }
    }
}
