/*
 * Coordinates scanning, connecting and reconnecting of registered device types, and reacts to
 * Bluetooth, Wi-Fi, hotspot and network changes. The constructor registers the system receivers
 * and a network callback, then builds the data, business and environment cores, which all share
 * one IO coroutine scope. Running scans are tracked in mScanningDeviceProcessorMap by scan
 * processor id, so each processor is started only once. A single delayed stop job ends timed
 * scans, and a completion state is dispatched whenever that map becomes empty. Scan callbacks are
 * forwarded to ScanResultDispatcher, whose shared flows are exposed to callers, while
 * mAddedDeviceMap drives disconnection and reconnection when a radio changes state.
 */
package com.syretro.nebula.devicemanager.data

import app.handler.MultiBroadcastReceiver
import receiver.SystemEventReceiver
import filter.SpecialPidScanFilter

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.util.ArrayMap

import androidx.annotation.Keep
import androidx.core.content.ContextCompat

import com.syretro.nebula.devicemanager.data.receiver.GpsChangeObserver
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.IScannedDeviceInfo
import com.syretro.nebula.device.SybenexDevice.ScanOperateState
import com.syretro.nebula.device.SybenexDevice.ScanResultCallback
import com.syretro.nebula.device.SybenexDevice.ScanResultCallback.ScanState
import com.syretro.nebula.devicemanager.data.model.UnSupporteDeviceOnline
import com.syretro.nebula.devicemanager.data.processor.BleScanHelper
import com.syretro.nebula.devicemanager.data.processor.BleScanProcessor
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devicemanager.data.processor.WifiScanProcessor
import com.syretro.nebula.devicemanager.data.receiver.`BluetoothBroadcastReceiver$IBluetoothCallback` as IBluetoothCallback
import com.syretro.nebula.devicemanager.data.receiver.`WifiApStateBroadcastReceiver$IWifiApStateCallback` as IWifiApStateCallback
import com.syretro.nebula.devicemanager.data.receiver.`WifiStateBroadcastReceiver$IWifiStateCallback` as IWifiStateCallback
import com.syretro.nebula.devicemanager.data.repository.DeviceDatabaseRepository
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.isConnected
import com.syretro.nebula.librarybase.extension.isConnecting
import com.syretro.nebula.librarybase.extension.isDisconnected
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.extension.getDeviceType
import com.syretro.nebula.librarybase.extension.isValid
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.process.AbsScanProcessor
import com.syretro.nebula.process.IScanProcessor
import com.syretro.nebula.process.IScanProcessorFilter
import com.obrevo.protocol.ble.BleScanFilter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Implements the device manager interface and also serves as the callback for the Bluetooth, Wi-Fi
 * and hotspot receivers. Constructing an instance registers those receivers and a
 * ConnectivityManager network callback as side effects.
 */
