/*
 * Starts a system BLE scan through a lazily created KolunBleBleScanUseCase and turns each reported
 * scan result plus device info into a TwsProtocolScanResult for dispatchResult. Results that
 * buildTwsScanResult cannot build are logged and dropped. release tears down the base controller,
 * then the use case.
 */
package com.transsion.iotservice.sdk.ble.internal.base.scan.impl.system

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.util.Log
import com.transsion.iotservice.sdk.ble.internal.ability.scan.KolunBleBleScanUseCase
import com.transsion.iotservice.sdk.ble.internal.base.scan.BaseBleScanController

class TwsBleScanContorller(context: Context) : BaseBleScanController(context) {

    @JvmField
    var mScanUseCase: KolunBleBleScanUseCase? = null

    override fun release() {
        super.release()
        mScanUseCase?.release()
        // Clearing the reference makes the next startScan build a new use case instead of reusing
        // the released one.
        mScanUseCase = null
    }

    override fun startScan(scanFilters: List<*>?, scanSettings: ScanSettings?) {
        Log.d(TAG, "startScan Thread:$TAG|${Thread.currentThread().id} ")
        // Repeated startScan calls reuse the same use case instance until release.
        if (mScanUseCase == null) {
            mScanUseCase = KolunBleBleScanUseCase(mContext, 1)
        }
        mScanUseCase?.startScan(scanFilters, scanSettings, { scanResult, deviceInfo ->
            val transTwsBleScanResult = buildTwsScanResult(scanResult, deviceInfo)
            val syswelinkProtocolScanResult = transTwsBleScanResult?.let {
                TwsProtocolScanResult(
                    0,
                    scanResult,
                    it
                )
            } ?: run {
                Log.w(
                    TAG,
                    "buildTwsScanResult is null Thread:$TAG|${Thread.currentThread().id} "
                )
                null
            }
            // Only wrapped, non-null results reach dispatchResult.
            syswelinkProtocolScanResult?.let {
                dispatchResult(it)
            }
        })
    }

    override fun stopScan() {
        // Before any startScan, or after release, this does nothing.
        mScanUseCase?.stopScan()
    }


}
