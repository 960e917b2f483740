/*
 * Routes Bluetooth LE scanning through the Kolun scanner service and passes its results on to
 * local ScanCallback listeners. Registering creates or reuses one callback binder, hands it to
 * KolunScannerManager under the caller's package name, and adds the listener to a shared list.
 * Results reach the listed listeners through notifyScanResult. Stopping sends transaction 6 to the
 * remote scanner only once that list is empty, so listeners must be unregistered first.
 */
package com.obrevo.protocol.ble

import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.Parcel
import android.os.RemoteException
import com.transsion.kolun.kolunscanner.IKolunScanner
import com.transsion.kolun.util.KolunLog
import com.obrevo.protocol.utils.LogUtil
import android.bluetooth.le.ScanCallback
import com.transsion.kolun.kolunscanner.`IKolunScanner$Stub$Proxy`
import obrevo.ScanClientCallback
import prirovan.KolunScannerManager
import quavivik.KolunScannerCallback

/**
 * Ble scan based on kolun interface
 *
 * 基于Kolun接口的Ble扫描
 */
object KolunScanHelper {
    private const val TAG = "KolunScanHelper"

    /**
     * One binder is shared by every registration and is replaced only when it is null or
     * isBinderAlive reports false.
     */
    private var mKolunScannerBinder: ScanClientCallback? = null
    /**
     * Its size decides whether stopKolunBleScan reaches the remote scanner; changes made in this
     * object happen inside synchronized methods.
     */
    @JvmField
    val mCallbackList = arrayListOf<ScanCallback>()

    private fun isObrevoService(context: Context): Boolean {
        return context.packageName.startsWith("com.transsion.iotservice")
    }

    /**
     * For example, "com.example.app" becomes "com.example.app.pcconnection" when mIsPcBleScan is
     * true.
     */
    private fun getPackageName(context: Context, mIsPcBleScan: Boolean): String {
        var packageName = context.packageName
        if (mIsPcBleScan == true) {
            packageName += ".pcconnection"
        }
        return packageName
    }

    @Synchronized
    fun registerKolunCallback(context: Context, ikolunScanCallback: ScanCallback, mIsPcBleScan: Boolean) {
        LogUtil.i(TAG + " registerKolunCallback mKolunScannerBinder:" + mKolunScannerBinder + ",mKolunScannerBinder?.isBinderAlive:" + mKolunScannerBinder?.isBinderAlive)
        if (mKolunScannerBinder == null || mKolunScannerBinder?.isBinderAlive == false) {
            val binder = KolunScannerCallback()
            binder.attachInterface(binder, "com.transsion.kolun.kolunscanner.IKolunScannerCallback")
            mKolunScannerBinder = binder
            LogUtil.i(TAG + " registerKolunCallback new KolunScannerBinder")
        }
        // The manager registration is repeated on every call, even when the listener is already
        // listed.
        KolunScannerManager.getInstance().registerKolunCallback(
            context,
            getPackageName(context, mIsPcBleScan),
            true,
            mKolunScannerBinder)
        // Duplicates are found with equals, so a listener added twice still receives each result
        // once.
        if (mCallbackList.contains(ikolunScanCallback)) {
            LogUtil.w(TAG + " ikolunScanCallback is already added")
        } else {
            mCallbackList.add(ikolunScanCallback)
            LogUtil.v(TAG + " add ikolunScanCallback")
        }
    }

    @Synchronized
    fun unregisterKolunCallback(scanCallback: ScanCallback) {
        // Removing an absent listener leaves the list unchanged; this does not stop the remote
        // scan, which needs stopKolunBleScan.
        mCallbackList.remove(scanCallback)
        LogUtil.w(TAG + " unregisterKolunCallback ikolunScanCallback mCallbackList.size:" + mCallbackList.size)
    }

    @Synchronized
    fun stopKolunBleScan(context: Context, mIsPcBleScan: Boolean) {
        // PC scans re-register their suffixed name with false and a null binder, whether or not
        // other listeners remain.
        if (mIsPcBleScan == true) {
            KolunScannerManager.getInstance().registerKolunCallback(
                context,
                getPackageName(context, mIsPcBleScan),
                false,
                null)
        }
        // If listeners remain, nothing is sent and the scan keeps running for them.
        if (mCallbackList.isEmpty()) {
            val manager = KolunScannerManager.getInstance()
            if (!manager.isKolunScannerAlive()) {
                KolunLog.w("KolunScannerManager", "mKolunScanner is dead")
            } else {
                try {
                    val proxy = manager.mKolunScanner as `IKolunScanner$Stub$Proxy`
                    // Transaction 6 of IKolunScanner, sent with the caller's package name
                    val data = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        data.writeInterfaceToken("com.transsion.kolun.kolunscanner.IKolunScanner")
                        // Sends the plain package name, without the .pcconnection suffix.
                        data.writeString(context.packageName)
                        proxy.mRemote.transact(6, data, reply, 0)
                        // Rethrows any exception the remote side wrote into the reply.
                        reply.readException()
                    } finally {
                        // Both parcels are recycled even when transact or readException throws.
                        reply.recycle()
                        data.recycle()
                    }
                } catch (e: RemoteException) {
                    // A RemoteException is only logged, and the method still returns normally.
                    KolunLog.invoke("KolunScannerManager", 5, "stopKolunBleScan,err:", e)
                }
            }
            LogUtil.d("$TAG stopKolunBleScan")
        } else {
            LogUtil.d("$TAG another blescantools is scanning")
        }
    }

    /**
     * This shares the lock with add and remove, and the loop runs over a copy of the list.
     */
    @Synchronized
    fun notifyScanResult(callbackType: Int, result: ScanResult?) {
        // Null results are dropped; each registered callback analyses the result itself.
        for (ikolunScanCallback in mCallbackList.toList()) {
            if (result != null) {
                // Callbacks run while this object's lock is held, so register, unregister and stop
                // calls from other threads wait until every callback returns.
                ikolunScanCallback.onScanResult(callbackType, result)
            }
        }
    }
}
