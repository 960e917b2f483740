/*
 * Turns DeviceManager events and scan flows into LiveData for UI observers. The init block
 * installs listeners on mDeviceManger for Bluetooth, Wi-Fi, hotspot, location and per-device
 * state. On status 2 those listeners prune scanned devices of matching wireless types through
 * deleteScannedDevices. Two coroutines collect ScanResultDispatcher flows: results fill one
 * ArrayMap keyed by pid, and state changes feed mScanStateLiveData.
 */
package com.syretro.nebula.devicemanager.data

import android.util.ArrayMap
import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.devicemanager.data.processor.ScanResultDispatcher
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScannedDeviceInfoForUI
import com.syretro.nebula.librarybase.utils.WifiUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Init overwrites the manager's listener properties, so a second DeviceRequest on the same manager
 * replaces the first one's listeners.
 */
class DeviceRequest(val mDeviceManger: DeviceManager) {
    val TAG = "DeviceRequest"
    /**
     * Keyed by pid, so a later result for the same pid replaces the earlier entry.
     */
    val mScannedDeviceLiveData = MutableLiveData<ArrayMap<String, SybenexDevice.IScannedDeviceInfo>>()
    val mScanStateLiveData = MutableLiveData<Int>()
    val mAddedDeviceLiveData = MutableLiveData<MutableMap<String, MutableLiveData<DeviceEntity>?>>()
    val mBluetoothStateLiveData = MutableLiveData<Int>()
    val mWifiStateLiveData = MutableLiveData<Int>()
    val mApStateLiveData = MutableLiveData<Boolean>()
    val mDeviceStateLiveData = MutableLiveData<Pair<String, Map<Int, Any>>>()
    val mLocationStateLiveData = MutableLiveData<Boolean>()

    init {
        mDeviceManger.let {
            val isBluetoothEnabled = it.mBluetoothAdapter?.isEnabled == true
            val isWifiConn = WifiUtils.isWifiConnected(it.mContext)
            val isWifiApOpen = WifiUtils.isWifiApOpen()
        }

        // Seeded here because the scan collector and deleteScannedDevices skip their work while
        // the value is null.
        mScannedDeviceLiveData.value = ArrayMap()
        mAddedDeviceLiveData.value = mutableMapOf()

        mDeviceManger.mBluetoothStateChangeListener = {
            // 状态为2时清除对应无线类型的已扫描设备
            if (it == 2) {
                deleteScannedDevices(1)
                deleteScannedDevices(49)
            }

            mBluetoothStateLiveData.value = it as Int?
        }
        mDeviceManger.mLocationStateChangeListener = {
            mLocationStateLiveData.postValue(it as Boolean)
        }
        mDeviceManger.mWifiStateChangeListener = {
            // 状态为2时清除对应无线类型的已扫描设备
            if (it == 2) {
                deleteScannedDevices(18)
                deleteScannedDevices(17)
                deleteScannedDevices(49)
            }
            mWifiStateLiveData.value = it as Int?
        }
        mDeviceManger.mHotspotStateChangeListener = {
            mApStateLiveData.value = it as Boolean?
        }
        mDeviceManger.mRequestDeviceStateChangeListener = { did, params ->
            GlobalScope.launch(Dispatchers.Main) {
                mDeviceStateLiveData.value = Pair(did as String, params as Map<Int, Any>)
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            ScanResultDispatcher.mScanResultSharedFlow.collectLatest { result ->
                mScannedDeviceLiveData.value?.let { scannedDevices ->
                    val registerDevice = mDeviceManger.getRegisterDevice(result.pid)
                    // Results whose pid has no registered device are dropped, so only registered
                    // products reach the list.
                    if (registerDevice != null) {
                        scannedDevices[result.pid] = result.deviceInfo
                        // Posts the same map instance after changing it in place. This runs on
                        // the main thread, alongside the state listeners that delete entries.
                        mScannedDeviceLiveData.postValue(scannedDevices)
                    }
                }
            }
        }
        // Runs on the default dispatcher, hence postValue rather than setValue.
        GlobalScope.launch {
            ScanResultDispatcher.mScanChangeSharedFlow.collectLatest { changeState ->
                LogUtil.d("$TAG,onScanChanged state:${changeState.state}")
                mScanStateLiveData.postValue(changeState.state)
            }
        }
    }

    /**
     * 删除指定wirelessType的值,如果需要删除所有的数据,则只要wirelessType值为255就行
     */
    fun deleteScannedDevices(wirelessType: Int) {
        LogUtil.w("$TAG,deleteScannedDevices wirelessType:$wirelessType")
        if (wirelessType == 255) {
            mScannedDeviceLiveData.value?.clear()
        } else {
            // An explicit iterator lets entries be removed during traversal without a concurrent
            // modification error.
            var it = mScannedDeviceLiveData.value?.entries?.iterator()
            while (it?.hasNext() == true) {
                val mDeviceInfo = it.next().value
                val mDeviceConfig = mDeviceManger.getRegisterDevice(mDeviceInfo.pid)
                // An unregistered pid or a missing scanProcess yields null here. Null never equals
                // the type, so those entries are kept.
                if (mDeviceConfig?.scanProcess?.wirelessType == wirelessType) {
                    LogUtil.w("$TAG,deleteScannedDevices pid:${mDeviceInfo.pid},name:${mDeviceConfig?.getDeviceConfig()?.displayName},wirelessType:${mDeviceConfig?.scanProcess?.wirelessType}")
                    it.remove()
                } else {
                    LogUtil.d("$TAG,deleteScannedDevices keep pid:${mDeviceInfo.pid},name:${mDeviceConfig?.getDeviceConfig()?.displayName},wirelessType:${mDeviceConfig?.scanProcess?.wirelessType}")
                }
            }
        }
        // Re-posts the same map instance, which may be null, so observers see the in-place change.
        mScannedDeviceLiveData.postValue(mScannedDeviceLiveData.value)
    }

}
