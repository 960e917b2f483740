/*
 * Keeps the shared state of a link helper: context, coroutine scope, scan-data sink, connect
 * delegate, a scanning flag and a map of scanned devices keyed by string. initLinkHelper fills in
 * these references, and the connection methods are final and forward to the connect delegate,
 * doing nothing while it is null. clearScanDevice works on the stored scope, first reporting the
 * mapped devices as removed to the data core and then emptying the map.
 */
package com.syretro.nebula.link

import android.content.Context
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.devicemanager.data.DeviceManagerBusinessCore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseLinkHelper : ILinkHelper {
    protected var mScanModle = 0
    var mContext: Context? = null
    /**
     * Defaults to GlobalScope, so a clearScanDevice call made before initLinkHelper runs there.
     */
    var mCoroutineScope: CoroutineScope = GlobalScope
    var mLinkHelperScanDataTransfor: ILinkHelperScanDataTransfor? = null
    var mLinkConnectHelper: ILinkConnectHelper? = null
    val mIsScanning = AtomicBoolean(false)
    /** Concurrent because the helpers record devices from several scan threads (putIfAbsent). */
    val mScanedScanedDeviceMap = ConcurrentHashMap<String, ScanedDevice>()
    /**
     * Must run before the connection methods do anything, since each of them goes through
     * mLinkConnectHelper and is a no-op while it is null.
     */
    override fun initLinkHelper(
        context: Context,
        coroutineScope: CoroutineScope,
        iLinkHelperScanDataTransfor: ILinkHelperScanDataTransfor,
        iLinkConnectHelper: ILinkConnectHelper
    ) {
        mContext = context
        mCoroutineScope = coroutineScope
        mLinkHelperScanDataTransfor = iLinkHelperScanDataTransfor
        mLinkConnectHelper = iLinkConnectHelper
    }

    fun clearScanDevice() {
        mCoroutineScope.launch {
            // Treats the sink as a DeviceManagerBusinessCore to reach its data core; with no sink
            // set, the removal notice is skipped but the map is still cleared.
            mLinkHelperScanDataTransfor?.let {
                (it as DeviceManagerBusinessCore).mDeviceManagerDataCore.onRemoveScanDevice(
                    mScanedScanedDeviceMap.values
                )
            }
            // Comes after the removal call because values is a live view of the map; clearing
            // first would hand the data core an empty collection.
            mScanedScanedDeviceMap.clear()
        }
    }

    final override suspend fun connect(
        deviceAddress: String?,
        productId: String?,
        callback: IDeviceConnectStateCallback?
    ) {
        // Both ids may be null; they are passed through unchanged for the delegate to handle.
        mLinkConnectHelper?.connect(deviceAddress, productId, callback)
    }

    final override suspend fun disConnect(deviceAddress: String?) {
    }

    final override suspend fun unBind(deviceAddress: String?) {
        mLinkConnectHelper?.unBind(deviceAddress)
    }

    final override fun onCardShow(deviceAddress: String) {
        mLinkConnectHelper?.onCardShow(deviceAddress)
    }

    final override fun onCardHide(deviceAddress: String) {
        mLinkConnectHelper?.onCardHide(deviceAddress)
    }
}
