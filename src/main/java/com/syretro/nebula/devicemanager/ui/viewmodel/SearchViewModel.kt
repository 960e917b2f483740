/*
 * Turns the device scans reported by IDeviceManagerSpi into lists of SearchDeviceUIModel for the
 * UI, and derives scan-status text, a loading flag and a retry flag from LiveData it observes.
 * Each of the three list observers subscribes to the same scanned-device LiveData. On every
 * emission it rebuilds filteredDeviceList on Dispatchers.Default, using mMutex so that rebuilds do
 * not interleave. observerScanState reads filteredDeviceList to choose between found and not-found
 * text, so the list and the scan state are linked. startScan resets the scanned data, asks for
 * permissions through PermissionHelper, and starts a scan with a mode mask built from the grant
 * results.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice.IScannedDeviceInfo
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getWirelessChannel
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.librarybase.utils.permission.PermissionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Every device query, scan start and piece of scan state goes through iDeviceManagerSpi; the
 * Application is used only to look up localized strings.
 */
class SearchViewModel(application: Application, val iDeviceManagerSpi: IDeviceManagerSpi) : AndroidViewModel(application) {

    /**
     * Prefix for log lines.
     */
    private val TAG = "SearchViewModel"

    /**显示重试*/
    @JvmField val showRetry = MutableLiveData(false)

    /**
     * Set to true when the scan state becomes 0 and to false when results arrive or scanComplete
     * runs; in state 1 its value decides whether scanComplete is called.
     */
    @JvmField val isLoading = MutableLiveData(false)

    /**
     * The "all" and "short" observers clear and refill this same ArrayList in place and then
     * repost it; the pid-filtered observer posts a fresh list. The scan-state text checks whether
     * it is empty.
     */
    @JvmField val filteredDeviceList = MutableLiveData(ArrayList<SearchDeviceUIModel>())

    /**
     * Localized status text chosen by observerScanState.
     */
    @JvmField val scanStateString = MutableLiveData<String>()

    /**
     * Not reentrant, so each coroutine must unlock before any other code path can take it.
     */
    private val mMutex = Mutex()

    /**
     * Keeps only devices whose pid equals targetPid, turns each one into a UI model, drops models
     * that are equal to one already added, and posts the result. An empty emission only clears the
     * current list.
     */
    fun observerFilterScanDeviceList(lifecycleOwner: LifecycleOwner, targetPid: String) {
        iDeviceManagerSpi.getScannedDeviceListLiveData().observe(lifecycleOwner) { list ->
            viewModelScope.launch(Dispatchers.Default) {
                // One emission at a time, so the lists are posted in emission order. The shown list
                // is cleared on the main thread, where the UI reads it.
                mMutex.lock()
                withContext(Dispatchers.Main) { filteredDeviceList.value?.clear() }
                if (list.isNotEmpty()) {

                    showRetry.postValue(false)
                    isLoading.postValue(false)

                    // After filtering every pid equals targetPid, and sortedWith is stable, so the
                    // sort keeps the scan order. For example, [X(a), Y(b), Z(a)] with target a
                    // gives [X, Z].
                    val mutableList =
                        (ArrayList(list) as MutableList<ScanedDevice>?)?.filter { scanedDevice ->
                            scanedDevice.pid == targetPid
                        }.let {
                            it!!.sortedWith(Comparator { value1, value2 ->
                                compareValuesBy(
                                    value1,
                                    value2
                                ) { scanedDevice -> scanedDevice.pid }
                            })
                        }

                    val uiList = ArrayList<SearchDeviceUIModel>()
                    mutableList.forEach { scanedDevice ->
                        val searchDeviceUIModel = addSingleDeviceItem(scanedDevice)
                        // Duplicates are judged by SearchDeviceUIModel equality.
                        if (!uiList.contains(searchDeviceUIModel)) {
                            uiList.add(searchDeviceUIModel)
                        }
                    }

                    filteredDeviceList.postValue(uiList)

                }
                mMutex.unlock()
            }
        }
    }

