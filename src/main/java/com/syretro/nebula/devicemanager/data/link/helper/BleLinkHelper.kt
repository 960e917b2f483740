/*
 * Runs BLE scans that are throttled when started too often, and turns each scan callback result
 * into a ScanedDevice. startScan sets mIsScanning, then on Dispatchers.Default updates the
 * quick-start count, waits if needed and registers a callback under TAG. stopScan clears the flag
 * and unregisters that TAG. Each result goes through createScanResultAndSend, which filters on sub
 * type, name and advertisement bytes, maps the name-derived pid to a device type, and deduplicates
 * by address before reporting. initLinkHelper fills the filter list; while that list is empty,
 * every result is dropped.
 */
package com.syretro.nebula.devicemanager.data.link.helper

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.bluetooth.le.ScanResult
import com.syretro.nebula.R
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.getPidByBluetoothBroadcastName
import com.syretro.nebula.librarybase.utils.BleScanCallBack
import com.syretro.nebula.librarybase.utils.BleScanUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.link.BaseLinkHelper
import com.syretro.nebula.link.ILinkConnectHelper
import com.syretro.nebula.link.ILinkHelperScanDataTransfor
import com.obrevo.protocol.utils.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @Description ble搜索操作辅助类
 */
class BleLinkHelper : BaseLinkHelper() {

    init {
        // isSupportScanModel tests incoming scan models against this value.
        mScanModle = ScanModel.getBleScanModel()
    }

    private val TAG: String = "BleLinkHelper"

    //ble 短时间内重复搜索计数
    private var mBleQuickStartCount: Int = 0

    //ble上次搜索时间
    private var mLastBleStartTime = 0L

    //最大重复频繁搜索次数
    private val mMaxQuickScanCount = 5

    private var mDelayJob: Job? = null
    /**
     * Seconds left in the current throttle wait; the countdown job lowers it each second, and it
     * is set back to 30 after a wait or a reset.
     */
    private var mDelayTime = 30

    //广播包十六进制字符串缓存
    private val mBroadcastStringBuilder = StringBuilder()

    //只有在数组中的广播包名数据才进行 扫描相关操作
    private val mBroadcastFilterList = arrayListOf<String>()

    /**
     * initLinkHelper copies these entries into mBroadcastFilterList, where they are matched
     * case-insensitively against the hex dump of the scan record.
     */
    private val mBroadcastContent = mutableListOf("3355")

    override fun initLinkHelper(
        context: Context,
        coroutineScope: CoroutineScope,
        iLinkHelperScanDataTransfor: ILinkHelperScanDataTransfor,
        iLinkConnectHelper: ILinkConnectHelper
    ) {
        super.initLinkHelper(
            context,
            coroutineScope,
            iLinkHelperScanDataTransfor,
            iLinkConnectHelper
        )
        // Only non-empty entries are added, and only once each, so calling initLinkHelper again
        // adds no duplicates.
        for (filterItem in mBroadcastContent) {
            if (!mBroadcastFilterList.contains(filterItem) && !TextUtils.isEmpty(filterItem)) {
                mBroadcastFilterList.add(filterItem)
            }
        }
    }

    override fun isSupportScanModel(scanModel: Int): Boolean {
        // A bitmask test that is true only when every bit of mScanModle is also set in scanModel;
        // with mScanModle 0b10, scanModel 0b11 gives true and 0b01 gives false.
        return scanModel and mScanModle == mScanModle
    }

    /**
     * 启动搜索
     */
    override fun startScan() {
        // The flag is set before the coroutine runs, so a second call made while scanning only
        // logs a warning.
        if (mIsScanning.compareAndSet(false, true)) {
            mCoroutineScope.launch(Dispatchers.Default) {
                val nowTime = System.currentTimeMillis()
                //两次启动扫描时间间隔小于30秒 + 次数累加
                if (nowTime - mLastBleStartTime < 30000L) {
                    // Each start within 30 s of the last one moves the window forward, so steady
                    // restarts keep counting. After a reset sets the count to 0, five more quick
                    // starts reach 5, and the fifth one waits.
                    mBleQuickStartCount++
                    mLastBleStartTime = System.currentTimeMillis()
                    LogUtil.i("$TAG,mBleQuickStartCount:$mBleQuickStartCount,thread:${Thread.currentThread()}")
                } else {
                    mLastBleStartTime = System.currentTimeMillis()
                    mBleQuickStartCount = 0
                    mDelayTime = 30
                    LogUtil.d("$TAG,mBleQuickStartCount:0,超过30秒 重置}")
                }

                //如果短时间内多次搜索 则延迟后再搜索
                if (mBleQuickStartCount >= mMaxQuickScanCount) {
                    LogUtil.w("$TAG,start ble scan time is too frequently delay 30 second,mBleQuickStartCount:$mBleQuickStartCount")
                    // Any earlier countdown is cancelled, and this coroutine joins the new one, so
                    // the scan starts only after mDelayTime seconds.
                    mDelayJob?.cancel()
                    val reMindTime = mDelayTime
                    mDelayJob = launch {
                        // The loop works on a copy, so its length stays fixed even though
                        // mDelayTime is lowered each second.
                        var remindReFrashTime = reMindTime
                        while (remindReFrashTime > 0) {
                            delay(1000L)
                            mDelayTime -= 1
                            LogUtil.d("$TAG,mBleQuickStartCount:$mBleQuickStartCount,mDelayTime:${mDelayTime},remind:$remindReFrashTime}")
                            remindReFrashTime -= 1
                        }
                    }
                    mDelayJob?.join()
                    // After the wait, the window and the count restart, so the next start is
                    // counted from zero.
                    mLastBleStartTime = System.currentTimeMillis()
                    mBleQuickStartCount = 0
                    mDelayTime = 30
                }

                // Stops here if stopScan ran during the wait, so no callback is registered after a
                // stop.
                if (!mIsScanning.get()) {
                    return@launch
                }

                //开启扫描
                BleScanUtil.registerBleScanCallBack(
                    TAG,
                    object : BleScanCallBack {
                        override fun onScanResult(result: ScanResult, deviceInfo: DeviceInfo) {
                            // Results that arrive before the callback is unregistered are ignored
                            // once scanning has stopped.
                            if (!mIsScanning.get()) {
                                return
                            }

                            createScanResultAndSend(result, deviceInfo)
                        }

                        fun onScanFailed(errorCode: Int) {
                            if (!mIsScanning.get()) {
                                return
                            }
                            LogUtil.e("$TAG,onScanFailed errorCode:$errorCode")
                        }

                    })
            }

        } else {
            LogUtil.w("$TAG,ble scan is started")
        }
    }

