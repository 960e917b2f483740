/*
 * Scans over BLE for Matter devices and turns each new one into a ScanedDevice for the device
 * manager. Each scan callback maps the advertised vendor and product ids to a pid, then maps the
 * pid to a runtime type. The address comes from the device id, and the BLE device is stored as
 * JSON. Devices already in the scanned map are skipped. Both startScan and stopScan do nothing
 * until mContext is set.
 */
package com.syretro.nebula.devices.matter.iml

import android.content.Context

import com.syretro.nebula.R
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.devicemanager.data.DeviceManagerBusinessCore
import com.syretro.nebula.devices.matter.global.MatterRepository
import com.syretro.nebula.devices.matter.utils.BleUtil
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import com.syretro.nebula.link.BaseLinkHelper

class MatterScanIml : BaseLinkHelper() {

    init {
        // The BLE scan model is fixed at construction.
        mScanModle = ScanModel.getBleScanModel()
    }

    override fun startScan() {
        mContext?.let {
            LogUtil.d("matter# start scan")
            BleUtil.startBleScan(it, null, null) { bleMatterDevice ->
                val pid =
                    MatterRepository.getMatterPid(bleMatterDevice.matterEntity.vendorId, bleMatterDevice.matterEntity.productId)
                        ?: return@startBleScan
                LogUtil.d("matter# pid:$pid")
                mLinkHelperScanDataTransfor?.let { dataTrans ->
                    val deviceRuntimeType = (dataTrans as DeviceManagerBusinessCore).getDeviceTypeByPid(pid) ?: return@startBleScan
                    val deviceName = mContext?.getString(R.string.module_device_manger_mac_address, bleMatterDevice.mac)
                    val deviceIdStr = bleMatterDevice.matterEntity.deviceId.toDidStr()
                    // The map key and reported address come from the Matter device id, not from
                    // the BLE mac, which only appears in the display name.
                    val mDeviceAddress = DidUtil.convertToMacAddress(deviceIdStr)
                    LogUtil.i("matter# deviceIdStr:$deviceIdStr , mDeviceAddress: $mDeviceAddress")
                    // Repeated advertisements from one device are reported only once, because its
                    // derived address is already a key.
                    if (mScanedScanedDeviceMap.containsKey(mDeviceAddress)) {
                        LogUtil.e("matter# device is in ScanedScanedDeviceMap")
                        return@startBleScan
                    }
                    val device = ScanedDevice(
                        deviceRuntimeType, mDeviceAddress, deviceName ?: "", JsonUtil.obj2JsonStr(bleMatterDevice),
                        mLinkConnectHelper ?: return@startBleScan
                    )
                    LogUtil.d("【设备连接step】1. 扫描到设备 回传给DeviceManager.device:$device")
                    // The device is recorded before the listener is notified.
                    mScanedScanedDeviceMap[mDeviceAddress] = device
                    mLinkHelperScanDataTransfor?.onScanNewDevice(device)
                    LogUtil.i("matter# scanStep 1device:$device")
                }
            }
        }
    }

    override fun stopScan(isForce: Boolean) {
        mContext?.let {
            LogUtil.d("matter# stop scan")
            BleUtil.stopBleScan(it)
        }
    }

    /**
     * Every scan model value is accepted.
     */
    override fun isSupportScanModel(scanModel: Int): Boolean {
        return true
    }
}