    /**
     * Shows every scanned device once per mDeviceAddress, sorted by address, with one UI model per
     * device. The first locked block empties the shown list right away, even when the emission is
     * empty.
     */
    fun observerAllScanDeviceList(lifecycleOwner: LifecycleOwner) {
        iDeviceManagerSpi.getScannedDeviceListLiveData().observe(lifecycleOwner) { list ->
            viewModelScope.launch(Dispatchers.Default) {

                mMutex.withLock {
                    filteredDeviceList.value?.clear()
                    filteredDeviceList.postValue(filteredDeviceList.value)
                }

                if (list.isEmpty()) {
                    return@launch
                }

                showRetry.postValue(false)

                // distinctBy keeps the first entry for each address, so a repeat later in the scan
                // is dropped.
                val uniquePidObjects: ArrayList<ScanedDevice>? =
                    ArrayList(list).distinctBy { scanedDevice -> scanedDevice.mDeviceAddress } as ArrayList

                val sortedList = uniquePidObjects?.let {
                    it.sortedWith(Comparator { value1, value2 ->
                        compareValuesBy(
                            value1,
                            value2
                        ) { scanedDevice -> scanedDevice.mDeviceAddress }
                    })
                }

                LogUtil.d("$TAG, All sortedList=$sortedList")

                // The lock is held from the clear through the post, so no other rebuild can add
                // items in between.
                mMutex.lock()

                // The list is cleared again because another emission's coroutine may have filled
                // it since the first locked block.
                filteredDeviceList.value?.clear()

                sortedList?.forEach { scanedDevice ->
                    filteredDeviceList.value?.add(addSingleDeviceItem(scanedDevice))
                }

                filteredDeviceList.postValue(filteredDeviceList.value)

                mMutex.unlock()
            }
        }
    }

    /**
     * 同一类型设备只显示一个，超过3个类型，显示以下全部
     */
    fun observerAllScanDeviceShortList(lifecycleOwner: LifecycleOwner) {
        // Shows one entry per pid type, with at most three real types plus a "more" entry. Devices
        // without nulls are deduplicated by address, sorted by pid, and grouped by pid. Each
        // group's first device heads its entry, and all of the group's devices become its
        // children.
        iDeviceManagerSpi.getScannedDeviceListLiveData().observe(lifecycleOwner) { list ->
            viewModelScope.launch(Dispatchers.Default) {

                mMutex.withLock {
                    filteredDeviceList.value?.clear()
                    filteredDeviceList.postValue(filteredDeviceList.value)
                }

                if (list.isEmpty()) {
                    return@launch
                }

                showRetry.postValue(false)

                // 过滤掉空元素
                val noNullList = ArrayList<ScanedDevice>(list.size)
                // Entries from the Java-side list may be null and are skipped.
                list.forEach { scanedDevice ->
                    if (scanedDevice != null) {
                        noNullList.add(scanedDevice)
                    }
                }

                // 去重
                val uniquePidObjects: List<ScanedDevice> =
                    noNullList.distinctBy { scanedDevice -> scanedDevice.mDeviceAddress }

                // 排序后的数据
                val sortedList = uniquePidObjects.sortedWith(Comparator { value1, value2 ->
                    compareValuesBy(
                        value1,
                        value2
                    ) { scanedDevice -> scanedDevice.pid }
                })

                LogUtil.d("$TAG, Short sortedList=$sortedList")

                // 按照PID分组
                val groupMap = sortedList.groupBy { scanedDevice -> scanedDevice.pid }

                LogUtil.d("$TAG, Short groupMap=$groupMap")

                // Caps the number of groups at 4: index 0 to 2 become device entries and index 3
                // becomes "more". For example, six pid groups A to F give A, B, C, More; three
                // groups give only A, B, C.
                val count = if (groupMap.values.size > 4) {
                    4
                } else {
                    groupMap.values.size
                }

                LogUtil.d("$TAG, Short count =$count")

                mMutex.lock()

                filteredDeviceList.value?.clear()

                // groupBy keeps first-appearance order, so after sorting by pid the groups appear
                // in pid order.
                groupMap.values.take(count).forEachIndexed { index, list ->

                    LogUtil.d("$TAG, Short index=$index, list=$list")

                    val currentList = filteredDeviceList.value
                    // The list is cleared just above and gets one item per index, so before each
                    // add its size equals the index.
                    if (currentList != null && currentList.size <= 3) {
                        if (index < 3) {

                            // groupBy never makes an empty group, so list[0] is always present.
                            val scanedDevice = list[0]

                            val childList = arrayListOf<IScannedDeviceInfo>()

                            list.forEach { device ->
                                val sybenexDevice = ScanDeviceInfo(
                                    device.displayName,
                                    device.mDeviceAddress,
                                    device.pid,
                                    device.mExtraString
                                )
                                LogUtil.d("$TAG,add item name:${sybenexDevice.deviceName},pid:${sybenexDevice.pid},deviceAddress:${sybenexDevice.did},extra:${sybenexDevice.extraString}")
                                childList.add(sybenexDevice)
                            }

                            currentList.add(
                                SearchDeviceUIModel(
                                    scanedDevice.displayName,
                                    scanedDevice.icons,
                                    scanedDevice.aRouterControlPagePath,
                                    childList[0],
                                    childList
                                )
                            )

                        } else {

                            val childList = arrayListOf<IScannedDeviceInfo>()

                            list.forEach { scanedDevice ->
                                val sybenexDevice = ScanDeviceInfo(
                                    scanedDevice.displayName,
                                    scanedDevice.mDeviceAddress,
                                    scanedDevice.pid,
                                    scanedDevice.mExtraString
                                )
                                childList.add(sybenexDevice)
                            }

                            LogUtil.d("$TAG,add item more")

                            // The "more" entry uses a localized label, a local drawable and an
                            // empty route path. Its primary device is the first device of the
                            // fourth group, and its child list is passed empty.
                            currentList.add(
                                SearchDeviceUIModel(
                                    getApplication<Application>().getString(R.string.module_device_manger_more),
                                    DeviceTypeIcon(localRes = R.drawable.watch_icon_more),
                                    "",
                                    childList[0],
                                    arrayListOf<IScannedDeviceInfo>()
                                )
                            )
                        }
                    }
                }

                // The same instance is reposted so observers see the changed contents.
                filteredDeviceList.postValue(filteredDeviceList.value)

                mMutex.unlock()
            }
        }
    }

