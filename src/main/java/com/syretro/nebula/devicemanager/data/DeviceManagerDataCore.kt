/*
 * Holds the device manager's scan results and paired devices, and publishes them and the radio
 * states as LiveData or a flow for observers. Scan callbacks update an address-keyed map and an
 * observable list under a coroutine mutex, then post the list again on the main thread. Paired
 * devices live in a concurrent map keyed by did. `getPairedDevice` polls until `initPairedDevice`
 * is true, so that flag must be set once loading is done or those callers stay suspended.
 */
package com.syretro.nebula.devicemanager.data

import androidx.lifecycle.MutableLiveData
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import java.util.ConcurrentModificationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

/**
 * mCoroutineScope runs the fire-and-forget launches that post state changes without suspending the
 * caller.
 */
class DeviceManagerDataCore(private val mCoroutineScope: CoroutineScope) {
    var initPairedDevice = false
    val TAG = "DeviceManagerDataCore"

    /**
     * Holds the scanned devices in the order they were found; observers are notified whenever the
     * same list instance is reassigned to value.
     */
    val mScanedDevices = MutableLiveData<ArrayList<ScanedDevice>>(arrayListOf())
    /**
     * Mirrors mScanedDevices, keyed by mDeviceAddress, so duplicate checks do not need a list
     * scan.
     */
    val mScanedDeviceMap = HashMap<String, ScanedDevice>()

    // 设备状态数据
    val mBleState = MutableLiveData(false)
    val mWifiState = MutableSharedFlow<Boolean>()
    val mWifiApState = MutableLiveData<Boolean>(false)
    val mGpsState = MutableLiveData<Boolean>(false)
    val mScanState = MutableLiveData(false)
    /**
     * Keyed by mDid (see addPairedDevice), and concurrent because it is read and written outside
     * mLock.
     */
    val mPairedDevicesMap = ConcurrentHashMap<String, PairedDevice>()

    // 同步锁
    private val mLock = Mutex(false)

    /**
     * When set, only scan results for which it returns true are listed; null admits every result.
     */
    var mScanFilter: ((ScanedDevice) -> Boolean)? = null

    /********************************************************
     * 扫描接口
     *********************************************************/
    suspend fun onRemoveScanDevice(scanedDevice: Collection<ScanedDevice>) {
        mLock.lock()
        scanedDevice.forEach {
            mScanedDeviceMap.remove(it.mDeviceAddress)
            mScanedDevices.value?.remove(it)
            LogUtil.w("$TAG,clear scaned device :${it}")
        }
        // The edited list is reassigned to value so observers fire; the launch is not awaited, so
        // the main-thread update may run after the lock is released.
        mScanedDevices.value?.let {
            mCoroutineScope.launch(Dispatchers.Main) {
                mScanedDevices.value = it
            }
        }
        mLock.unlock()
    }

    suspend fun onScanNewDevice(scanedDevice: ScanedDevice) {
        LogUtil.d("【设备连接step】2. 将扫描到的设备添加到mScanedDeviceMap scanedDevice: $scanedDevice")
        // Checked before taking the lock because the paired map is concurrent and an early return
        // needs no cleanup.
        if (mPairedDevicesMap.containsKey(scanedDevice.mDeviceAddress)) {
            LogUtil.w("$TAG,${scanedDevice.mDeviceAddress} is paired do not show")
            return
        }
        mLock.lock()
        try {
        mScanedDevices.value?.let {
            val filter = mScanFilter
            if (filter != null) {
                if (filter.invoke(scanedDevice)) {
                    // A repeated address is logged and skipped, but the list is still posted again
                    // below.
                    if (!mScanedDeviceMap.containsKey(scanedDevice.mDeviceAddress)) {
                        it.add(scanedDevice)
                        mScanedDeviceMap[scanedDevice.mDeviceAddress] = scanedDevice
                        LogUtil.d("$TAG,onScanNewDevice scanedDevice :${scanedDevice}")
                    } else {
                        LogUtil.e("$TAG,onScanNewDevice is already in list scanedDevice :${scanedDevice}")
                    }
                }
            } else {
                if (!mScanedDeviceMap.containsKey(scanedDevice.mDeviceAddress)) {
                    it.add(scanedDevice)
                    mScanedDeviceMap[scanedDevice.mDeviceAddress] = scanedDevice
                    LogUtil.d("$TAG,onScanNewDevice scanedDevice :${scanedDevice}")
                } else {
                    LogUtil.e("$TAG,onScanNewDevice is already in list scanedDevice :${scanedDevice}")
                }
            }
            // Suspends while still holding mLock, so the next scan result cannot change the list
            // until this one has been published on the main thread.
            withContext(Dispatchers.Main) {
                mScanedDevices.value = it
            }
        }
        } finally {
            mLock.unlock()
        }
    }

