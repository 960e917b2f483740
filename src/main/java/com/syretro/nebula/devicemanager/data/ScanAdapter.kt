/*
 * Runs device scanning across every registered link helper as a single session, guarded by the
 * mIsScaning flag. startScan clears and starts the helpers that support the requested model. It
 * opens the session only if at least one helper reports scanning, and it arms a 90-second timeout
 * job. Both stopScan overloads close the session through compareAndSet, cancel the timeout and
 * send a state code to the transfer callback on a launched coroutine: 0 on start, 1 on stop, 3 on
 * timeout. addCustomerScanedDevice injects a device into the scanned maps of matching helpers.
 */
package com.syretro.nebula.devicemanager.data

import android.util.Log
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.link.BaseLinkHelper
import com.syretro.nebula.link.ILinkHelper
import com.syretro.nebula.link.ILinkHelperScanDataTransfor
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ScanAdapter {
    /**
     * Receives the scan state codes and new devices; while it is null, those reports are dropped.
     */
    var mILinkHelperScanDataTransfor: ILinkHelperScanDataTransfor? = null
    val mSupportLinkHelperList = mutableListOf<ILinkHelper>()
    /**
     * True from a successful startScan until a stop path wins its compareAndSet, so only one of
     * the manual and timeout stops reports the end of a session.
     */
    val mIsScaning = AtomicBoolean(false)
    var scanJob: Job? = null
    val mCoroutineScope = GlobalScope

    fun startScan(scanModel: Int) {
        // The atomic check-and-set rejects a start while a session is open; such a call is ignored
        // and does not restart the scan.
        if (!mIsScaning.compareAndSet(false, true)) {
            LogUtil.w("ScanAdapter,can not start scan mIsScaning:${mIsScaning}")
            return
        }
        scanJob?.cancel()
        // Every registered helper must be a BaseLinkHelper for this cast, and each one is cleared,
        // even if it does not support scanModel.
        mSupportLinkHelperList.forEach {
            (it as BaseLinkHelper).clearScanDevice()
            if (it.isSupportScanModel(scanModel)) {
                LogUtil.w("ScanAdapter,startScan ${it},thread:${Thread.currentThread().name}")
                it.startScan()
            }
        }
        //判断有无linkhelper进入扫描状态
        if (mSupportLinkHelperList.isEmpty() || !mSupportLinkHelperList.any {
                (it as BaseLinkHelper).mIsScanning.get()
            }) {
            // 如果所有linkhelper都未启动扫描失败
            mIsScaning.compareAndSet(true, false)
            LogUtil.w("ScanAdapter,no scanning linkhelper")
            return
        }
        LogUtil.d("ScanAdapter,startScan success")
        //delay回调使用launch
        mCoroutineScope.launch { mILinkHelperScanDataTransfor?.onScanStateChange(0) }
        // 90 * 1000 ms is 90 seconds; the named argument selects the Boolean overload, which
        // reports state 3.
        scanJob = GlobalScope.launch {
            delay(90 * 1000)
            LogUtil.w("ScanAdapter,scan time out stop scan")
            stopScan(isTimeout=true)
        }
    }

    /**
     * Stops only the helpers matching scanModel; while any other helper still scans, the session
     * stays open and state 1 waits for the last one.
     */
    fun stopScan(scanModel: Int) {
        LogUtil.d("ScanAdapter,stop scan scanModel:${scanModel}")
        mSupportLinkHelperList.forEach {
            if (it.isSupportScanModel(scanModel)) {
                LogUtil.w("ScanAdapter,stop scan, clear scaned device ${it}")
                (it as BaseLinkHelper).clearScanDevice()
                it.stopScan(true)
            }
        }
        // 判断是否所有linkhelper已完成扫描
        if (mSupportLinkHelperList.isNotEmpty() && mSupportLinkHelperList.any {
                (it as BaseLinkHelper).mIsScanning.get()
            }) {
            LogUtil.w("ScanAdapter,can not stop scan other linkhelper is scanning")
            return
        }
        if (mIsScaning.compareAndSet(true, false)) {
            mCoroutineScope.launch { mILinkHelperScanDataTransfor?.onScanStateChange(1) }
            scanJob?.cancel()
            LogUtil.i("ScanAdapter,scan completed")
        } else {
            LogUtil.w("ScanAdapter,can not stop scan mIsScaning:$mIsScaning")
        }
    }


    /**
     * Stops all helpers regardless of model, passing false, and clears their devices only when
     * clearDevice is set.
     */
    fun stopScan(clearDevice: Boolean = false, isTimeout: Boolean = false) {
        if (mIsScaning.compareAndSet(true, false)) {
            LogUtil.d("ScanAdapter,stop scan")
            mCoroutineScope.launch {
                if (isTimeout) {
                    mILinkHelperScanDataTransfor?.onScanStateChange(3)
                } else {
                    mILinkHelperScanDataTransfor?.onScanStateChange(1)
                }
            }
            scanJob?.cancel()
            mSupportLinkHelperList.forEach {
                it.stopScan(false)
                if (clearDevice) {
                    (it as BaseLinkHelper).clearScanDevice()
                }
            }
        } else {
            LogUtil.w("ScanAdapter,can not stop scan mIsScaning:$mIsScaning")
        }
    }

    suspend fun addCustomerScanedDevice(device: ScanedDevice, scanModel: Int){
        this.mSupportLinkHelperList.forEach {
            if (it.isSupportScanModel(scanModel)) {
                if(it is BaseLinkHelper) {
                    Log.i("BaseLinkHelper", "addCustomerScanedDevice:" + device.mDeviceAddress)
                    // An existing entry for the same address is kept, but onScanNewDevice still
                    // fires on every call, so a repeated device is reported again.
                    if (!it.mScanedScanedDeviceMap.containsKey(device.mDeviceAddress)) {
                        it.mScanedScanedDeviceMap.put(device.mDeviceAddress, device)
                    }
                    it.mLinkHelperScanDataTransfor?.onScanNewDevice(device)
                    LogUtil.w("ScanAdapter,addCustomerScanedDevice ${it},thread:" + Thread.currentThread().name)
                }
            }
        }
    }
}