    /**
     * Wraps one scanned device in a ScanDeviceInfo that is both the primary device and the only
     * child, so this entry lists a single device.
     */
    fun addSingleDeviceItem(scanedDevice: ScanedDevice): SearchDeviceUIModel {

        val childList = arrayListOf<IScannedDeviceInfo>()

        val sybenexDevice = ScanDeviceInfo(
            scanedDevice.displayName,
            scanedDevice.mDeviceAddress,
            scanedDevice.pid,
            scanedDevice.mExtraString
        )
        LogUtil.d("$TAG,add item name:${sybenexDevice.deviceName},pid:${sybenexDevice.pid},deviceAddress:${sybenexDevice.did},extra:${sybenexDevice.extraString}")

        childList.add(sybenexDevice)

        return SearchDeviceUIModel(
            scanedDevice.displayName,
            scanedDevice.icons,
            scanedDevice.aRouterControlPagePath,
            childList[0],
            childList
        )
    }

    /**
     * Each time the Bluetooth state emits true, a scan starts with the given helper and pid. False
     * or null is ignored. A current value of true is also delivered when observation begins.
     */
    fun observerBleState(lifecycleOwner: LifecycleOwner,permissionHelper: PermissionHelper?,pid:String?) {
        iDeviceManagerSpi.observerBluetoothState().observe(lifecycleOwner, Observer { state ->
            if (state == true) {
                LogUtil.d(" 开始调用扫描 showPermissionDialog 8888888888888")

                startScan(permissionHelper,pid)
            }
        })
    }