    /********************************************************
     * 配对设备接口
     *********************************************************/
    fun addPairedDevice(pairedDevice: PairedDevice) {
        LogUtil.d("$TAG addPairedDevice : ${pairedDevice.extraObject}")
        // A second device with the same did replaces the earlier one.
        mPairedDevicesMap[pairedDevice.mDid] = pairedDevice
    }

    suspend fun getPairedDevice(did: String): PairedDevice? {
        // 等待配对设备加载完成
        while (!initPairedDevice) {
            LogUtil.d("$TAG,getPairedDevice delay 100")
            delay(100)
        }
        LogUtil.d("$TAG,getPairedDevice size:${mPairedDevicesMap.size}, items:${mPairedDevicesMap.values}")
        return mPairedDevicesMap[did]
    }

    /*********************************************************
     * 获取配对数据信息
     *********************************************************/
    suspend fun getPairedDeviceMap(): ConcurrentHashMap<String, PairedDevice> {
        while (!initPairedDevice) {
            // 未初始化的情况下，返回空，有餐跟推送进来
            if (!initPairedDevice) {
                break
            }
            LogUtil.w("getPairedDeviceMap delay 100")
            delay(100)
        }
        try {
            LogUtil.i("$TAG,getPairedDeviceMap size:${mPairedDevicesMap.size}, items:${mPairedDevicesMap.values}")
        } catch (e: ConcurrentModificationException) {
            e.printStackTrace()
        }
        // Returns the live map itself, so callers see later additions made through
        // addPairedDevice.
        return mPairedDevicesMap
    }

    /*********************************************************
     * 状态更新
     *********************************************************/
    suspend fun updatePairedDevice(did: String, newState: Int) {
        val pairedDevice = mPairedDevicesMap[did]
        // Set on the main thread before the caller goes on, so the paired list read after this sees
        // the new state. The 300 ms delay holds the caller, spacing out consecutive updates. An
        // unknown did only waits.
        withContext(Dispatchers.Main) { pairedDevice?.connectState?.value = newState }
        delay(300)
        LogUtil.i("updatePairedDevice did:$did ,newState: $newState ,pairedDevice: $pairedDevice")
    }

    /**
     * Sets the value inside withContext, so the caller resumes only after the main thread has
     * applied it.
     */
    private suspend fun onBluetoothEnable(enable: Boolean) {
        withContext(Dispatchers.Main) {
            mBleState.value = enable
            LogUtil.d("$TAG,onBluetoothEnable:${mBleState.value}")
        }
    }

    private fun onWifiEnable(enable: Boolean) {
        mCoroutineScope.launch {
            // mWifiState is built with no replay or buffer, so emit waits for its collectors, and
            // a value sent while none collect is lost.
            mWifiState.emit(enable)
        }
    }

    private fun onWifiApEnable(enable: Boolean) {
        mCoroutineScope.launch(Dispatchers.Main) {
            mWifiApState.value = enable
        }
    }

    /**
     * Exposed as a lambda property so it can be passed as a callback; each call posts the new GPS
     * state to mGpsState on the main thread.
     */
    val mLocationStateChangeListener: (enable: Boolean) -> Unit = {
        mCoroutineScope.launch(Dispatchers.Main) {
            mGpsState.value = it
        }
    }
}
