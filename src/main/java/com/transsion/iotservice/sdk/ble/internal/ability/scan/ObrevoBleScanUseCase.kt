/*
 * Starts and stops a local BLE scan through the scan tool from BleControllerFactory, optionally
 * routed through the Kolun scanner service. startScan checks on an IO coroutine whether Kolun is
 * usable by querying its assistor version over binder. It then builds a product-subtype filter and
 * starts the scan with the caller's callback. stopScan and the end of startScan share scanLock and
 * stopCount, so a stop issued while the Kolun check is still running cancels that pending start
 * instead of racing it.
 */
package com.transsion.iotservice.sdk.ble.internal.ability.scan

import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Parcel
import android.util.Log
import com.transsion.iotservice.sdk.ble.internal.factory.BleControllerFactory
import com.transsion.kolun.KolunService
import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.kolunscanner.`IKolunScanner$Stub$Proxy`
import com.transsion.kolun.util.KolunLog
import com.obrevo.protocol.CommonConstant
import com.obrevo.protocol.ble.BleScanFilter
import com.obrevo.protocol.ble.BleScanTool
import com.obrevo.protocol.utils.DeviceInfo
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prirovan.KolunScannerManager

// 本地蓝牙 设备扫描

abstract class ObrevoBleScanUseCase(private val context: Context, private val useKolun: Boolean) : IBleScanUseCase {

    /**
     * Resolved on the runtime class, so logs carry the concrete subclass name rather than this
     * abstract one.
     */
    protected val TAG = this.javaClass.simpleName

    /**
     * Guards stopCount and serializes the start and stop calls made on the scan tool.
     */
    private val scanLock = Any()
    /**
     * Counts stopScan calls, so a delayed start can tell that a stop arrived after it was
     * requested.
     */
    private var stopCount = 0

    /**
     * Only logs the calling thread; it stops no scan and frees nothing.
     */
    fun release() {
        Log.w(TAG, "release  Thread:${Thread.currentThread().name}|${Thread.currentThread().id} ")
    }

    // 不支持配置过滤和连接
    fun startScan(
        filters: List<*>?,
        settings: ScanSettings?,
        callback: ((ScanResult, DeviceInfo) -> Unit)?
    ): Boolean {
        callback ?: return false
        // Snapshot taken on the caller's thread before the coroutine runs, for the check inside
        // scanLock below.
        val stopsAtStart = synchronized(scanLock) { stopCount }
        CoroutineScope(Dispatchers.IO).launch {
            val kolunEnable = if (useKolun) {
                val scannerManager = KolunScannerManager.getInstance()
                val mContext = CommonConstant.mContext!!
                // Kolun counts as enabled only if the service exists, the scanner is alive
                // (initialised here if needed) and it reports version 1 or higher.
                val enable = if (KolunService.getService() == null) {
                    KolunLog.w("KolunScannerManager", "kolun is not exists")
                    false
                } else {
                    // Held weakly (in the manager's context slot) so the manager does not keep the context alive.
                    scannerManager.tertiary = WeakReference(mContext)
                    try {
                        if (!scannerManager.isKolunScannerAlive()) {
                            scannerManager.initKolunScanner(mContext)
                            KolunLog.w("KolunScannerManager", "getBleAssistorVersion init IKolunScanner ")
                        }
                        if (scannerManager.isKolunScannerAlive()) {
                            val kolunScanner = scannerManager.mKolunScanner as IKolunScanner
                            val packageName = scannerManager.getPackageName()
                            val proxy = kolunScanner as `IKolunScanner$Stub$Proxy`
                            // 通过 binder 查询 kolun 扫描助手版本
                            val data = Parcel.obtain()
                            val reply = Parcel.obtain()
                            // Both parcels are recycled in finally, so they return to the pool
                            // even when transact or the reads throw.
                            val version = try {
                                data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                                data.writeString(packageName)
                                proxy.mRemote.transact(20, data, reply, 0)
                                // Rethrows an exception sent back by the remote side, which the
                                // outer catch turns into false.
                                reply.readException()
                                reply.readInt()
                            } finally {
                                reply.recycle()
                                data.recycle()
                            }
                            version >= 1
                        } else {
                            false
                        }
                    } catch (e: Exception) {
                        // Any failure in init or the binder call gives false, so the scan runs
                        // without Kolun.
                        KolunLog.invoke("KolunScannerManager", 5, "getBleAssistorVersion,err:", e)
                        false
                    }
                }
                Log.w(
                    TAG,
                    "startScan useKolun:$useKolun,kolunEnable:$enable Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
                )
                enable
            } else {
                false
            }

            val bleScanFilter = BleScanFilter()
// 过滤产品子类型
            bleScanFilter.setProductSubTypeList(
                arrayListOf<Byte>(2, 14, 16)
            )
            // 过滤信号强度
            bleScanFilter.setMinRssi(-200)
            BleScanTool.showBleScanResult = false
            // Example: stopCount is 3 when startScan is called; if stopScan runs during the Kolun
            // check it becomes 4, this check fails and no scan starts.
            synchronized(scanLock) {
                // A stopScan issued after this startScan cancels the pending start.
                if (stopCount != stopsAtStart) return@launch
                BleControllerFactory.getBleScanTool(context)?.startScanAndConnect(
                    useKolun && kolunEnable, bleScanFilter, false, 0, callback, false
                )
            }
        }

        // True only means the job was launched, not that a scan actually started.
        return true
    }

    override fun stopScan() {
        Log.w(
            TAG,
            "stopScan  Thread:${Thread.currentThread().name}|${Thread.currentThread().id} "
        )
        synchronized(scanLock) {
            // The count rises and the scan stops under one lock, so a pending start either sees
            // the new count or has already started and is stopped here.
            stopCount++
            BleControllerFactory.getBleScanTool(context)?.stopScan()
        }
    }

}
