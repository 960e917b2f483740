/*
 * Runs a two-phase BLE scan: an uninterrupted scan for continuousScanningTime, then, after a 5000
 * ms pause, repeating cycles that scan for mScanTime and rest for mStopTime. startScan clamps the
 * timings and starts the continuous scan through mScanUseCase. It also launches a coroutine that
 * later stops that scan and hands over to PeriodScanController, which schedules stop and restart
 * runnables on mHandler. Both phases pass each raw result through parseScanResult and send the
 * non-null ones to dispatchResult. mHandler and mScanUseCase must be set before startScan, because
 * every call on them is null-safe and does nothing when they are null.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Handler
import android.util.Log
import com.transsion.iotservice.sdk.ble.internal.ability.scan.KolunBleBleScanUseCase
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseBleScanController
import com.obrevo.protocol.utils.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mifi.request.DispatchRunnable
import mifi.request.DispatchRunnable2

public class TwsModelBleScanContorller internal constructor(cxt: Context) :
    BaseBleScanController(cxt) {

    // 定义一个变量来存储持续扫描时间（毫秒）
    @JvmField
    var continuousScanningTime: Long = 0

    //  扫描时长 : 如果想要继续改小。就大于等于1000
    @JvmField
    var mScanTime: Long = 0
    //  停留时间间隔
    @JvmField
    var mStopTime: Long = 0

    /**
     * Created on the first startScan and cleared when the continuous phase ends or on release;
     * while it is set, stopScan stops the use case through it.
     */
    private var mContinuousScanController: ContinuousScanController? = null

    /**
     * Created once the continuous phase ends, and it keeps the filters and settings of the
     * startScan call that created it, so later calls with other filters reuse the old ones until
     * release clears it.
     */
    private var mPeriodScanController: PeriodScanController? = null

    @JvmField
    var mHandler: Handler? = null

    @JvmField
    var mScanUseCase: KolunBleBleScanUseCase? = null

    /**
     * Timer coroutine for the hand-over to periodic scanning; each startScan cancels the previous
     * one, so calling it again restarts the whole continuous window.
     */
    private var mContinuousScanJOb: Job? = null

    override fun release() {

        super.release()

        //定时任务取消
        mContinuousScanJOb?.cancel()

        mContinuousScanController = null

        //释放定时器任务
        mPeriodScanController?.mPeriodStartScanRunnable?.let {
            // The runnables are removed from mHandler before mPeriodScanController is cleared,
            // because afterwards they could no longer be reached to cancel their pending posts.
            mHandler?.removeCallbacks(it)
            mPeriodScanController?.mPeriodStartScanRunnable =
                null
        }
        mPeriodScanController?.mPeriodStopScanRunnable?.let {
            mHandler?.removeCallbacks(it)
            mPeriodScanController?.mPeriodStopScanRunnable =
                null
        }

        mScanUseCase = null

        //释放TWSModel扫描任务
        mPeriodScanController = null
    }

    override fun startScan(filters: List<*>?, settings: ScanSettings?) {

        // Values below the minimum are replaced rather than raised: 10000 becomes 30000, while
        // 45000 is kept.
        if (continuousScanningTime < 30000) {
            // 调整持续扫描时间为30秒钟
            continuousScanningTime = 30000L
            Log.d(
                TAG,
                "startScan " +
                    "reset continuousScanningTime:$continuousScanningTime,mScanTime:$mScanTime,mStopTime$:mStopTime Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
        }

        // Any scan time under 1000 ms, including 0 or a negative value, becomes 4000 ms; 1500 is
        // kept as it is.
        if (mScanTime < 1000) {
            //每次扫描4s
            mScanTime = 4000
            Log.d(
                TAG,
                "startScan reset mScanTime:$mScanTime,mStopTime$:mStopTime Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
        }

        if (mStopTime < 1000) {
            //间隔6s
            mStopTime = 6000
            Log.d(
                TAG,
                "startScan reset mStopTime:$mStopTime Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
        }

        Log.d(
            TAG, "startScan " +
                "continuousScanningTime:$continuousScanningTime,mScanTime:$mScanTime,mStopTime$:mStopTime Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )

        //新任务
        mContinuousScanJOb?.cancel()
        // The coroutine runs on Dispatchers.IO and writes both controller fields from that thread,
        // while startScan, stopScan and release touch them from the caller's thread. With the
        // defaults it scans for 30000 ms, stops, waits 5000 ms, and starts the first periodic scan
        // at 35000 ms.
        mContinuousScanJOb = CoroutineScope(Dispatchers.IO).launch {
            delay(continuousScanningTime)
            mContinuousScanController?.stopScan()
            mContinuousScanController = null

            // 等待5s后再切换到定时扫描模式
            delay(5000)
            //切换到定时扫描模式
            if (mPeriodScanController == null) {
                mPeriodScanController = PeriodScanController(filters, settings)
            }
            mPeriodScanController?.startScan()
        }

        //原始任务：连续扫描模式

        if (mContinuousScanController == null) {
            // If startScan is called again within the continuous window, the existing controller
            // is reused along with its original filters and settings.
            mContinuousScanController = ContinuousScanController(filters, settings)
        }

        mContinuousScanController?.let {
            Log.d(
                TAG,
                "startScan continuous " +
                    "Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            // Results that cannot be converted are dropped after a warning, so dispatchResult only
            // receives TWS-protocol results.
            mScanUseCase?.startScan(it.filters, it.settings) { scanresult, deviceInfo ->
                Log.d(
                    TAG,
                    "scanresult:${scanresult.device.address}" +
                        " Thread:${Thread.currentThread().name}|" + "${Thread.currentThread().id} "
                )

                parseScanResult(scanresult, deviceInfo)?.let { result ->
                    dispatchResult(result)
                }
            }

        }

    }

    // 将扫描结果转换为TWS协议扫描结果，无法转换时返回null
    private fun parseScanResult(scanresult: ScanResult, deviceInfo: DeviceInfo): TwsProtocolScanResult? {
        // buildTwsScanResult is inherited, and a null from it is the only case in which this
        // method returns null.
        val transTwsBleScanResult =
            buildTwsScanResult(scanresult, deviceInfo)

        return when {
            transTwsBleScanResult == null -> {
                Log.w(
                    TAG,
                    "buildTwsScanResult is null Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                null
            }

            else -> {
                // callbackType is always 0 here, whatever the scan reported.
                TwsProtocolScanResult(
                    0,
                    scanresult,
                    transTwsBleScanResult
                )
            }
        }
    }

    // 连续扫描模式的定时停止
    inner class ContinuousScanController(
        val filters: List<*>?,
        val settings: ScanSettings?
    ) {

        fun stopScan() {
            Log.d(
                TAG,
                "stopScan continuous Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            // This goes through the shared mScanUseCase, so it also ends any scan that
            // PeriodScanController started on it.
            mScanUseCase?.stopScan()
        }
    }

    // 定时扫描模式的实现
    inner class PeriodScanController(
        private val filters: List<*>?,
        private val settings: ScanSettings?
    ) {
        var mPeriodStartScanRunnable: DispatchRunnable2? =
            DispatchRunnable2(this, 16)
        /**
         * Built on the first periodic startScan only if mScanUseCase is set at that moment;
         * otherwise it stays null and no stop is posted for that cycle.
         */
        var mPeriodStopScanRunnable: DispatchRunnable? = null
        /** The outer controller's log tag (read by DispatchRunnable2's start task). */
        val tag: String get() = TAG

        fun startScan() {

            Log.d(
                TAG,
                "startScan period Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )
            // 开始扫描
            mScanUseCase?.startScan(filters, settings) { scanresult, deviceInfo ->

                Log.d(
                    TAG,
                    "scanresult:${scanresult.device.address}" +
                        " Thread:${Thread.currentThread().name}|" + "${Thread.currentThread().id} "
                )

                parseScanResult(scanresult, deviceInfo)?.let { result ->
                    dispatchResult(result)
                }
            }

            if (mPeriodStopScanRunnable == null) {
                mPeriodStopScanRunnable =
                    mScanUseCase?.let { DispatchRunnable(this@TwsModelBleScanContorller, it) }
            }

            // 定时停止扫描
            mPeriodStopScanRunnable?.let {
                // removeCallbacks comes first so that repeated startScan calls leave at most one
                // pending post of each runnable.
                mHandler?.removeCallbacks(it)

                mHandler?.postDelayed(it, mScanTime)
            }

            mPeriodStartScanRunnable?.let {
                mHandler?.removeCallbacks(it)
                // With the defaults, the stop is posted 4000 ms after the scan starts and the next
                // start 10000 ms after it, leaving 6000 ms idle.
                mHandler?.postDelayed(
                    it,
                    mScanTime + mStopTime
                )
            }
        }
    }

    /**
     * Pauses both phases but keeps both controllers, so a later startScan reuses them; only
     * release clears them.
     */
    override fun stopScan() {


        //定时任务取消
        mContinuousScanJOb?.cancel()

        //原始任务
        mContinuousScanController?.stopScan()

        mPeriodScanController?.let {
            Log.d(
                TAG,
                "stopScan period Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
            )

            // This runs even if the continuous controller above already stopped the same use case,
            // so the use case can receive two stop calls.
            mScanUseCase?.stopScan()

            //释放定时器任务
            it.mPeriodStartScanRunnable?.let { period ->
                mHandler?.removeCallbacks(period)
            }
            it.mPeriodStopScanRunnable?.let {
                mHandler?.removeCallbacks(it)
            }
        }


    }


}