class DeviceManager(
    mContext: Application,
    private val mDeviceDatabaeRepository: DeviceDatabaseRepository
) : IDeviceManger, IBluetoothCallback, IWifiStateCallback, IWifiApStateCallback {

    /**
     * Exposes the Application as a plain Context for the permission checks, the WifiUtils calls
     * and the processors built in getScanProcess.
     */
    val mContext: Context = mContext

    val TAG = "DeviceManager"
    /**
     * Owns the shared BLE scan tool, its scanning flag and the per-processor config map that
     * startBleScanAndConnect and stopBleScan both use.
     */
    private val bleScanHelper = BleScanHelper(mContext)

    //延时停止扫描的任务
    private var mStopJob: Job? = null
    /**
     * Null when the device has no Bluetooth adapter; isBluetoothEnable treats null as disabled.
     */
    val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

    /**
     * Stop timers, scan dispatch, the hardware check and business-core disconnects are all
     * launched here on Dispatchers.IO, so that work runs on worker threads. The scope holds a
     * regular Job, so an uncaught exception in one launched block cancels the whole scope.
     */
    val mCoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Assigned in init after mDataCore, because its constructor takes the data core.
     */
    val mBusinessCore: DeviceManagerBusinessCore

    /**
     * Created first in init and passed to the business core; the environment core receives its
     * location listener.
     */
    val mDataCore: DeviceManagerDataCore

    //正在连接的设备
    var mConnectingDevice: IScannedDeviceInfo? = null

    //扫描时间
    private val mScanTime = 90 * 1000L
    /**
     * 默认扫描数据用于判断发现未绑定设备，扫描开始清除
     */
    val mScannedDeviceMap = ArrayMap<String, DeviceEntity>()

    /**
     * 添加成功后数据，扫描不清除，掉线后根据这个数据重连
     */
    val mAddedDeviceMap = ArrayMap<String, DeviceEntity>()

    /**
     * 自定义扫描job队列
     * key:pid
     * value:job
     */
    private val customScanJobMap = HashMap<String, Job>()

    /**
     * 连接每个设备的连接状态回调
     */
    val mConnectStateCallbackMap = HashMap<String, ((Any?) -> Unit)?>()

    /**
     * Network callbacks registered through addNetworkCallback; mNetworkChangeListener fans every
     * system event out to them.
     */
    val mNetWorkCallbacksList = ArrayList<NetworkCallback>()


    /**
     * 当前正在扫描的设备
     * 类似 扫描开关
     *  mScanningDeviceProcessorMap.size > 0 证明正在扫描
     */
    private val mScanningDeviceProcessorMap = HashMap<Int, AbsScanProcessor>()

    /**
     * Single-slot listeners, so each assignment replaces the previous one. The Bluetooth and Wi-Fi
     * listeners receive 1 when the radio turns on and 2 when it turns off, and the hotspot
     * listener receives true or false.
     */
    var mBluetoothStateChangeListener: ((Any?) -> Unit)? = null
    var mWifiStateChangeListener: ((Any?) -> Unit)? = null
    var mHotspotStateChangeListener: ((Any?) -> Unit)? = null
    var mLocationStateChangeListener: ((Any?) -> Unit)? = null
    /**
     * Replaced on every performDeviceConnecting so that it routes state to the callback stored for
     * the did that was connected most recently.
     */
    var mConnectStateChangeListener: ((Any?, Any?) -> Unit)? = null
    var mRequestDeviceStateChangeListener: ((Any?, Any?) -> Unit)? = null


    /**
     * Multi-subscriber counterparts of the single-slot listeners; they receive the same codes,
     * after the single-slot listener has run.
     */
    private val mWifiStateChangeListenerList = ArrayList<(Any?) -> Unit>()
    private val mBluetoothStateChangeListenerList = ArrayList<(Any?) -> Unit>()
    /**
     * Filled through addApStateChangeListener, which casts each callback to (Any?) -> Unit so it
     * fits this list.
     */
    private val mApStateChangeListenerList = ArrayList<(Any?) -> Unit>()

    //网络变化分发给注册的回调
    private val mNetworkChangeListener = object : NetworkCallback() {
        // Forwards to every registered callback in registration order, on the thread
        // ConnectivityManager uses for callbacks.
        override fun onAvailable(network: Network) {
            mNetWorkCallbacksList.forEach {
                it.onAvailable(network)
            }
        }

        // Loss is forwarded the same way as availability, so UI callbacks see both events through
        // one registration.
        override fun onLost(network: Network) {
            mNetWorkCallbacksList.forEach {
                it.onLost(network)
            }
        }
    }

    //设备信息更新后记录已添加设备
    private val mDeviceUpdateListener: (DeviceEntity) -> Unit = { deviceEntity ->
        mAddedDeviceMap[deviceEntity.mac] = deviceEntity
    }

    /**
     * The receivers and the network callback are registered before the cores exist, and the
     * hardware check is launched last, so the initial completion state is dispatched
     * asynchronously.
     */
    init {
        GpsChangeObserver(this, 3)
        // Each cast selects which callback interface the receiver sees, so the same object is
        // registered once as the Bluetooth callback and once, on the next receiver, as the hotspot
        // callback.
        SystemEventReceiver(this as IBluetoothCallback)
        MultiBroadcastReceiver(this)
        SystemEventReceiver(this as IWifiApStateCallback)
        (mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
            .registerNetworkCallback(NetworkRequest.Builder().build(), mNetworkChangeListener)

        // Order matters: the data core must exist before the business core and the environment
        // core are given it or its location listener.
        mDataCore = DeviceManagerDataCore(mCoroutineScope)
        mBusinessCore = DeviceManagerBusinessCore(
            mContext, mCoroutineScope, mDataCore, mDeviceUpdateListener, this, mDeviceDatabaeRepository
        )
        // The environment core instance is not stored in a field; it is built only for the wiring
        // done in its constructor.
        DeviceManagerEnvCore(
            mContext, mCoroutineScope, mBusinessCore, mDataCore.mLocationStateChangeListener
        )
        // With nothing scanning yet, this dispatches SCAN_STATE_COMPLETE for type 255, so
        // observers start out in a completed state.
        mCoroutineScope.launch { checkHardWareState() }
    }

    /**
     * 按无线类型开始扫描
     * @return 扫描启动失败的设备及其失败状态
     */
    fun startScan(
        scanTime: Long = mScanTime,
        wirelessType: Int,
        connectAfterScan: Boolean = false,
        filterList: ArrayList<Int>? = null
    ): HashMap<SybenexDevice, Int> {
        LogUtil.i("$TAG,startScan wirelessType:$wirelessType scanTime:$scanTime connectAfterScan:$connectAfterScan")
        //取消同一无线类型正在连接的设备
        val connectingDevice = mConnectingDevice
        // An in-progress connection is dropped when the new scan would use its radio. For 255 it
        // is always dropped; otherwise the connecting pid's channel is mapped to a scan type and
        // compared. Example: a connecting pid on channel 17 maps to 120, so startScan(wirelessType
        // = 120) disconnects it while 110 leaves it alone.
        if (connectingDevice != null) {
            val registerDevice = getRegisterDevice(connectingDevice.pid)
            if (registerDevice != null) {
                if (wirelessType == 255) {
                    LogUtil.w(
                        "$TAG,startScan scanWirelessType:$wirelessType, disconnect connecting device name:" +
                                "${registerDevice.getDeviceConfig().displayName},pid:${registerDevice.getDeviceConfig().pid},scanWirelessType:$wirelessType"
                    )
                    registerDevice.disconnect(connectingDevice.did)
                } else {
                    // Channels 0, 1 and 2 map to 110; 16 and 17 to 120; 18 and 49 to 130; any
                    // other channel maps to 255, which cannot equal wirelessType in this branch
                    // because the 255 case is handled above.
                    val connectingWirelessType = when (registerDevice.getDeviceConfig().pid.getWirelessChannel()) {
                        0, 1, 2 -> 110
                        16, 17 -> 120
                        18, 49 -> 130
                        else -> 255
                    }
                    if (connectingWirelessType == wirelessType) {
                        LogUtil.w(
                            "$TAG,startScan scanWirelessType:$wirelessType,  disconnect connecting device name:" +
                                    "${registerDevice.getDeviceConfig().displayName},pid:${registerDevice.getDeviceConfig().pid}"
                        )
                        registerDevice.disconnect(connectingDevice.did)
                    }
                }
            }
        }
        // Every per-pid observer job from getScanResult is cancelled on each type-wide scan.
        // getScanResult therefore registers its job only after its own startScan call returns.
        val jobIterator = customScanJobMap.entries.iterator()
        while (jobIterator.hasNext()) {
            jobIterator.next().value.cancel()
            jobIterator.remove()
        }
        val failedDeviceMap = HashMap<SybenexDevice, Int>()
        // For 255 every cached scanned device is dropped; otherwise an entry is removed only when
        // its pid channel equals the wirelessType value itself.
        if (wirelessType == 255) {
            mScannedDeviceMap.clear()
        } else {
            val scannedIterator = mScannedDeviceMap.entries.iterator()
            while (scannedIterator.hasNext()) {
                val entry = scannedIterator.next()
                if (entry.value.pid.getWirelessChannel() == wirelessType) {
                    LogUtil.w("$TAG,remove scan device ${entry.value.pid},${entry.value.displayName}")
                    scannedIterator.remove()
                }
            }
        }
        // Registered devices are sorted by pid and unsupported placeholders are dropped, so the
        // lowest pid that claims a shared processor id becomes the one device that starts that
        // processor.
        if (wirelessType == 255) {
            //每个扫描模块只取一个设备
            val processorDeviceMap = HashMap<Int, SybenexDevice>()
            val registerDevices = getRegisterDeviceMap().values
                .sortedWith(compareBy<SybenexDevice> { it.getDeviceConfig().pid })
                .filter { it !is UnSupporteDeviceOnline }
            for (device in registerDevices) {
                val scanProcess = device.scanProcess
                if (scanProcess != null) {
                    val scanProcessorId = scanProcess.mScanProcessorId
                    if (!processorDeviceMap.containsKey(scanProcessorId)) {
                        processorDeviceMap[scanProcessorId] = device
                    }
                }
            }
            // No device has a processor: completion is dispatched at once, the tracking map is
            // cleared and an empty failure map is returned.
            if (processorDeviceMap.isEmpty()) {
                ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
                    wirelessType, ScanState.SCAN_STATE_COMPLETE
                )
                LogUtil.w("$TAG,scan isEmpty")
                mScanningDeviceProcessorMap.clear()
                return failedDeviceMap
            }
            // A device is scanned only when filterList is non-null and its processor's onScanReady
            // accepts it. With the default null filterList no device is selected, and the call
            // ends in the completion dispatch further down.
            val readyDevices = processorDeviceMap.values.filter { device ->
                if (filterList != null) {
                    val scanProcess = device.scanProcess
                    val scanWirelessType = scanProcess?.wirelessType ?: 255
                    val scanReady = scanProcess != null && scanProcess.onScanReady(filterList)
                    LogUtil.d(
                        "$TAG, filter scan sybenexDevice:${device.getDeviceConfig().displayName}," +
                                "scanId: ${device.scanProcess?.mScanProcessorId},wirelessType:$scanWirelessType, scanReady:$scanReady"
                    )
                    scanReady
                } else {
                    false
                }
            }
            // A failed start is rolled back through performStopScan, completion is re-checked so
            // observers are not left in a scanning state, and the failure is recorded.
            for (device in readyDevices) {
                val state = performScan(device, null, connectAfterScan)
                if (state != ScanOperateState.SCAN_OPERATE_STATE_SUCCESS) {
                    performStopScan(device)
                    performScanCompleteState(wirelessType)
                    // Stores the ScanOperateState ordinal, so callers compare against
                    // ScanOperateState ordinals.
                    failedDeviceMap[device] = state.ordinal
                    LogUtil.w(
                        "$TAG,perform StopScan mScanningDeviceProcessorMap.remove(${device.scanProcess?.mScanProcessorId}), " +
                                "wirelessType:${device.scanProcess?.wirelessType} device:${device.getDeviceConfig().displayName},fail state:$state"
                    )
                }
            }
        } else {
            // For a specific type, every supported device whose processor has that wirelessType is
            // started. Devices sharing a processor reach performScan's already-scanning branch,
            // which reports success without starting the processor again.
            getRegisterDeviceMap().values.filter {
                it !is UnSupporteDeviceOnline
            }.filter {
                it.scanProcess?.wirelessType == wirelessType
            }.forEach { device ->
                val state = performScan(device, null, connectAfterScan)
                if (state != ScanOperateState.SCAN_OPERATE_STATE_SUCCESS) {
                    performStopScan(device)
                    failedDeviceMap[device] = state.ordinal
                }
            }
        }
        // SCANNING is dispatched inside startStopDelayJob, so a scanTime of zero or less leaves
        // the processors running without a timer and without that dispatch.
        if (mScanningDeviceProcessorMap.isNotEmpty()) {
            LogUtil.i("$TAG,dispatcherOnScanStateChangeByWirelessType SCAN_STATE_SCANNING,mScanningDeviceProcessorMap:${mScanningDeviceProcessorMap.keys}")
            if (scanTime > 0L) {
                // With the default 90 * 1000 ms, the processors stop after 90 seconds;
                // toScanWirelessType keeps 255 as 255, so a 255 scan stops every processor.
                startStopDelayJob({ stopScan(toScanWirelessType(wirelessType)) }, scanTime, wirelessType)
            }
        } else {
            ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
                wirelessType, ScanState.SCAN_STATE_COMPLETE
            )
        }
        return failedDeviceMap
    }

    /**
     * 扫描单个设备
     * @return 扫描操作状态
     */
    fun startScan(scanTime: Long, pid: String, connectAfterScan: Boolean): Int {
        LogUtil.i("$TAG,startScan single device  pid:$pid scanTime:$scanTime connectAfterScan:$connectAfterScan")
        //取消同一无线通道正在连接的设备
        val connectingDevice = mConnectingDevice
        // The connecting device is dropped only when its pid channel equals the target pid's
        // channel; if the target pid is not registered, nothing is disconnected.
        if (connectingDevice != null) {
            val connectingSybenexDevice = getRegisterDevice(connectingDevice.pid)
            if (connectingSybenexDevice != null) {
                getRegisterDevice(pid)?.getDeviceConfig()?.pid?.let { targetPid ->
                    if (connectingSybenexDevice.getDeviceConfig().pid.getWirelessChannel() == targetPid.getWirelessChannel()) {
                        LogUtil.w(
                            "$TAG,startScan single disconnect connecting device name:" +
                                    "${connectingSybenexDevice.getDeviceConfig().displayName},pid:${connectingSybenexDevice.getDeviceConfig().pid}"
                        )
                        connectingSybenexDevice.disconnect(connectingDevice.did)
                    }
                }
            }
        }
        // An unknown or unsupported pid returns the ordinal of ScanState.SCAN_STATE_ERROR without
        // scanning.
        val sybenexDevice = getRegisterDevice(pid) ?: return ScanState.SCAN_STATE_ERROR.ordinal
        // The scan is narrowed by getScanFilter, unlike the type-wide scan, which passes a null
        // filter.
        val state = performScan(sybenexDevice, getScanFilter(sybenexDevice), connectAfterScan)
        if (state != ScanOperateState.SCAN_OPERATE_STATE_SUCCESS) {
            performStopScan(sybenexDevice)
            return state.ordinal
        }
        val ordinal = state.ordinal
        // Reaching this point means performScan succeeded, which requires a non-null scanProcess,
        // because a null one returns SCAN_OPERATE_STATE_NONE above.
        val wirelessType = sybenexDevice.scanProcess!!.wirelessType
        // Only one stop timer exists, so arming this one cancels any timer left by an earlier
        // type-wide scan. Its action stops only this device's processor, and the other running
        // processors are left without a timer.
        mStopJob?.cancel()
        if (scanTime > 0L) {
            startStopDelayJob({
                LogUtil.d("$TAG,startScan single device stop pid:$pid")
                performStopScan(sybenexDevice)
                performScanCompleteState(wirelessType)
            }, scanTime, wirelessType)
        }
        return ordinal
    }

    /**
     * Three listed pids get SpecialPidScanFilter; every other device gets a PidScanFilter built
     * from the device itself.
     */
    private fun getScanFilter(device: SybenexDevice): IScanProcessorFilter {
        val pid = device.getDeviceConfig().pid
        return if (pid == PidConsts.SYINIX_32A1S || pid == PidConsts.SYINIX_43A1S || pid == PidConsts.SYINIX_65F1S) {
            SpecialPidScanFilter()
        } else {
            PidScanFilter(device)
        }
    }

    /**
     * The previous timer is cancelled before the new one is stored, so at most one delayed stop is
     * pending. SCANNING is dispatched immediately, and stopAction later runs on an IO worker
     * thread.
     */
    private fun startStopDelayJob(stopAction: () -> Unit, scanTime: Long, wirelessType: Int) {
        LogUtil.d("$TAG,startStopDelayJob scanTime $scanTime,wirelessType:$wirelessType")
        mStopJob?.cancel()
        ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
            wirelessType, ScanState.SCAN_STATE_SCANNING
        )
        mStopJob = mCoroutineScope.launch {
            delay(scanTime)
            stopAction()
        }
    }

    /**
     * Synchronized on this instance, like performStopScan and stopScan, so the check and the
     * insert on the tracking map cannot interleave with a stop. The id is registered before
     * device.startScan is called; on failure the callers remove it again.
     */
    @Synchronized
    private fun performScan(
        device: SybenexDevice,
        filter: IScanProcessorFilter?,
        connectAfterScan: Boolean
    ): ScanOperateState {
        // A device without a processor cannot scan, and the caller treats NONE as a failure.
        val scanProcess = device.scanProcess ?: return ScanOperateState.SCAN_OPERATE_STATE_NONE
        val scanProcessorId = scanProcess.mScanProcessorId
        val wirelessType = scanProcess.wirelessType
        // A processor that is already tracked is not restarted, so a second caller's filter and
        // connectAfterScan are ignored even though it is told the scan succeeded.
        if (!mScanningDeviceProcessorMap.containsKey(scanProcessorId)) {
            LogUtil.d(
                "$TAG,perform startScan success add scanProcessorId:$scanProcessorId,deviceName:" +
                        "${device.getDeviceConfig().displayName},\u65e0\u7ebf\u7c7b\u578b:$wirelessType\uff0c\u626b\u63cf\u5df2\u5f00\u542f"
            )
            mScanningDeviceProcessorMap[scanProcessorId] = scanProcess
            return device.startScan(filter, connectAfterScan)
        }
        LogUtil.w(
            "$TAG,perform startScan fail scanProcessorId:$scanProcessorId,deviceName:" +
                    "${device.getDeviceConfig().displayName},\u65e0\u7ebf\u7c7b\u578b:$wirelessType\uff0c\u65e0\u9700\u518d\u6b21\u5f00\u542f"
        )
        return ScanOperateState.SCAN_OPERATE_STATE_SUCCESS
    }

    /**
     * Acts only when the device's processor id is tracked; a null id or an untracked id does
     * nothing. It stops the scan through the device before removing the id.
     */
    @Synchronized
    fun performStopScan(device: SybenexDevice) {
        val scanProcessorId = device.scanProcess?.mScanProcessorId
        if (mScanningDeviceProcessorMap.containsKey(scanProcessorId)) {
            device.stopScanProcessor()
            LogUtil.w(
                "$TAG,perform StopScan mScanningDeviceProcessorMap.remove($scanProcessorId), " +
                        "wirelessType:${device.scanProcess?.wirelessType} device:${device.getDeviceConfig().displayName}"
            )
            mScanningDeviceProcessorMap.remove(scanProcessorId)
        }
    }

    /**
     * Stops by id through the tracked processor itself. stopScan and onScanError use this form
     * because they hold only an id.
     */
    @Synchronized
    fun performStopScan(scanProcessorId: Int) {
        if (mScanningDeviceProcessorMap.containsKey(scanProcessorId)) {
            LogUtil.w("$TAG,perform StopScan mScanningDeviceProcessorMap.remove scanProcessorId:$scanProcessorId")
            val processor: IScanProcessor? = mScanningDeviceProcessorMap[scanProcessorId]
            processor?.stopScan()
            mScanningDeviceProcessorMap.remove(scanProcessorId)
        }
    }

    /**
     * 没有正在扫描的模块时通知扫描完成
     */
    fun performScanCompleteState(wirelessType: Int) {
        // Completion is reported only once no processor is tracked. A still-pending timer is
        // cancelled so it cannot later stop scans started afterwards and dispatch again.
        if (mScanningDeviceProcessorMap.isEmpty()) {
            if (mStopJob?.isActive == true) {
                mStopJob?.cancel()
            }
            LogUtil.d("$TAG,performScanCompleteState SCAN_STATE_COMPLETE mScanningDeviceProcessorMap is empty")
            ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
                wirelessType, ScanState.SCAN_STATE_COMPLETE
            )
        }
    }

    /**
     * Dispatches completion for type 255 only when idle; it is called after each radio shuts down
     * and once at construction.
     */
    private fun checkHardWareState() {
        if (mScanningDeviceProcessorMap.isEmpty()) {
            ScanProcessorFactory.dispatcherOnScanStateChangeByWirelessType(
                255, ScanState.SCAN_STATE_COMPLETE
            )
        }
    }

    /**
     * Removes cached scanned entries by the pid's channel; it is called with 1 when Bluetooth
     * turns off and with 16 when Wi-Fi turns off.
     */
    private fun removeScanDataByType(wirelessChannel: Int) {
        LogUtil.w("removeScanDataByType:$wirelessChannel")
        val iterator = mScannedDeviceMap.values.iterator()
        while (iterator.hasNext()) {
            val entity = iterator.next()
            if (entity.pid.getWirelessChannel() == wirelessChannel) {
                LogUtil.w("$TAG,remove data:${entity.pid},${entity.displayName},${entity.pid.getWirelessChannel()}")
                iterator.remove()
            }
        }
    }

    /**
     * runBlocking blocks the calling thread until the repository's suspend call returns, and every
     * call fetches the map again. Callers inside loops therefore repeat the lookup, and calls from
     * IO coroutines block a worker thread.
     */
    private fun getRegisterDeviceMap(): HashMap<String, SybenexDevice> = runBlocking {
        mBusinessCore.mDeviceManagerRepository.localRepository.getSupportSybenexDeviceShowMap()
    }

    /**
     * Unsupported-online placeholders are reported as null, so every caller treats them like
     * unregistered pids.
     */
    fun getRegisterDevice(pid: String): SybenexDevice? {
        val sybenexDevice = getRegisterDeviceMap()[pid]
        if (sybenexDevice is UnSupporteDeviceOnline) {
            return null
        }
        return sybenexDevice
    }

    /**
     * 每种设备类型取最近一次连接的设备
     */
    fun getLastConnectDevice(): Collection<DeviceEntity>? {
        // Keeps, for each deviceType, the entity with the largest leastConnectTime, and on a tie
        // the one seen first. Example: A(type 3, time 100) then B(type 3, time 200) leaves B. A
        // database exception returns null, and so does an empty table.
        val lastConnectDeviceMap = HashMap<Int, DeviceEntity>()
        val all = try {
            DbUtils.getDb().deviceInfoDao().getAll()
        } catch (e: Exception) {
            LogUtil.e("getLastConnectDevice:error:$e")
            return null
        }
        for (entity in all) {
            val lastEntity = lastConnectDeviceMap[entity.deviceType]
            if (lastEntity != null) {
                if (entity.leastConnectTime > lastEntity.leastConnectTime) {
                    lastConnectDeviceMap[entity.deviceType] = entity
                }
                continue
            }
            lastConnectDeviceMap[entity.deviceType] = entity
        }
        return if (lastConnectDeviceMap.isNotEmpty()) lastConnectDeviceMap.values else null
    }

    /**
     * The callback is stored by did, and a null callback clears any earlier one. mConnectingDevice
     * is set before device.connect, so scans and reconnect passes started during the connection
     * already see it.
     */
    private fun performDeviceConnecting(
        device: SybenexDevice,
        connectingDevice: IScannedDeviceInfo,
        callback: ((Any?) -> Unit)?
    ) {
        mConnectStateCallbackMap[connectingDevice.did] = callback
        mConnectStateChangeListener = { _, state ->
            mConnectStateCallbackMap[connectingDevice.did]?.invoke(state)
        }
        this.mConnectingDevice = connectingDevice
        LogUtil.d(
            "$TAG,performDeviceConnecting pid:${device.getDeviceConfig().pid},name:${device.getDeviceConfig().displayName}" +
                    ",extraString:${connectingDevice.extraString},deviceAddress:${connectingDevice.did}"
        )
        device.connect(connectingDevice)
    }

    /**
     * Turning Bluetooth on starts a reconnect pass for 110 before the listeners hear 1. Turning it
     * off stops the 110 scans, clears channel-1 cache entries, re-checks completion and
     * disconnects BLE devices before the listeners hear 2.
     */
    override fun onBluetoothEnable(enable: Boolean) {
        if (enable) {
            connectAddedDevices(110)
            mBluetoothStateChangeListener?.invoke(1)
            mBluetoothStateChangeListenerList.forEach {
                it.invoke(1)
            }

        } else {
            stopScan(110)
            removeScanDataByType(1)
            checkHardWareState()
            disconnectBleDevices()
            mBluetoothStateChangeListener?.invoke(2)
            mBluetoothStateChangeListenerList.forEach {
                it.invoke(2)
            }
        }

    }

    /**
     * Turning Wi-Fi on only notifies the listeners. Turning it off stops the 120 scans and clears
     * channel-16 cache entries, and it disconnects Wi-Fi devices only when neither a Wi-Fi link
     * nor the hotspot remains.
     */
    override fun onWifiEnable(enable: Boolean) {
        LogUtil.w("$TAG,wifiEnable:$enable")
        val mWifiStateChangeListenerList = mWifiStateChangeListenerList
        if (enable) {
            mWifiStateChangeListener?.invoke(1)
            mWifiStateChangeListenerList.forEach {
                it.invoke(1)
            }
        } else {
            stopScan(120)
            removeScanDataByType(16)
            if (!WifiUtils.isWifiConnected(mContext) && !WifiUtils.isWifiApOpen()) {
                disconnectWifiDevices()
            }
            checkHardWareState()
            mWifiStateChangeListener?.invoke(2)
            mWifiStateChangeListenerList.forEach {
                it.invoke(2)
            }
        }
    }


    /**
     * A Bluetooth disconnect event starts the same reconnect pass as Bluetooth being turned on.
     */
    override fun onBluetoothDisconnected() {
        LogUtil.w("$TAG,onBluetoothDisconnected")
        connectAddedDevices(110)
    }


    /**
     * Turning the hotspot on starts a reconnect pass for 130. Turning it off stops the 130 scans
     * and disconnects Wi-Fi devices only if no Wi-Fi link remains either.
     */
    override fun onWifiApEnable(enable: Boolean) {
        if (enable) {
            connectAddedDevices(130)
            mHotspotStateChangeListener?.invoke(true)
        } else {
            stopScan(130)
            if (!WifiUtils.isWifiConnected(mContext) && !WifiUtils.isWifiApOpen()) {
                disconnectWifiDevices()
            }
            checkHardWareState()
            mHotspotStateChangeListener?.invoke(false)
        }
    }

    /**
     * Only logs; scan errors that need handling arrive through onScanError.
     */
    override fun onError(wirelessType: Int, errorCode: Int) {
        LogUtil.i("$TAG onError errorCode , $errorCode")
    }

    /**
     * Only logs; results are handled through onScanResult, which carries the processor id.
     */
    override fun onResult(
        wirelessChannel: SybenexDevice.WirelessType,
        scannedDeviceInfo: IScannedDeviceInfo
    ) {
        LogUtil.i("$TAG onResult")
    }

    /**
     * Removes the failed processor from tracking before dispatching the error, inside one
     * coroutine. No completion state is dispatched here.
     */
    override fun onScanError(scanProcessorId: Int, wirelessType: Int, errorCode: Int) {
        mCoroutineScope.launch {
            performStopScan(scanProcessorId)
            ScanResultDispatcher.dispatchScanError(scanProcessorId, wirelessType, errorCode)
        }
    }

    /**
     * Each result is dispatched in its own IO coroutine, so two results are not guaranteed to
     * reach collectors in arrival order.
     */
    override fun onScanResult(scanProcessorId: Int, wirelessType: Int, scannedDeviceInfo: IScannedDeviceInfo) {
        mCoroutineScope.launch {
            ScanResultDispatcher.dispatchScanResult(scanProcessorId, wirelessType, scannedDeviceInfo)
        }
    }

    /**
     * Dispatched asynchronously like results, so a state change can reach collectors before or
     * after results launched earlier.
     */
    override fun onScanStateChange(scanProcessorId: Int, wirelessType: Int, newState: ScanState) {
        mCoroutineScope.launch {
            ScanResultDispatcher.dispatchScanStateChange(scanProcessorId, wirelessType, newState)
        }
    }

    /**
     * Only logs; processor state changes arrive through onScanStateChange.
     */
    override fun onStateChange(wirelessType: Int, newState: ScanState) {
        LogUtil.i("$TAG onStateChange")
    }

    /**
     * 关闭蓝牙断开所有蓝牙连接设备
     */
    private fun disconnectBleDevices() {
        LogUtil.w("$TAG,disconnectBleDevices")
        // Every added BLE device is asked to disconnect whatever its status, unlike
        // disconnectWifiDevices, which skips devices already disconnected.
        mAddedDeviceMap.values.forEach {
            if (it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) {
                val sybenexDevice = getRegisterDevice(it.pid)
                sybenexDevice?.disconnect(it.mac)
            }
        }
        //取消正在连接的设备
        val mConnectingDevice = mConnectingDevice
        // A pending BLE connection is cancelled too; mConnectingDevice itself is not cleared here.
        if (mConnectingDevice != null && mConnectingDevice.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) {
            val sybenexDevice = getRegisterDevice(mConnectingDevice.pid)
            sybenexDevice?.disconnect(mConnectingDevice.did)
        }
    }

    /**
     * 关闭wifi或热点后断开相关设备
     */
    private fun disconnectWifiDevices() {
        LogUtil.w("$TAG,disconnectWifiDevices")
        mAddedDeviceMap.values.forEach {
            if (it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA) {
                if (!it.deviceStatus.isDisconnected()) {
                    val sybenexDevice = getRegisterDevice(it.pid)
                    sybenexDevice?.disconnect(it.mac)
                }
            }
        }
        //取消正在连接的设备
        val mConnectingDevice = mConnectingDevice
        // Only the station channel is handled here; devices on WIRELESS_CHANNEL_WIFI_AP are left
        // connected.
        if (mConnectingDevice != null && mConnectingDevice.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA) {
            val sybenexDevice = getRegisterDevice(mConnectingDevice.pid)
            sybenexDevice?.disconnect(mConnectingDevice.did)
        }
    }

    /**
     * Reconnects the most recent device of each type through three filters: it drops types on the
     * connecting device's channel, keeps those matching the scan type, and drops devices already
     * connected or connecting and access-point devices. Candidates missing from mAddedDeviceMap
     * are skipped.
     */
    fun connectAddedDevices(scanWirelessChannel: Int) {
        val lastConnectDevice = getLastConnectDevice()
        LogUtil.i("$TAG,reconnect added devices scanChannel:$scanWirelessChannel,lastConnectDeviceMap.size:${lastConnectDevice?.size} ")
        val mContext = mContext
        val mAddedDeviceMap = mAddedDeviceMap
        //去除正在连接中的
        val filter = lastConnectDevice?.filter {
            var isConnecting = false
            mConnectingDevice?.pid?.let { pid ->
                if (it.pid.getWirelessChannel() == pid.getWirelessChannel()) {
                    isConnecting = true
                }
            }
            if (isConnecting) {
                LogUtil.w(
                    "$TAG,no need reconnect device name:" +
                            "${it.displayName}, type:${it.deviceType},connecting device name:${mConnectingDevice?.deviceName}" +
                            ",deviceAddress:${mConnectingDevice?.did},pid:${mConnectingDevice?.pid},wirelessType:${mConnectingDevice?.pid?.getWirelessChannel()}"
                )
            }
            !isConnecting
        }?.filter {
            // 110 keeps BLE-channel devices, 120 keeps station or access-point devices, 130 keeps
            // station devices, 255 keeps all, and any other value keeps none.
            val isMatch = when (scanWirelessChannel) {
                110 -> {
                    it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE
                }

                120 -> {
                    it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA ||
                            it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP
                }

                130 -> {
                    it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_STA
                }

                255 -> {
                    true
                }

                else -> {
                    false
                }
            }
            if (!isMatch) {
                LogUtil.w(
                    "$TAG,no need reconnect device name:" +
                            "${it.displayName}, type:${it.deviceType},connecting device name:${mConnectingDevice?.deviceName}" +
                            ",deviceAddress:${mConnectingDevice?.did},pid:${mConnectingDevice?.pid},wirelessType:${mConnectingDevice?.pid?.getWirelessChannel()}"
                )
            }
            isMatch
        }?.filter {
            // Status is read from mAddedDeviceMap by mac rather than from the database entity, so
            // it reflects the latest update delivered through mDeviceUpdateListener.
            val connected = mAddedDeviceMap[it.mac]?.deviceStatus.isConnected()
            val connecting = mAddedDeviceMap[it.mac]?.deviceStatus.isConnecting()
            // Access-point devices are always excluded here; the separate pass at the end handles
            // them.
            val isMifi = it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP
            val noNeedReconnect = connected || connecting || isMifi
            if (noNeedReconnect) {
                LogUtil.w(
                    "$TAG,do not reconnect lastConnectedDeviceEntity name:${it.displayName}," +
                            "mac:${it.mac},connected:$connected," +
                            "connecting:$connecting," +
                            "isMifi:$isMifi"
                )
            }
            !noNeedReconnect
        }

        filter?.forEach {
            LogUtil.i("$TAG,filter then connect device name:${it.displayName} mac:${it.mac}")
            val deviceEntity = mAddedDeviceMap[it.mac]
            if (deviceEntity != null) {
                LogUtil.i("$TAG,getAddDevice deviceEntity:${deviceEntity.displayName},${deviceEntity.mac}")
                val sybenexDevice = getRegisterDevice(deviceEntity.pid)
                sybenexDevice?.let { sybenexDevice ->
                    LogUtil.i(
                        "$TAG,prepare reconnect device name:" +
                                "${sybenexDevice.getDeviceConfig().displayName},pid:${sybenexDevice.getDeviceConfig().pid}"
                    )
                    //蓝牙不需要进行扫描，直接进行连接
                    if (sybenexDevice.getDeviceConfig().pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_BLE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            val hasNoScanPermission = ContextCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.BLUETOOTH_SCAN
                            ) != PackageManager.PERMISSION_GRANTED
                            val hasNoBleConnectPermission = ContextCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.BLUETOOTH_CONNECT
                            ) != PackageManager.PERMISSION_GRANTED
                            if (hasNoBleConnectPermission || hasNoScanPermission) {
                                LogUtil.e("$TAG,hasNoBleConnectPermission:$hasNoBleConnectPermission,hasNoScanPermission:$hasNoScanPermission")
                                // This return leaves connectAddedDevices entirely, so the
                                // remaining candidates and the access-point pass are skipped when
                                // a BLE permission is missing.
                                return
                            }
                        }
                        LogUtil.d("$TAG,reconnect BLE deviceEntity:${deviceEntity.displayName},${deviceEntity.mac}")
                        // Connects from stored data without scanning, with an empty extra string
                        // and no callback, so any callback stored for this mac is cleared.
                        performDeviceConnecting(
                            sybenexDevice, ScanDeviceInfo(
                                deviceEntity.deviceName, deviceEntity.mac, deviceEntity.pid, ""
                            ), null
                        )
                    } else {
                        //需要进行主动扫描
                        LogUtil.i("$TAG,reconnect device need scan first deviceEntity:${deviceEntity.displayName},${deviceEntity.mac}")
                        // Each non-BLE device gets its own single-device scan with the 90-second
                        // default; every call replaces the shared stop timer, so only the last
                        // device's timer remains.
                        startScan(mScanTime, deviceEntity.pid, true)
                    }
                }
            }
        }
        //回连Mifi设备
        if (scanWirelessChannel == 120 || scanWirelessChannel == 255) {
            mAddedDeviceMap.values.filter {
                it.pid.getWirelessChannel() == IDeviceManger.WIRELESS_CHANNEL_WIFI_AP
            }.forEach {
                val sybenexDevice = getRegisterDevice(it.pid)
                sybenexDevice?.let { sybenexDevice ->
                    val wifiConnected = WifiUtils.isWifiConnected(mContext)
                    val bssid = WifiUtils.getCurrentWifiInfo(mContext).bssid
                    LogUtil.i("$TAG,wifiConnected:$wifiConnected bssid:${bssid} mac:${it.mac}")
                    // Connects only while Wi-Fi is connected and the current BSSID string equals
                    // the stored mac exactly, so letter case must match.
                    if (wifiConnected && bssid == it.mac) {
                        LogUtil.i("$TAG,wifiConnected connect mifi device  ${it.displayName} mac:${it.mac}")
                        // Calls connect directly instead of performDeviceConnecting, so
                        // mConnectingDevice and the callback map are left unchanged.
                        sybenexDevice.connect(
                            ScanDeviceInfo(
                                it.displayName, it.mac, it.pid, ""
                            )
                        )
                    }
                }

            }
        }

    }

    /**
     * 主动连接设备
     * @param scannedDeviceInfo 设备信息
     * @param callback 设备连接返回回调
     */
    fun connect(scannedDeviceInfo: IScannedDeviceInfo, callback: Function1<Any?, Unit>) {
        // An unregistered or unsupported pid does nothing, and the callback is never invoked.
        val pid = scannedDeviceInfo.pid
        val did = scannedDeviceInfo.did
        LogUtil.i("$TAG,connect device name:${pid} mac:${did}")
        val sybenexDevice = getRegisterDevice(scannedDeviceInfo.pid)
        sybenexDevice?.let {
            performDeviceConnecting(it, scannedDeviceInfo, callback)
        }
    }

    /**
     * Builds scan info with an empty name and extra string; a state that is not a SybenexDevice
     * reaches the caller as null.
     */
    override fun connectDevice(pid: String, did: String, callback: (SybenexDevice?) -> Unit) {
        val device = ScanDeviceInfo("", did, pid, "")
        connect(device) { callback(it as? SybenexDevice) }
    }

    /**
     * 停止扫描
     * @param stopWirelessType 扫描方式
     *
     * 调用：停止扫描、蓝牙关闭、wifi关闭、热点关闭
     */
    @Synchronized
    fun stopScan(stopWirelessType: Int) {
        // Matching ids are collected first and stopped afterwards, so the tracking map is not
        // modified while it is being filtered. Processor types 17 and 49 stop for 16 or 120; type
        // 18 stops for 16, for 120 only while the hotspot is closed, and for 130 only while Wi-Fi
        // is not connected. Other types are compared after mapping 0, 1 and 2 to 110. Example: a
        // type-1 processor stops for 110 or 255.
        LogUtil.d("$TAG,stopScan stopWirelessType:$stopWirelessType")
        val removeList = ArrayList<Int>()
        mScanningDeviceProcessorMap.filter { processor ->
            var filter = true
            //获取某个无线类型
            if (stopWirelessType != 255) {
                when (processor.value.wirelessType) {
                    17 -> {
                        filter = stopWirelessType == 16 || stopWirelessType == 120
                    }

                    18 -> {
                        filter = when (stopWirelessType) {
                            16 -> true
                            120 -> !WifiUtils.isWifiApOpen()
                            130 -> !WifiUtils.isWifiConnected(mContext)
                            else -> false
                        }
                    }

                    49 -> {
                        filter = stopWirelessType == 16 || stopWirelessType == 120
                    }

                    else -> {
                        val scanWirelessType = when (processor.value.wirelessType) {
                            0, 1, 2 -> 110
                            16, 18 -> 120
                            17 -> 130
                            else -> 255
                        }
                        filter = scanWirelessType == stopWirelessType
                    }
                }
            }
            LogUtil.d("$TAG,stopWirelessType:$stopWirelessType,filter:$filter,processor:$processor,wirelessType:${processor.value.wirelessType},id:${processor.value.mScanProcessorId}")
            return@filter filter
        }.forEach { scanProcessorId, _ ->
            // 收集这个无线类型所有扫描模块
            removeList.add(scanProcessorId)
        }
        removeList.forEach {
            performStopScan(it)
        }
        //检测一次当前状态
        performScanCompleteState(stopWirelessType)
    }


    /**
     * 提供给Ui 调用
     */
    override fun addNetworkCallback(callback: NetworkCallback) {
        // The UI lists allow duplicates, and removal drops the first equal entry. Lambdas compare
        // by identity, so the same reference must be passed to remove.
        mNetWorkCallbacksList.add(callback)
    }

    override fun removeNetworkCallback(callback: NetworkCallback) {
        mNetWorkCallbacksList.remove(callback)
    }

    override fun addWifiStateChangeListener(callback: (Any?) -> Unit) {
        mWifiStateChangeListenerList.add(callback)
    }

    override fun removeWifiStateChangeListener(callback: (Any?) -> Unit) {
        mWifiStateChangeListenerList.remove(callback)
    }

    override fun addBluetoothStateChangeListener(callback: Function1<Any?, Unit>) {
        mBluetoothStateChangeListenerList.add(callback)
    }

    override fun removeBluetoothStateChangeListener(callback: Function1<Any?, Unit>) {
        mBluetoothStateChangeListenerList.remove(callback)
    }

    override fun addApStateChangeListener(callback: (MutableList<Boolean?>) -> Unit) {
        // The unchecked cast lets typed AP callbacks share the (Any?) -> Unit list.
        mApStateChangeListenerList.add(callback as (Any?) -> Unit)
    }

    override fun removeApStateChangeListener(callback: (MutableList<Boolean?>) -> Unit) {
        mApStateChangeListenerList.remove(callback as (Any?) -> Unit)
    }

    /**
     * callback 设备信息改变回调
     */
    override fun getScanResult(pid: String, callback: ScanResultCallback) {
        // Starts a type-wide scan using the pid's channel value as the type, with the default time
        // and a null filter list. Its observer job is stored afterwards, because that startScan
        // cancels all custom jobs; an earlier job for the same pid is cancelled and replaced.
        LogUtil.d("$TAG,getScanResult:$pid")
        startScan(wirelessType = pid.getWirelessChannel())
        //处理某个设备的自定义扫描扫描规则
        val customScanJobMap = customScanJobMap
        val job = customScanJobMap[pid]
        job?.cancel()
        customScanJobMap[pid] = ScanResultDispatcher.observerScanCallbackByPid(pid, callback)
    }


    /**
     * 热点是否打开
     */
    override fun isApEnable(): Boolean {
        return WifiUtils.isWifiApOpen()
    }

    override fun isWifiEnable(): Boolean {
        return WifiUtils.isWifiOpen()
    }

    override fun isBluetoothEnable(): Boolean {
        // A missing adapter counts as disabled.
        return mBluetoothAdapter?.isEnabled == true
    }

    override fun isWifiConnected(): Boolean {
        return WifiUtils.isWifiConnected(mContext)
    }

    override fun getWirelessType(sybenexDevice: SybenexDevice): Int {
        return sybenexDevice.getDeviceConfig().pid.getWirelessChannel()
    }


    /**
     * An invalid pid throws IllegalArgumentException. Custom processors get the pid string's
     * hashCode as id, while standard ones use the channel, so devices on the same channel share
     * one id. Example: two channel-1 devices both get id 1.
     */
    override fun getScanProcessorId(sybenexDevice: SybenexDevice): Int {
        val scanProcessorWirelessChannelPid = sybenexDevice.getScanProcessorWirelessChannelPid()
        require(scanProcessorWirelessChannelPid.isValid()) { "wrong pid :${scanProcessorWirelessChannelPid},getScanWirelessChannelPid must return a valid pid!" }
        return if (sybenexDevice.isCustomProccessor()) {
            scanProcessorWirelessChannelPid.hashCode()
        } else {
            scanProcessorWirelessChannelPid.getWirelessChannel()
        }
    }

    /**
     * Locked on the factory instance so that concurrent lookups register at most one processor per
     * id. A device's custom processor takes priority; otherwise channel 1 yields a BLE processor,
     * channel 17 a Wi-Fi processor and any other channel null. A new instance is built on each
     * call, but the first one registered for an id is the one returned.
     */
    override fun getScanProcess(sybenexDevice: SybenexDevice): AbsScanProcessor? {
        val mContext = mContext
        return synchronized(ScanProcessorFactory.INSTANCE) {
            val wirelessChannel = sybenexDevice.getDeviceConfig().pid.getWirelessChannel()
            var scanProcessor: AbsScanProcessor? = sybenexDevice.getCustomScanProcess()
            if (scanProcessor == null) {
                scanProcessor = when (wirelessChannel) {
                    1 -> BleScanProcessor(mContext, this, sybenexDevice)
                    17 -> WifiScanProcessor(mContext, this, sybenexDevice)
                    else -> null
                }
            }
            var processor: AbsScanProcessor? = null
            if (scanProcessor != null) {
                val scanProcessorId = scanProcessor.mScanProcessorId
                val processMap = ScanProcessorFactory.processMap
                if (!processMap.containsKey(scanProcessorId)) {
                    processMap[scanProcessorId] = scanProcessor
                }
                processor = processMap[scanProcessorId] as AbsScanProcessor?
            }
            processor
        }
    }

    /**
     * 扫描状态回调
     * @see ScanResultCallback.ScanState
     */
    override fun getScanProcessorChangeState(): Flow<List<ScanState>> {
        // Each state emission becomes a one-element list.
        return ScanResultDispatcher.mScanChangeSharedFlow.map { listOf(it.newState) }
    }

    /**
     * Only the error code of each error emission is exposed.
     */
    override fun getScanProcessorError(): Flow<Int> {
        return ScanResultDispatcher.mScanErrorSharedFlow.map { it.errCode }
    }

    override fun getScanProcessorResult(): Flow<List<IScannedDeviceInfo>> {
        // Each result emission becomes a one-element list holding its device info.
        return ScanResultDispatcher.mScanResultSharedFlow.map { listOf(it.deviceInfo) }
    }

    override fun getDevice(pid: String): SybenexDevice? {
        return getRegisterDevice(pid)
    }

    /**
     * Returns the helper's scan tool typed as Any.
     */
    override val bleScanTool: Any
        get() = bleScanHelper.mBleScanTool

    override fun disConnectDevice(pid: String, did: String) {
        disconnectByDid(pid, did)
    }

    /**
     * The stored connect callback for this address is removed right after disconnect is requested,
     * even when the pid is not registered.
     */
    fun disconnectByDid(pid: String, deviceAddress: String) {
        LogUtil.w("$TAG,disconnect pid:$pid ,deviceAddress:$deviceAddress")
        val sybenexDevice = getRegisterDevice(pid)
        sybenexDevice?.disconnect(deviceAddress)
        mConnectStateCallbackMap.remove(deviceAddress)
    }

    /**
     * Delegates to the business core in a coroutine and returns before the disconnect happens.
     */
    fun disconnectByDid(deviceAddress: String) {
        LogUtil.w("$TAG,disconnectByDid deviceAddress:$deviceAddress")
        mCoroutineScope.launch { mBusinessCore.disconnectByDid(deviceAddress) }
    }

    override fun stopScan(pid: String) {
        // Channels 0, 1 and 2 become scan type 110, so a pid on channel 1 stops the same
        // processors as stopScan(110).
        stopScan(toScanWirelessType(pid.getWirelessChannel()))
    }

    /**
     * Every other channel passes through unchanged, including 255.
     */
    private fun toScanWirelessType(wirelessChannel: Int): Int = when (wirelessChannel) {
        0, 1, 2 -> 110
        else -> wirelessChannel
    }

    override fun getSybenexDeviceDisplayNameMap(): HashMap<String, SybenexDevice> {
        return mBusinessCore.mDeviceManagerRepository.mSybenexDeviceDisplayNameMap
    }

    /**
     * 根据连接状态断开，没有连接状态的不需要再断开连接
     */
    override fun disconnectDeviceByDeviceType(pid: String) {
        // Matches by the device type derived from the pid, not by the pid itself. A pending
        // connection of that type is cancelled, then each added device of that type that is not
        // disconnected goes through disconnectByDid, which also drops its stored callback.
        LogUtil.w("$TAG,disconnectDeviceByDeviceType pid:$pid")
        val mConnectingDevice = mConnectingDevice
        if (mConnectingDevice != null && mConnectingDevice.pid.getDeviceType() == pid.getDeviceType()) {
            val sybenexDevice = getRegisterDevice(mConnectingDevice.pid)
            sybenexDevice?.disconnect(mConnectingDevice.did)
        }
        mAddedDeviceMap.values.filter {
            !it.deviceStatus.isDisconnected()
        }.filter {
            it.pid.getDeviceType() == pid.getDeviceType()
        }.forEach {
            disconnectByDid(it.pid, it.mac)
        }
    }

    /**
     * Only absScanProcessor and productSubTypeList reach the helper, and the method always returns
     * true.
     */
    override fun startBleScanAndConnect(
        absScanProcessor: AbsScanProcessor,
        always: Boolean,
        productSubTypeList: ArrayList<Byte>,
        minRssi: Int,
        autoStop: Boolean,
        scanPeriodMillis: Int,
        isFilterConnectedDevice: Boolean,
    ): Boolean {
        val filter = BleScanFilter()
        filter.setProductSubTypeList(productSubTypeList)
        filter.setMinRssi(minRssi)
        bleScanHelper.startBleScanAndConnect(absScanProcessor, productSubTypeList)
        return true
    }


    /**
     * The processor's config is removed under the map's lock. The shared tool stops only when no
     * config remains and compareAndSet flips the scanning flag from true, so concurrent callers
     * stop the tool at most once.
     */
    override fun stopBleScan(absScanProcessor: AbsScanProcessor) {
        val bleScanHelper = bleScanHelper
        synchronized(bleScanHelper.mBleScanConfigMap) {
            bleScanHelper.mBleScanConfigMap.remove(absScanProcessor)
        }
        LogUtil.w("${bleScanHelper.TAG},stopBleScan absScanProcessor:$absScanProcessor,mBleScanConfigMap.size:${bleScanHelper.mBleScanConfigMap.size}")
        if (bleScanHelper.mBleScanConfigMap.isNotEmpty()) {
            LogUtil.w("${bleScanHelper.TAG},other ble scan processor is scanning can not stop obrevo scan")
        } else if (bleScanHelper.mBleScanToolIsScanning.compareAndSet(true, false)) {
            LogUtil.i("${bleScanHelper.TAG},all ble scan processor is stoped stop obrevo scan")
            bleScanHelper.mBleScanTool.stopScan()
        } else {
            LogUtil.w("${bleScanHelper.TAG},obrevo scan is already stoped!")
        }
    }

    @Keep
    suspend fun requestOnlineDeviceList(clodLaunch: Boolean): Boolean =
        mBusinessCore.mDeviceManagerRepository.requestOnlineDeviceList(clodLaunch)
}
