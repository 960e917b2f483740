/*
 * Drives a time-limited Wi-Fi discovery session that reports nearby networks whose beacon
 * information elements carry one of four known PID strings. startScan checks location, permission
 * and Wi-Fi state, registers a broadcast receiver for scan results, and launches a coroutine that
 * repeatedly triggers scans until a 90-second budget runs out. Both the receiver and the loop feed
 * scan lists into preformResult, which parses each information element and calls onScanResult for
 * matches. stopScan or the end of the loop unregisters the receiver, and the mInitScanning flag
 * makes sure that happens only once per session.
 */
package com.syretro.nebula.devicemanager.data.processor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build
import android.text.TextUtils

import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.SybenexDevice.ScanOperateState
import com.syretro.nebula.device.SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_SCANNING
import com.syretro.nebula.device.SybenexDevice.ScanResultCallback.ScanState.SCAN_STATE_TIME_OUT
import com.syretro.nebula.devicemanager.data.utils.WIifInformationElementParse
import com.syretro.nebula.librarybase.constant.PidConsts
import com.syretro.nebula.librarybase.interfaces.devicemanager.bean.ScanDeviceInfo
import com.syretro.nebula.librarybase.utils.LogUtil
import com.syretro.nebula.librarybase.utils.PermissionUtils
import com.syretro.nebula.librarybase.utils.WifiUtils
import com.syretro.nebula.process.AbsScanProcessor

