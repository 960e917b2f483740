/*
 * Runs a Wi-Fi scan for TV devices through the Lelink SDK browse API and passes matches to the
 * scan framework. startScan checks that Wi-Fi or the hotspot is on, then browses at once or first
 * initialises the SDK, registers mBrowserListener and calls startBrowse(true). The listener turns
 * named results containing "smarttv" into LeBoScanDeviceInfo entries, queues a rebrowse two
 * seconds after result types 2 or 3, and reports an error on -1 or -2. mIsScanning, userStop and
 * mReScanJob are shared by these paths so that stopScan blocks further retries.
 */
package com.syretro.nebula.devices.moduletv.scan

import android.content.Context
import android.text.TextUtils

import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.syretro.nebula.R
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.devices.moduletv.model.LeBoScanDeviceInfo
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.process.AbsScanProcessor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LeBoWifiDiscoveryProcessor(context: Context, iDeviceManger: IDeviceManger, sybenexDevice: SybenexDevice) : AbsScanProcessor(context, iDeviceManger, sybenexDevice) {

    /**
     * Pending delayed rebrowse; the isActive check keeps at most one queued, and startBrowse,
     * stopScan and error results cancel it.
     */
    private var mReScanJob: Job? = null

    /**
     * 表示用户手动停止了扫描
     */
    private var userStop = false;
    private val TAG: String = LeBoWifiDiscoveryProcessor::class.java.simpleName


    val mBrowserListener = IBrowseListener { resultType, list ->

        when(resultType) {
            1 -> {
                list?.forEach {
                    if (!TextUtils.isEmpty(it.name)){
                        // The lowercase comparison lets names such as "SmartTV" match; every match
                        // gets the same fixed pid and label, with its MAC formatted into a string
                        // resource.
                        if (it.name.toLowerCase().contains("smarttv")){
                            LogUtil.d(TAG + ",发现设备,tv mac is:" + it!!.mac)
                            onScanResult(LeBoScanDeviceInfo(
                                it.name,
                                PidConsts.SYINIX_43A1S,
                                "Brightline TV",
                                SybenexDevice.WirelessType.WIRELESS_TYPE_WIFI.ordinal, context.getString(R.string.module_device_manger_mac_address, it.mac),
                                it, ))
                        }
                    }
                }
            }
            2, 3 -> {
                mIsScanning = false
                // retry browsing after a short delay unless the user stopped the scan
                if (!userStop && (mReScanJob == null || !mReScanJob!!.isActive)) {
                    // userStop is only checked when the retry is queued, so a later stopScan
                    // relies on cancelling this job to prevent the browse restarting on the main
                    // dispatcher after 2000 ms.
                    mReScanJob = GlobalScope.launch {
                        delay(2000)
                        withContext(Dispatchers.Main) {
                            TvSdkUtil.mSelectedDeviceInfo
                            LelinkSourceSDK.getInstance().startBrowse();
                        }
                    }
                }
            }
            -2, -1 -> {
                mIsScanning = false
                // Error code -1 is reported for both negative result types, and the scan filter is
                // cleared.
                mIDeviceManger.onScanError(mWirelessType, mScanProcessorId, -1)
                mScanFilter = null
                mReScanJob?.cancel()
            }
        }
    }

    override fun onScanReady(list: ArrayList<Int>): Boolean {
        // Returns false only when both 120 and 130 are present; a list holding just one of them
        // returns true.
        return !(list.contains(120) && list.contains(130))
    }

    override fun getWirelessType(): Int {
        return 18
    }

    fun startBrowse(afterInit: Boolean) {
        LogUtil.i(TAG + ",--> tv start browse afterInit:" + afterInit + " userStop:" + userStop)
        // afterInit is true only from the init callback, so a stop issued while initialisation was
        // pending keeps the browse from starting.
        if (afterInit && userStop) {
            return;
        }
        mIsScanning = true
        userStop = false
        // Dropping any queued retry keeps it from issuing a second startBrowse on top of this one.
        mReScanJob?.cancel()
        onScanStateChange(SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_SCANNING)
        TvSdkUtil.mSelectedDeviceInfo
        LelinkSourceSDK.getInstance().startBrowse();
    }

    override fun startScan(): SybenexDevice.ScanOperateState {
        if ((WifiUtils.isWifiOpen() || WifiUtils.isWifiApOpen())) {
            // When a scan is already running nothing restarts, yet success is still returned.
            if (!mIsScanning ) {
                if (TvSdkUtil.mHasInit){
                    startBrowse(false)
                    LogUtil.i("$TAG, TV startScan")
                    onScanStateChange(SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_SCANNING)
                }else{
                    // Clearing a previous stop here lets the init callback's startBrowse(true) go
                    // ahead.
                    userStop = false;
                    TvSdkUtil.initTvSdk(CommonApplication.getApplication()) { result: Boolean ->
                        if (result) {
                            TvSdkUtil.mSelectedDeviceInfo
                            LelinkSourceSDK.getInstance().setBrowseResultListener(mBrowserListener)
                            startBrowse(true)
                        } else {
                            onScanStateChange(SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_ERROR)
                        }
                    }

                }
            }

            LogUtil.i("$TAG, start scan success")
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_SUCCESS
        } else {
            LogUtil.i("$TAG, need open wifi or ap")
            return SybenexDevice.ScanOperateState.SCAN_OPERATE_STATE_NEED_OPEN_WIFI
        }
    }

    override fun stopScan() {
        LogUtil.w(" $TAG,TV stopScan")
        mIsScanning = false;
        // Setting userStop makes the listener queue no retries and makes a still-pending init
        // callback skip its browse.
        userStop = true;
        mReScanJob?.cancel();
        TvSdkUtil.mSelectedDeviceInfo
        LelinkSourceSDK.getInstance().stopBrowse();
    }
}
