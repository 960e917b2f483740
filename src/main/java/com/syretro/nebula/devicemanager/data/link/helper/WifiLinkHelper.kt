/*
 * Runs a time-limited Wi-Fi scan and turns access points whose information elements carry a
 * recognized pid into ScanedDevice entries. startScan flips the shared mIsScanning flag, registers
 * mWifiScanReceiver for scan-result broadcasts and launches a loop that re-requests scans until a
 * 90-second budget is spent. When a scan request is refused, the loop feeds the cached results to
 * preformResult. preformResult decodes pid and PSN per element, dedupes devices through
 * mScanedScanedDeviceMap and reports new ones only while scanning is on. stopScan cancels the loop
 * and unregisters the receiver.
 */
package com.syretro.nebula.devicemanager.data.link.helper

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils
import app.handler.MultiBroadcastReceiver
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.devicemanager.data.utils.WIifInformationElementParse
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.link.BaseLinkHelper
import com.syretro.nebula.link.ILinkConnectHelper
import com.syretro.nebula.link.ILinkHelperScanDataTransfor
import com.transsion.iot.communication.udp.UDPClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.text.Charsets

class WifiLinkHelper : BaseLinkHelper() {
    val TAG = "WifiLinkHelper"
    var mWifiManager: WifiManager? = null
    /**
     * Remaining scan budget in milliseconds, reset to 90000 on each start and reduced by each wait
     * interval rather than by elapsed wall time.
     */
    private var mTotalTime = 90000L//1.5分钟
    override fun initLinkHelper(
        context: Context,
        coroutineScope: CoroutineScope,
        iLinkHelperScanDataTransfor: ILinkHelperScanDataTransfor,
        iLinkConnectHelper: ILinkConnectHelper
    ) {
        super.initLinkHelper(context, coroutineScope, iLinkHelperScanDataTransfor, iLinkConnectHelper)
        // startScan returns early when this is null, so initLinkHelper must run before startScan.
        mWifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    init {
        mScanModle = ScanModel.getWifScanModel()
    }

    override fun isSupportScanModel(scanModel: Int): Boolean {
        // Bitmask test that is true only when every bit of mScanModle is also set in scanModel; if
        // mScanModle were 0b01, scanModel 0b11 gives 0b01 (true) and 0b10 gives 0 (false).
        return mScanModle and scanModel == mScanModle
    }

    private val mWifiScanReceiver = MultiBroadcastReceiver(this, 14)
    /**
     * Lets stopScan unregister only a receiver that was really registered, since unregistering an
     * unregistered receiver throws IllegalArgumentException.
     */
    private var mRegisterReceiverTag = false
    // 上一次开始扫描的时间戳
    private var mLastStartTimestamp: Long = 0
    /**
     * Kept so a restart or stopScan can cancel the running scan loop.
     */
    private var mScanJob: Job? = null


    @SuppressLint("MissingPermission")
    override fun startScan() {
        val tag = TAG
        val context = mContext ?: run {
            LogUtil.e("$tag,mContext is null")
            return
        }
        val wifiManager = mWifiManager ?: run {
            LogUtil.e("$tag,wifiManager is null")
            return
        }
        // Only the caller that flips the flag from false to true registers the receiver and starts
        // the loop; repeated or concurrent calls just log a warning.
        val isScaning = mIsScanning.compareAndSet(false, true)
        if (isScaning) {
            LogUtil.i("$tag,startScan")
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            // The RECEIVER_EXPORTED flag exists from API 33; older versions use the two-argument
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    mWifiScanReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                context.registerReceiver(mWifiScanReceiver, intentFilter)
            }
            mRegisterReceiverTag = true
            LogUtil.i("$tag,registerReceiver")
            // Each fresh start gets the full 90-second budget back.
            mTotalTime = 90000L
            // Cancelling first keeps two loops from draining the same mTotalTime.
            mScanJob?.cancel()
            // Launched in GlobalScope rather than mCoroutineScope, so the loop is stopped early
            // only by cancelling mScanJob.
            mScanJob = GlobalScope.launch {
                // The running thread is always alive here, so the loop actually ends when the
                // budget reaches zero or the job is cancelled.
                while (Thread.currentThread().isAlive) {
                    if (mTotalTime > 0) {
                        //1.总的扫描时间不能超过90秒
                        //2.重新开启wifi扫描，如果失败使用上一次的搜索结果
                        val currentTime = System.currentTimeMillis()
                        // mLastStartTimestamp survives across sessions; on the very first start it
                        // is 0, so delta is huge and the first branch runs.
                        val delta = currentTime - mLastStartTimestamp
                        // From a fresh start the waits cycle 20s, 30s, 40s: scan at t=0 and wait
                        // 20000, scan at t≈20s and wait 30000, scan at t≈50s and wait 40000; the
                        // budget goes 90000→70000→40000→0 and the loop breaks, giving three scan
                        // requests.
                        val interval = if (delta >= 40000) {
                            val ret = wifiManager.startScan()
                            // A false return means the request was not accepted, so the last
                            // cached results are processed right away instead.
                            if (!ret) {
                                preformResult(wifiManager.scanResults)
                            }
                            mLastStartTimestamp = currentTime
                            20000L
                        } else if (delta < 40000 && delta >= 30000) {
                            val ret = wifiManager.startScan()
                            if (!ret) {
                                preformResult(wifiManager.scanResults)
                            }
                            mLastStartTimestamp = currentTime
                            40000L
                        } else if (delta < 30000 && delta >= 20000) {
                            val ret = wifiManager.startScan()
                            if (!ret) {
                                preformResult(wifiManager.scanResults)
                            }
                            mLastStartTimestamp = currentTime
                            30000L
                        } else {
                            // Less than 20s since the last request, as when restarting soon after
                            // a stop: no scan, only the remainder is waited, e.g. delta 5000 waits
                            // 15000.
                            20000 - delta
                        }
                        mTotalTime -= interval
                        delay(interval)
                    } else {
                        //已经超过总搜索时长
                        break
                    }

                }
            }
        } else {
            LogUtil.w("$tag, scan is started")
        }
    }