import java.lang.reflect.Field
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WifiScanProcessor(
    context: Context,
    iDeviceManger: IDeviceManger,
    sybenexDevice: SybenexDevice,
) : AbsScanProcessor(context, iDeviceManger, sybenexDevice) {

    private val TAG = "WifiScanProcessor"
    private val wifiManager: WifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * Starts at 0, so on the first loop pass the elapsed time is far above 40 s and a scan is
     * triggered at once.
     */
    private var lastStartTimestamp: Long = 0
    /**
     * Remaining session budget in milliseconds, reset on every successful start and reduced by
     * each wait span.
     */
    private var mTotalTime = 90 * 1000L
    private var scanJob: Job? = null
    /**
     * True from a successful start until the first stop or loop end; it guards registering and
     * unregistering the receiver.
     */
    private val mInitScanning = AtomicBoolean(false)

    /**
     * Each broadcast hands the current cached result list to preformResult on a background
     * coroutine.
     */
    private val wifiScanReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            GlobalScope.launch {
                LogUtil.i("$TAG,wifi scan result:${wifiManager.scanResults.size}")
                val scanBeans = wifiManager.scanResults
                preformResult(scanBeans)
            }
        }
    }

    /**
     * Locked on this because the receiver coroutine and the scan loop can deliver lists at the
     * same time.
     */
    private fun preformResult(list: List<ScanResult>) {
        synchronized(this) {
            list.forEach { scanResult ->
                val infoElements = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    scanResult.getInformationElements()
                } else {
                    // If the field is missing or inaccessible, this network contributes no
                    // elements and is skipped.
                    try {
                        val fieldIE: Field = ScanResult::class.java
                            .getDeclaredField("informationElements")
                        (fieldIE.get(scanResult) as Array<ScanResult.InformationElement>).toList()
                    } catch (e: Exception) {
                        LogUtil.e("error:${e.message}")
                        emptyList()
                    }
                }
                infoElements.forEach {
                    val parseResult = WIifInformationElementParse().apply { parse(it) }
                    // The bytes under key "1021" become a string in the default charset, or an
                    // empty string when absent, and an empty string matches no branch.
                    val manufacturer = (parseResult.mResult["1021"] as ByteArray?)?.let {
                        String(it)
                    } ?: ""
                    if (!TextUtils.isEmpty(manufacturer)) {
                        LogUtil.i("$TAG,wifi scan manufacturer:$manufacturer")
                    }
                    // Each matching element yields its own onScanResult call with a model label,
                    // BSSID, PID and SSID, and unmatched values are ignored.
                    when (manufacturer) {
                        PidConsts.MIFI_TR109V_PID -> onScanResult(
                            ScanDeviceInfo(
                                "TR109V", scanResult.BSSID,
                                PidConsts.MIFI_TR109V_PID, scanResult.SSID
                            )
                        )

                        PidConsts.MIFI_TR109_PID -> onScanResult(
                            ScanDeviceInfo(
                                "TR109", scanResult.BSSID,
                                PidConsts.MIFI_TR109_PID, scanResult.SSID
                            )
                        )

                        PidConsts.MIFI_OM100_PID -> onScanResult(
                            ScanDeviceInfo(
                                "OM100", scanResult.BSSID,
                                PidConsts.MIFI_OM100_PID, scanResult.SSID
                            )
                        )

                        PidConsts.ROUTER_AX1800_PID -> onScanResult(
                            ScanDeviceInfo(
                                "AX1800", scanResult.BSSID,
                                PidConsts.ROUTER_AX1800_PID, scanResult.SSID
                            )
                        )

                    }
                }
            }
        }

    }


    /**
     * Returns false if the list contains 120 or 140, and true otherwise, including for an empty
     * list.
     */
    override fun onScanReady(scanReadyDeviceList: ArrayList<Int>): Boolean {
        return if (!scanReadyDeviceList.contains(120) &&
            !scanReadyDeviceList.contains(140)
        ) {
            true
        } else false
    }

    /**
     * A second call while a session runs only logs and still reports success, without restarting
     * the timer.
     */
    override fun startScan(): ScanOperateState {
        if (PermissionUtils.isLocationEnable(mContext).not()) {
            LogUtil.w("$TAG,need open gps")
            return ScanOperateState.SCAN_OPERATE_STATE_NEED_OPEN_LOCATION
        }
        if (PermissionUtils.isLocationPermissionAccpet(mContext).not()) {
            LogUtil.w("$TAG,need location permission")
            return ScanOperateState.SCAN_OPERATE_STATE_NEED_REQUEST_PERMISSION
        }
        if (WifiUtils.isWifiOpen().not()) {
            LogUtil.w("$TAG,need open wifi")
            return ScanOperateState.SCAN_OPERATE_STATE_NEED_OPEN_WIFI
        }
        //init
        val isInitSuccess = mInitScanning.compareAndSet(false, true)
        // Only the caller that flips the flag from false to true sets up the receiver and loop.
        if (isInitSuccess) {
            LogUtil.i("$TAG,startScan")
            onScanStateChange(SCAN_STATE_SCANNING)
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            // On this level and above, a runtime-registered receiver is given an explicit export
            // flag.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(
                    wifiScanReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                mContext.registerReceiver(wifiScanReceiver, intentFilter)
            }
            LogUtil.i("$TAG,registerReceiver")
            //wifi 扫描 尝试从扫描缓存中获取数据
            mTotalTime = 90 * 1000L
            // Cancels any earlier loop so only one timer drives scans.
            scanJob?.cancel()
            scanJob = GlobalScope.launch {
                // In practice this runs until the budget is spent, since the current thread is
                // always alive while the loop executes.
                while (Thread.currentThread().isAlive && mTotalTime > 0) {
                    val now = System.currentTimeMillis()
                    val span =
                        if ((now - lastStartTimestamp) >= 40 * 1000L) {
                            // If the platform refuses the scan request, the cached results are
                            // processed right away.
                            var result = wifiManager.startScan()
                            if (!result) {
                                val scanBeans = wifiManager.scanResults
                                preformResult(scanBeans)
                            }
                            lastStartTimestamp = now
                            20 * 1000L

                        } else if ((now - lastStartTimestamp) < 40 * 1000L && ((now - lastStartTimestamp) >= 30 * 1000L)) {
                            var result = wifiManager.startScan()
                            if (!result) {
                                val scanBeans = wifiManager.scanResults
                                preformResult(scanBeans)
                            }
                            lastStartTimestamp = now
                            40 * 1000L
                        } else if ((now - lastStartTimestamp) < 30 * 1000L && (now - lastStartTimestamp) >= 20 * 1000L) {
                            var result = wifiManager.startScan()
                            if (!result) {
                                val scanBeans = wifiManager.scanResults
                                preformResult(scanBeans)
                            }
                            lastStartTimestamp = now
                            30 * 1000L
                        } else {
                            // Too soon since the last scan, so it waits out the rest of 20 s
                            // without scanning.
                            20 * 1000L - (now - lastStartTimestamp)
                        }
                    // Subtracted before waiting, so the loop exits once the spans add up to 90 s.
                    mTotalTime -= span
                    delay(span)
                }
                // Skipped if stopScan already cleared the flag, so the receiver is not
                // unregistered twice.
                if (mInitScanning.compareAndSet(true, false)) {
                    mContext.unregisterReceiver(wifiScanReceiver)
                    LogUtil.w("$TAG,unregisterReceiver")
                }
                // Not reached when the job is cancelled during delay, so an explicit stop reports
                // no timeout.
                onScanStateChange(SCAN_STATE_TIME_OUT)
            }
        } else {
            LogUtil.w("$TAG, scan is started")
        }
        return ScanOperateState.SCAN_OPERATE_STATE_SUCCESS
    }

    /**
     * Cancelling first stops further scans, and the flag swap makes the unregistration happen at
     * most once.
     */
    override fun stopScan() {
        scanJob?.cancel()
        val isStopSuccess = mInitScanning.compareAndSet(true, false)
        if (isStopSuccess) {
            mContext.unregisterReceiver(wifiScanReceiver)
            LogUtil.w("$TAG,unregisterReceiver")
        }
    }
}
