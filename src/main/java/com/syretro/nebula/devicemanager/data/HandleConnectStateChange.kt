/*
 * Sends one device address's connection-state callback to the paired-device record, if there is
 * one, and to the in-progress connection map, but only when a user is logged in. For a paired
 * device, it updates the stored state and saves the device on connected or online. It then
 * refreshes the IoT card and the paired list. For a connecting device, connected starts cloud
 * binding, and disconnected removes it from the map.
 */
package com.syretro.nebula.devicemanager.data

import android.os.Bundle
import com.syretro.nebula.device.IDeviceManger
import com.syretro.nebula.device.base.ScanedDevice
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devicemanager.data.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.user.IUserInfoSpi
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.athena.AthenaUtil
import com.syretro.nebula.librarybase.utils.athena.FireBaseBuryPointUtil
import kotlinx.coroutines.launch

internal suspend fun DeviceManagerBusinessCore.handleConnectStateChange(
    deviceAddress: String,
    newState: Int
) {
    // A missing IUserInfoSpi counts as logged out, because the null-safe call gives null, which is
    // not true.
    if (ServiceLoaderExt.loadFirstClass(IUserInfoSpi::class.java)?.isUserLogin() != true) {
        LogUtil.i("$TAG,onConnectStateChange 没登陆，啥也不干")
        return
    }
    val pairedDevice = mDeviceManagerDataCore.getPairedDevice(deviceAddress)
    LogUtil.d("【设备连接step】5. 业务方回调连接状态到DeviceManager , deviceAddress: $deviceAddress , newState: $newState , pairedDevice: $pairedDevice ,mConnnectingDeviceMap.containsKey(deviceAddress): ${mConnnectingDeviceMap.containsKey(deviceAddress)}")
    // This is not an else-if with the connecting check below, so an address found in both places
    // is handled by both.
    if (pairedDevice != null) {
        LogUtil.i("$TAG,onConnectStateChange paired deviceAddress:$deviceAddress,newState:$newState")
        pairedDevice.onConnectStateChange(deviceAddress, newState)
        mDeviceManagerDataCore.updatePairedDevice(deviceAddress, newState)
        if (newState == ConnectState.STATE_CONNECTED || newState == ConnectState.STATE_ONLINE) {
            // Analytics are skipped when ClickUtil.isFastClick(2000) reports a recent call, but
            // saving the device below still runs.
            if (!ClickUtil.isFastClick(2000)) {
                val bundle = Bundle().apply {
                    putString("pid", pairedDevice.pid)
                    putString("did", pairedDevice.mDid)
                    putString("connect_status", "connect")
                }
                AthenaUtil.sendAthenaData(bundle, "wl_device_connect_status")
                FireBaseBuryPointUtil.sendFireBaseBuryPoint(bundle, "wl_device_connect_status")
            }
            // 更新数据库中的配对设备
            mDeviceDatabaeRepository.insertPairedDevice(pairedDevice)
            mReconnectHelper.updateNeedScanPairedDevic()
        }
        LogUtil.i("$TAG,onConnectStateChange update paired device deviceAddress:$deviceAddress,newState:$newState")
        // 更新 IoT 卡片
        mDeviceManagerDataCore.getPairedDevice(deviceAddress)?.let {
            mIotFirstClassSpi?.updateIotCard(it)
        }
        getPairedDeviceList()
    }
    if (mConnnectingDeviceMap.containsKey(deviceAddress)) {
        LogUtil.i("$TAG,onConnectStateChange connecting deviceAddress:$deviceAddress,newState:$newState")
        val scanedDevice: ScanedDevice? = mConnnectingDeviceMap[deviceAddress]
        scanedDevice?.let { sd ->
            if (newState == ConnectState.STATE_CONNECTED) {
                // Router sub-types are not bound here and only get the connected state, but both
                // paths still report a successful bind result.
                if (sd.pid.getDeviceSubType() == IDeviceManger.DEVICE_SUB_TYPE_ROUTER) {
                    sd.onConnectStateChange(deviceAddress, newState)
                } else {
                    LogUtil.d("【设备连接step】6. 开始绑定此设备到云端 scanedDevice: $scanedDevice")
                    // Binding runs in its own coroutine, so this handler returns before binding
                    // finishes.
                    mCoroutineScope.launch {
                        bindDeviceToFamily(sd, deviceAddress)
                    }
                }
                bindResultAthen(true, sd.pid, sd.mDeviceAddress)
            } else if (newState == ConnectState.STATE_DISCONNECT) {
                // It is removed first so a disconnect ends the attempt, and later callbacks for
                // this address reach the not-found branch unless the device is added again.
                mConnnectingDeviceMap.remove(deviceAddress)
                sd.onConnectStateChange(deviceAddress, newState)
                bindResultAthen(false, sd.pid, sd.mDeviceAddress)
            } else {
                sd.onConnectStateChange(deviceAddress, newState)
            }
        } ?: run {
            LogUtil.e("$TAG,onConnectStateChange scanedDevice is NULL")
        }
    } else {
        // This also logs for a paired device that is not in the connecting map, even after it was
        // handled above.
        LogUtil.e("$TAG,onConnectStateChange not found device deviceAddress:$deviceAddress,check code")
    }

}
