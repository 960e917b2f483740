/*
 * Discovers TV devices over Wi-Fi through the Lelink SDK's browse feature and reports each one as
 * a ScanedDevice to the scan data transfer. startScan initializes the SDK on first use, registers
 * the browse listener and then starts browsing. The listener filters the results, removes
 * duplicates by MAC in the shared device map and passes new devices on only while mIsScanning is
 * set. Result codes 2 and 3 schedule a re-browse after two seconds unless the user has stopped.
 * stopScan sets userStop and cancels that retry, so mIsScanning, userStop and mReScanJob together
 * decide whether browsing may restart.
 */
package com.syretro.nebula.devices.moduletv.scan

import android.text.TextUtils
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.syretro.nebula.R
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devices.moduletv.utils.LogUtil
import com.syretro.nebula.devices.moduletv.utils.TvSdkUtil
import com.syretro.nebula.librarybase.app.CommonApplication
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.permission.PermissionType
import com.syretro.nebula.link.BaseLinkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Locale

class LeLinkHelper : BaseLinkHelper() {

    val TAG = "LeLinkHelper"

    init {
        // Both permission bits are combined, so isSupportScanModel returns true for any flag that
        // shares either bit, and a flag with neither bit gives 0 and returns false.
        mScanModle =
            PermissionType.WIFI_SWITCH.byteValue.toInt() or PermissionType.AP_SWITCH.byteValue.toInt()
    }

    override fun isSupportScanModel(flag: Int): Boolean {
        return (flag and mScanModle) > 0
    }

    /**
     * Set only by stopScan and cleared when a scan starts; while it is true, the post-init browse
     * and the delayed re-browse are both blocked.
     */
    var userStop = false
    var mReScanJob: Job? = null

    fun startBrowse(afterInit: Boolean) {
        // SDK init is asynchronous, so a stopScan that arrives before init finishes sets userStop,
        // and this check keeps browsing from starting afterwards.
        if (afterInit && userStop) {
            LogUtil.w("$TAG,--> tv start browse fail afterInit:$afterInit userStop:$userStop")
            return
        }
        userStop = false
        // Cancels any pending delayed re-browse so that it cannot issue a second startBrowse on
        // top of this one.
        mReScanJob?.cancel()
        LelinkSourceSDK.getInstance().startBrowse()
        LogUtil.d("$TAG,--> tv start browse success afterInit:$afterInit userStop:$userStop")
    }

    override fun startScan() {
        // compareAndSet makes a second startScan call a no-op while a scan is already running.
        if (mIsScanning.compareAndSet(false, true)) {
            if (TvSdkUtil.mHasInit) {
                startBrowse(false)
                LogUtil.i("$TAG, TV startScan")
            } else {
                // Cleared before init so that a stale stop does not make the callback's
                // startBrowse(true) refuse to run.
                userStop = false
                TvSdkUtil.initTvSdk(CommonApplication.getApplication()) {
                    if (it == true) {
                        // The listener is registered only on this init path; the
                        // already-initialized branch relies on the registration made here earlier.
                        LelinkSourceSDK.getInstance().setBrowseResultListener(
                            mBrowserListener
                        )
                        startBrowse(true)
                    } else {
                        // Resets the flag so that a later startScan can try init again.
                        mIsScanning.set(false)
                        LogUtil.w("$TAG,start scan fail initTvSdk fail")
                    }
                }
            }
        } else {
            LogUtil.w("$TAG,start scan fail mIsScanning:${mIsScanning.get()}")
        }
    }

    // Result codes reported by the Lelink SDK browse callback
    val mBrowserListener = IBrowseListener { resultCode, serviceInfo ->
        when (resultCode) {
            1 -> {
                mCoroutineScope.launch {
                    // Keeps entries whose MAC is not "unknow" and whose name contains "smarttv" in
                    // any case. For example, "Living SmartTV" passes and an empty name fails.
                    val finalList = serviceInfo
                        ?.filter { !TextUtils.equals(it.mac, "unknow") }
                        ?.filter {
                            !TextUtils.isEmpty(it.name) && it.name.lowercase(Locale.US)
                                .contains("smarttv")
                        }
                    finalList?.forEach { info ->
                        val deviceType =
                            mLinkHelperScanDataTransfor?.getDeviceTypeByPid(PidConsts.SYINIX_43A1S)
                        if (deviceType == null) {
                            LogUtil.e("$TAG,no found devicetype:${PidConsts.SYINIX_43A1S}")
                        } else {
                            mLinkConnectHelper?.let {
                                val scanedDevice = ScanedDevice(
                                    mDeviceType = deviceType,
                                    mDeviceAddress = info.mac,
                                    mExtraString = mContext?.getString(
                                        R.string.module_device_manger_mac_address,
                                        info.mac
                                    ) ?: "",
                                    mExtraObject = JsonUtil.obj2JsonStr(info),
                                    mConnectHelper = it
                                )
                                // Keyed by MAC, so repeated callbacks for the same device add it
                                // only once. A device first seen while not scanning is stored but
                                // never reported later.
                                if (!mScanedScanedDeviceMap.containsKey(scanedDevice.mDeviceAddress)) {
                                    mScanedScanedDeviceMap.put(
                                        scanedDevice.mDeviceAddress,
                                        scanedDevice
                                    )
                                    if (mIsScanning.get()) {
                                        LogUtil.i(
                                            "$TAG,creatScanResult pid:${scanedDevice.pid}, mac:${scanedDevice.mDeviceAddress},getDisplayName:${scanedDevice.displayName}"
                                        )
                                        mLinkHelperScanDataTransfor?.onScanNewDevice(scanedDevice)
                                    } else {
                                        LogUtil.w(
                                            "$TAG,mIsScanning is :${mIsScanning.get()},do not refresh data"
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            -2, -1 -> {
                mReScanJob?.cancel()
            }

            2, 3 -> {
                // Only one retry can be pending at a time, and none is scheduled after the user
                // has stopped.
                if (!userStop && mReScanJob?.isActive != true) {
                    mReScanJob = GlobalScope.launch {
                        delay(2000)
                        // The delay runs on GlobalScope, but startBrowse is called on the main
                        // thread.
                        withContext(Dispatchers.Main) {
                            LelinkSourceSDK.getInstance().startBrowse()
                        }
                    }
                }
            }
        }
    }

    override fun stopScan(resetLinkById: Boolean) {
        // Acts only on the change from scanning to stopped, so a repeated stopScan just logs.
        if (mIsScanning.compareAndSet(true, false)) {
            LogUtil.d("$TAG stop scan")
            userStop = true
            mReScanJob?.cancel()
            LelinkSourceSDK.getInstance().stopBrowse()
        } else {
            LogUtil.w("$TAG,scan is already stoped!")
        }
    }

}