    /**
     * Maps scan state codes to text. 0 means searching; 1 ends the search without a timeout if
     * still loading, or else shows "complete"; 3 ends with a timeout. Any other code shows found
     * or not-found text depending on the list.
     */
    fun observerScanState(lifecycleOwner: LifecycleOwner) {
        iDeviceManagerSpi.getScanStateLiveData().observe(lifecycleOwner, Observer { scanState ->

            LogUtil.d("$TAG, scanState=$scanState")

            val scanStateString = when (scanState) {
                0 -> {
                    isLoading.postValue(true)
                    showRetry.postValue(false)
                    getApplication<Application>().getString(R.string.module_device_manger_search)
                }
                1 -> {
                    // value reflects only what has already reached the main thread, so a postValue
                    // still pending is not seen here.
                    if (isLoading.value == true) {
                        scanComplete(false)
                    } else {
                        getApplication<Application>().getString(R.string.module_device_manger_search_complete)
                    }
                }
                3 -> {
                    scanComplete(true)
                }
                else -> {
                    if(filteredDeviceList.value!= null && filteredDeviceList.value!!.isNotEmpty()){
                        getApplication<Application>().getString(R.string.module_device_manger_search_complete)
                    }  else{
                        getApplication<Application>().getString(R.string.module_device_manger_device_not_found_search)
                    }
                }
            }

            // Qualified with this@SearchViewModel because the local val has the same name as the
            // field.
            this@SearchViewModel.scanStateString.postValue(scanStateString)

        })
    }

    /**
     * Clears the loading flag and returns "complete" text if any device is listed. Otherwise it
     * returns not-found text, and only on a timeout does it also show the retry option.
     */
    private fun scanComplete(isTimeOut: Boolean): String {
        isLoading.postValue(false)
        return if (filteredDeviceList.value != null && filteredDeviceList.value!!.isNotEmpty()) {
            getApplication<Application>().getString(R.string.module_device_manger_search_complete)
        } else {
            if (isTimeOut) {
                showRetry.postValue(true)
            }
            getApplication<Application>().getString(R.string.module_device_manger_device_not_found_search)
        }
    }

    /**
     * Combines the permission grant results into one bitmask: nulls and zeros are dropped and the
     * rest are ORed together. For example, [1, 0, 2] gives 1 or 2 = 3, and onPermissionGranted(3)
     * runs. If every result is zero, or permissionHelper is null, the callback never runs.
     */
    fun showPermissionDialog(
        permissionHelper: PermissionHelper?,
        pid: String?,
        onPermissionGranted: (Int) -> Unit
    ) {
        LogUtil.d(TAG + " 开始调用扫描 showPermissionDialog pid:  " + pid)
        permissionHelper?.showPermissionDialogs(pid) { grantResults ->
            val result = grantResults.filterNotNull().mapNotNull { permission ->
                LogUtil.d("$TAG permission = $permission")
                if (permission != 0) {
                    permission
                } else {
                    null
                }
            }.takeIf { it.size > 0 }?.reduce { value1, value2 ->
                value1 or value2
            }
            result?.let {
                onPermissionGranted(it)
            }
        }
    }

    /**
     * 拉起扫描
     */
    fun startScan(
        permissionHelper: PermissionHelper?,
        pid: String?
    ) { // 扫描
        // Resets the scanned data and publishes an empty list, which makes the list observers
        // clear the shown list, then starts a scan once permissions give a nonzero mask.
        LogUtil.d(TAG + " start scan. pid:" + pid)
        viewModelScope.launch {
            iDeviceManagerSpi.clearScanedDeviceData()
            iDeviceManagerSpi.getScannedDeviceListLiveData().postValue(arrayListOf())
        }

        showPermissionDialog(permissionHelper,
            pid
        ) { result ->
            if (pid == null) {
                // With no pid, the scan uses the full permission mask and no device filter.
                iDeviceManagerSpi.startScan(result, null)
            } else {
                // An empty pid maps to channel 255, which falls to the else branch and leaves the
                // mask unchanged. Channels 0 and 1 keep only the permitted bits that the BLE mode
                // also sets, and 16 to 18 do the same with the Wi-Fi mode. If the mask and the
                // mode share no bits, scanMode is 0.
                val wirelessChannel: Int =
                    if (pid.isNotEmpty()) pid.getWirelessChannel() else 255
                // BLE、Wi-Fi扫描
                val scanMode: Int = when (wirelessChannel) {
                    0, 1 -> ScanModel.getBleScanModel() and result
                    16, 17, 18 -> ScanModel.getWifScanModel() and result
                    else -> result
                }
                LogUtil.d(TAG + " result = " + result + ", scanMode=" + scanMode)
                // Only devices whose pid equals the requested pid are reported by this scan.
                iDeviceManagerSpi.startScan(scanMode) { scanedDevice ->
                    scanedDevice.pid == pid
                }
            }
        }
    }
}