    /**
     * 停止搜索
     */
    @SuppressLint("MissingPermission")
    override fun stopScan(force: Boolean) {
        //!! 注意这个回调是**全局的，执行操作前一定要记得remove出去！！
        if (mIsScanning.compareAndSet(true, false)) {
            LogUtil.d("$TAG stop scan")
            // Unregisters under the same TAG key that was used at registration; force is passed
            // through unchanged.
            BleScanUtil.unRegisterBleScanCallBack(TAG, force)
        } else {
            LogUtil.w("$TAG,scan is already stoped!")
        }
    }

    /**
     * 将扫描到的设备转成ScanedDevice对象，传给mLinkHelperScanDataTransfor处理
     */
    private fun createScanResultAndSend(bleScanResult: ScanResult, deviceInfo: DeviceInfo) {
        mCoroutineScope.launch(Dispatchers.Default) {
            // Only results whose productSubType is -1 go on.
            if (deviceInfo.productSubType.toInt() != -1) {
                return@launch
            }

            if (TextUtils.isEmpty(bleScanResult.device.name)) {
                return@launch
            }

            //扫描端广播包过滤
            //必须包含指定的字符串才能识别为对应的设备拿进行 创建ScanedDevice
            synchronized(this@BleLinkHelper) {
                // The builder is shared by concurrent coroutines on Dispatchers.Default, so it is
                // guarded by the helper's monitor and cleared so it holds only this record.
                mBroadcastStringBuilder.clear()
                val scanRecord = bleScanResult.scanRecord?.bytes
                    ?: return@launch
                for (sign in scanRecord) {
                    // Each byte becomes two uppercase hex digits; 0x33 gives "33", and a negative
                    // byte such as -1 gives "FF".
                    mBroadcastStringBuilder.append(java.lang.String.format("%02X", sign))
                }

                // 判断是否在广播包名列表里面
                if (!mBroadcastFilterList.any { filterDeviceType ->
                        mBroadcastStringBuilder.contains(filterDeviceType, true)
                    }) {
                    // With an empty filter list, any() is false, so the result is dropped here.
                    return@launch
                }
            }

            //从蓝牙广播名中截取pid
            val realDeviceName = bleScanResult.device.name
            val pid = realDeviceName.getPidByBluetoothBroadcastName()
            // If no type is found for the pid, or there is no connect helper, the result is
            // dropped without a map entry, so a later sighting is checked again.
            val deviceType = mLinkHelperScanDataTransfor?.getDeviceTypeByPid(pid)

            deviceType?.let { tDeviceType ->
                // 创建扫描到的设备对象
                mLinkConnectHelper?.also {
                    // mExtraString is empty when there is no context.
                    val scanDevice = ScanedDevice(
                        mDeviceType = tDeviceType,
                        mDeviceAddress = bleScanResult.device.address,
                        mExtraString = mContext?.getString(
                            R.string.module_device_manger_mac_address,
                            bleScanResult.device.address
                        ) ?: "",
                        mConnectHelper = it,
                    )

                    // 判断是否重复
                    // The entry is stored even when scanning has already stopped, so that device
                    // is not reported again later.
                    if (mScanedScanedDeviceMap.putIfAbsent(scanDevice.mDeviceAddress, scanDevice) != null) {
                        // Entries are keyed by MAC address, so each address is reported at most
                        // once until the map is cleared.
                        return@launch
                    }

                    // A new device is passed on only while scanning; otherwise it is just logged.
                    if (mIsScanning.get()) {
                        LogUtil.i("${TAG},creatScanResult  device:${bleScanResult.device.name} mac:${bleScanResult.device.address},getDisplayName:${scanDevice.displayName},pid:${scanDevice.pid},thread:${Thread.currentThread().name}")
                        mLinkHelperScanDataTransfor?.onScanNewDevice(scanDevice)
                    } else {
                        LogUtil.w("${TAG},mIsScanning is :${mIsScanning.get()},do not refresh data")
                    }
                }
            }
        }
    }
}
