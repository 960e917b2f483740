/*
 * Picks one target from a map of paired devices that need a scan before connecting, and reconnects
 * it when its card is shown or when a scan finds it. updateNeedScanPairedDevic chooses the target,
 * and onCardShow calls it first. onScanNewDevice copies a scan's extra data onto the paired
 * device, so a later onCardShow can connect without scanning again. All state is held in plain
 * HashMaps with no locking.
 */
package com.syretro.nebula.devicemanager.data

import com.syretro.nebula.device.base.DeviceType
import com.syretro.nebula.device.base.PairedDevice
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.isDisconnected
import com.syretro.nebula.librarybase.utils.ScanModel

class ReconnectHelper(private val mDeviceManagerBusinessCore: DeviceManagerBusinessCore) {

    val TAG = "ReconnectHelper"

    /**
     * 需要扫描的配对设备
     * Map<String, PairedDevice> address
     */
    val mNeedScanPairedDeviceMap = HashMap<String, PairedDevice>()

    /**
     * 扫描到的配对设备
     * Map<String, ScanedDevice> address
     */
    private val mPairedScanMap = HashMap<String, ScanedDevice>()

    /**
     * 上一次连接的电视设备
     */
    private var mLastConnectTvPairedDevice: PairedDevice? = null

    /**
     * Card进入显示通知
     */
    suspend fun onCardShow(deviceId: String) {
        LogUtil.d("$TAG,onCardShow")
        // Refreshing first makes the target match the current map; if the map is empty, the target
        // is cleared and the method returns below.
        updateNeedScanPairedDevic()
        val connectTvDevice = mLastConnectTvPairedDevice ?: run {
            LogUtil.d("$TAG,mLastConnectTvPairedDevice is null")
            return
        }
        // Only the card of the current target triggers anything; a card for any other device is
        // ignored.
        if (connectTvDevice.mDid == deviceId) {
            if (connectTvDevice.connectState.value.isDisconnected()) {
                // 需要扫描的设备，并且是当前展示的设备
                if (connectTvDevice.extraObject == null) {
                    // need scan first
                    LogUtil.d("$TAG,mLastConnectTvPairedDevice need scan, start scan.")
                    // With no extraObject there is no data to connect with yet, so a Wi-Fi scan is
                    // started; onScanNewDevice then stores the data and connects once the device
                    // is found.
                    ScanAdapter.startScan(ScanModel.getWifScanModel())
                } else {
                    LogUtil.d("$TAG,mLastConnectTvPairedDevice connect")
                    mLastConnectTvPairedDevice!!.connect()
                }
            }
        }
    }

    /**
     * 扫描到新设备
     */
    suspend fun onScanNewDevice(scanedDevice: ScanedDevice) {
        LogUtil.d("$TAG,onScanNewDevice :$scanedDevice")
        val scanedDid = scanedDevice.mDeviceAddress
        if (!mNeedScanPairedDeviceMap.containsKey(scanedDid)) {
            return
        }

        val extraObject = scanedDevice.mExtraObject
        // A result without extra data stores nothing, but the auto-connect check below still runs.
        if (extraObject != null) {
            // 1、初始化扩展数据
            mDeviceManagerBusinessCore.getPairedDevice("", scanedDid)?.extraObject =
                extraObject

            // 2、扫描结果为 Map<String, ScanedDevice> address
            mPairedScanMap[scanedDid] = scanedDevice

            LogUtil.d("$TAG,init need scan first paired device:$extraObject,thread:${Thread.currentThread().name}")
        }
        LogUtil.d(
            "$TAG,scanedDid:$scanedDid,mLastConnectTvPairedDevice device address :${mLastConnectTvPairedDevice?.mDid},connect state:${mLastConnectTvPairedDevice?.connectState?.value}"
        )
        // 扫描到 mLastConnectTvPairedDevice
        if (mLastConnectTvPairedDevice?.mDid != scanedDid) {
            return
        }
        // A target that is not disconnected is left alone, so no second connect is started.
        if (!mLastConnectTvPairedDevice?.connectState?.value.isDisconnected()) {
            // 不能连接
            LogUtil.d("$TAG,mLastConnectTvPairedDevice is not disconnect :$mLastConnectTvPairedDevice")
            return
        }
        LogUtil.d("$TAG,auto connect mLastConnectTvPairedDevice:$mLastConnectTvPairedDevice")
        mLastConnectTvPairedDevice?.connect() ?: return
    }

    /**
     * 连接设备
     */
    private suspend fun connect(device: PairedDevice) {
        // Throws NullPointerException if the support list has no type for this pid.
        mDeviceManagerBusinessCore.getDeviceTypeByPid(device.pid)!!.connect(device.mDid, device.extraObject)
        LogUtil.i("$TAG,connect need scan device :$device")
    }

    /**
     * 更新需要扫描设备
     */
    fun updateNeedScanPairedDevic() {

        if (mNeedScanPairedDeviceMap.isNotEmpty()) {
            // The newest mLastConnectTime wins: for times 100 and 250, the device with 250 becomes
            // the target.
            mLastConnectTvPairedDevice =
                mNeedScanPairedDeviceMap.values.sortedByDescending { it.mLastConnectTime }
                    .first()
            LogUtil.i("$TAG, updateNeedScanPairedDevic init mLastConnectTvPairedDevice :$mLastConnectTvPairedDevice ")
        } else {
            LogUtil.w("$TAG, clear mLastConnectTvPairedDevice")
            mLastConnectTvPairedDevice = null
        }

    }
}
