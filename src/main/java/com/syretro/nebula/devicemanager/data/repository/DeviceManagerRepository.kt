/*
 * Chooses the supported-device catalogue from remote or local data and builds lookup tables keyed
 * by Bluetooth broadcast name. The constructor creates the local and remote repositories. The
 * remote one reports each load result through a callback that updates the readiness and loading
 * flags. A background coroutine then fills the two name maps. The getters return remote data only
 * after a load has reported success and the remote collection is non-empty; otherwise they use
 * local data. requestOnlineDeviceList starts loads and lets only one run at a time.
 */
package com.syretro.nebula.devicemanager.data.repository

import android.app.Application
import android.text.TextUtils
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.callback.IDeviceUiStateCallback
import com.syretro.nebula.devicemanager.data.DeviceManager
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getBluetoothBroadcastName
import java.io.Serializable
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DeviceManagerRepository(
    mContext: Application, deviceManager: DeviceManager,
    mDeviceUpdateListener: Function2<String, Map<Int, Any>, Unit>?,
    mDeviceConnectStateCallback: IDeviceConnectStateCallback,
    mDeviceUiStateCallback: IDeviceUiStateCallback
) {

    val TAG = "DeviceManagerRepository"
    /**
     * Null means the remote callback has not reported yet. Once it is true it stays true, because
     * the callback only overwrites it while it is not true. getSupportDeviceMap polls on this null
     * state.
     */
    private var mOnlineDataPrepare: Boolean? = null
    val onlineDataPrepare = AtomicBoolean(false)//网络设备信息是否已成功获取
    /**
     * Set when a request claims the load and cleared by the remote ready callback. A second
     * request made in between therefore returns false.
     */
    private val onlineDataLoading = AtomicBoolean(false)

    private val mDeviceUpdateListener: Function2<String, Map<Int, Any>, Unit>? //设备业务状态回调
    private val mDeviceConnectStateCallback: IDeviceConnectStateCallback//设备连接状态回调
    private val mDeviceUiStateCallback: IDeviceUiStateCallback//设备UI状态回调

    val localRepository: DeviceManagerRepositoryLocal //本地数据
    val remoteRepository: DeviceManagerRepositoryRemote? //远程数据
    val mSybenexDeviceDisplayNameMap = HashMap<String, SybenexDevice>()
    /**
     * Filled asynchronously by the init coroutine, so it may be empty or partial right after
     * construction.
     */
    private val mBleDeviceDisplayNameMap = HashMap<String, IDeviceType>()


    init {
        localRepository = DeviceManagerRepositoryLocal(
            mContext, deviceManager,
            mDeviceConnectStateCallback, mDeviceUiStateCallback
        )
        remoteRepository = DeviceManagerRepositoryRemote(
            mContext, localRepository,
            deviceManager,
            mDeviceConnectStateCallback, mDeviceUiStateCallback,
            mRemoteDataReadyCallback = {
                if (mOnlineDataPrepare != true) {
                    mOnlineDataPrepare = it
                }
                if (it) {
                    // compareAndSet only moves false to true, so a later failed load never clears
                    // readiness.
                    onlineDataPrepare.compareAndSet(false, true)
                }
                onlineDataLoading.compareAndSet(true, false)
                LogUtil.d("$TAG,reuestOnlieDeviceList complete: $it")
            })

        this.mDeviceUpdateListener = mDeviceUpdateListener
        this.mDeviceConnectStateCallback = mDeviceConnectStateCallback
        this.mDeviceUiStateCallback = mDeviceUiStateCallback

        //构建蓝牙广播名映射表
        GlobalScope.launch {
            localRepository.getSupportSybenexDeviceShowMap().forEach { (key, value) ->
                value.setUpdateListener { did, params -> mDeviceUpdateListener?.invoke(did, params as Map<Int, Any>) }
                val bluetoothBroadcastName = key.getBluetoothBroadcastName()
                // Entries whose pid yields an empty broadcast name are left out of the map.
                if (!TextUtils.isEmpty(bluetoothBroadcastName)) {
                    mSybenexDeviceDisplayNameMap[bluetoothBroadcastName] = value
                }
            }

            (getSupportDeviceList() as Iterable<UiDeviceType>).forEach {
                val bluetoothBroadcastName = it.deviceType.pid.getBluetoothBroadcastName()
                if (!TextUtils.isEmpty(bluetoothBroadcastName))
                    mBleDeviceDisplayNameMap[bluetoothBroadcastName] =
                        it.deviceType
            }
        }
    }


    suspend fun getSupportDeviceList(): List<UiDeviceType> {
        if (remoteRepository == null) {
            LogUtil.d("$TAG, remoteRepository is NULL , getSupportDeviceList from local")
            return localRepository.getSupportDeviceList()
        }
        val remoteList = remoteRepository.mSupportDeviceList
        LogUtil.i("$TAG, getSupportDeviceList  onlineDataPrepare:${onlineDataPrepare.get()},remoteSize:${remoteList.size}")
        // Both conditions must hold, so a ready but empty remote list still falls back to local.
        return if (onlineDataPrepare.get() && remoteList.isNotEmpty()) {
            LogUtil.i("$TAG, getSupportDeviceList from remote")
            remoteList
        } else {
            LogUtil.d("$TAG, remoteList is NULL , getSupportDeviceList from local")
            localRepository.getSupportDeviceList()
        }
    }


    suspend fun getSupportDeviceMap(): HashMap<String, DeviceType> {
        return if (remoteRepository == null) {
            LogUtil.d("$TAG, remoteRepository == null getSupportDeviceMap from local")
            localRepository.getSupportDeviceMap()
        } else {
            LogUtil.i("mOnlineDataPrepare:$mOnlineDataPrepare")
            // Suspends in 100 ms steps until the remote callback first reports a result, whether
            // true or false.
            while (mOnlineDataPrepare == null) {//等待分页加载完成
                delay(100)
            }
            val onlinePrepare = mOnlineDataPrepare
            LogUtil.i("mOnlineDataPrepare:$onlinePrepare")
            // Even when the load succeeded, an empty remote map still falls back to the local map.
            if (mOnlineDataPrepare == true && remoteRepository!!.mSupportDeviceMap.isNotEmpty()) {
                LogUtil.i("$TAG, getSupportDeviceMap from remote")
                remoteRepository.mSupportDeviceMap
            } else {
                LogUtil.d("$TAG,remoteRepository is Empty getSupportDeviceMap from local")
                localRepository.getSupportDeviceMap()
            }
        }
    }

    suspend fun requestOnlineDeviceList(clodLaunch: Boolean): Boolean {
        LogUtil.i("$TAG# requestOnlineDeviceList onlineDataLoading:$onlineDataLoading clodLaunch:$clodLaunch")


        // The atomic claim ensures that only the caller who flips false to true starts a load.
        if (!onlineDataLoading.compareAndSet(false, true)) {//设备数据加载中
            return false
        }

        if (remoteRepository == null) {
            LogUtil.e("$TAG,remoteRepository is null")
        }
        // The result comes from the remote request, or false when there is no remote repository.
        return remoteRepository?.requestOnlineDeviceList(clodLaunch) ?: false
    }
}