    /**
     * Processes one batch of scan results asynchronously on mCoroutineScope, emitting each newly
     * seen device to mLinkHelperScanDataTransfor.
     */
    internal fun preformResult(scanResults: List<ScanResult>) {
        // The lock covers only launching the coroutine; the parsing inside runs later, outside the
        // lock, so deduplication rests on putIfAbsent.
        synchronized(this) {
            mCoroutineScope.launch {
                scanResults.forEach { scanResult: ScanResult ->
                    val info: List<ScanResult.InformationElement> =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            scanResult.getInformationElements()
                        } else {
                            try {
                                val field =
                                    ScanResult::class.java.getDeclaredField("informationElements")
                                (field.get(scanResult) as Array<ScanResult.InformationElement>).toList()
                            } catch (e: Exception) {
                                LogUtil.e("error:${e.message}")
                                emptyList<ScanResult.InformationElement>()
                            }

                        }
                    // One parser per scan result, cleared before each element so values from one
                    // element do not carry into the next.
                    val wIifInformationElementParse =
                        WIifInformationElementParse()
                    mLinkConnectHelper?.let { linkConnectHelper ->
                        info.forEach {
                            wIifInformationElementParse.builder.clear()
                            wIifInformationElementParse.mResult.clear()
                            wIifInformationElementParse.parse(it)
                            // A missing "1021" entry gives an empty pid, which makes the element
                            // skipped below.
                            val pid: String = wIifInformationElementParse.mResult["1021"]?.let { bytes ->
                                String(bytes, Charsets.UTF_8)
                            } ?: ""
                            // PSN以十六进制编码，逐两位还原为字符
                            val psnBytes = wIifInformationElementParse.mResult["PSN"]
                            // Worked example: stored bytes "414243" decode pair by pair to "ABC";
                            // any pair that is not hex makes the whole psn empty.
                            val psn: String = if (psnBytes != null) {
                                val hex = String(psnBytes, Charsets.UTF_8)
                                val builder = StringBuilder()
                                var validHex = true
                                // The range stops before the last index, so an odd trailing
                                // character is ignored and a length of 0 or 1 yields an empty psn.
                                for (index in 0 until hex.length - 1 step 2) {
                                    val value = hex.substring(index, index + 2).toIntOrNull(16)
                                    if (value == null) {
                                        validHex = false
                                        break
                                    }
                                    builder.append(value.toChar())
                                }
                                if (validHex) builder.toString() else ""
                            } else {
                                ""
                            }
                            if (!TextUtils.isEmpty(pid)) {
                                // A null type means the pid is not recognized; the element is
                                // logged and dropped.
                                val deviceType =
                                    mLinkHelperScanDataTransfor?.getDeviceTypeByPid(
                                        pid
                                    )
                                if (deviceType == null) {
                                    LogUtil.e("$TAG,not support manufacturer :$pid,psn:$psn")
                                } else {
                                    // Router pids are keyed by PSN and accepted only if they match
                                    // the UDP client's current basic info; every other pid is
                                    // keyed by BSSID.
                                    val unique = if (pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {//路由器pid
                                        if (TextUtils.isEmpty(psn)) {
                                            LogUtil.e("$TAG,psn invalid :$pid,psn:$psn")
                                            null
                                        } else {
                                            // If the basic info is not yet available, the
                                            // coroutine waits once for a second and re-reads it;
                                            // still null means the router is rejected.
                                            if (UDPClient.mBasicInfo == null) {
                                                delay(1000)
                                            }
                                            val basicInfo = UDPClient.mBasicInfo
                                            if (basicInfo != null
                                                && basicInfo.psn == psn
                                            ) {
                                                LogUtil.d("$TAG, router pid :$pid,psn:$psn")
                                                ScanedDevice(
                                                    deviceType,
                                                    psn,
                                                    scanResult.SSID,
                                                    mConnectHelper = linkConnectHelper
                                                )
                                            } else {
                                                LogUtil.e("$TAG,target router is not connected :$pid,psn:$psn")
                                                null
                                            }
                                        }

                                    } else {
                                        ScanedDevice(
                                            deviceType,
                                            scanResult.BSSID,
                                            scanResult.SSID,
                                            mConnectHelper = linkConnectHelper
                                        )
                                    }
                                    unique?.let {
                                        // putIfAbsent makes the first device for an mDeviceAddress
                                        // win; duplicates are only logged, and devices found after
                                        // stopping are still stored but not reported.
                                        if (mScanedScanedDeviceMap.putIfAbsent(it.mDeviceAddress, it) == null) {
                                            if (mIsScanning.get()) {
                                                LogUtil.i("$TAG,creatScanResult manufacturer:$pid,psn:$psn, BSSID:${scanResult.BSSID},SSID:${scanResult.SSID},getDisplayName:${it.displayName},pid:${it.pid}")
                                                mLinkHelperScanDataTransfor?.onScanNewDevice(
                                                    it
                                                )
                                            } else {
                                                LogUtil.w("$TAG,mIsScanning is :${mIsScanning.get()},do not refresh data")
                                            }
                                        } else {
                                            LogUtil.e("$TAG,has scanned manufacturer :$pid,psn:$psn")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun stopScan(immediately: Boolean) {

        // The loop is cancelled even when the flag shows scanning already stopped.
        mScanJob?.cancel()
        // Only the caller that flips the flag from true to false unregisters, so a double stop
        // does not unregister twice.
        val isCancel = mIsScanning.compareAndSet(true, false)
        if (isCancel) {
            LogUtil.d("$TAG stop scan")
            if (mRegisterReceiverTag) {
                mContext?.unregisterReceiver(mWifiScanReceiver)
                mRegisterReceiverTag = false
            }
            LogUtil.w("$TAG,unregisterReceiver")
        } else {
            LogUtil.w("$TAG,scan is already stoped!")
        }
    }
}
