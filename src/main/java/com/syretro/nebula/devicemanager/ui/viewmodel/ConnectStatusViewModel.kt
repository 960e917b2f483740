/*
 * Connects to a scanned device and exposes its connected or disconnected state to observers
 * through connectStateLiveData. connect looks up the device-manager service and fetches the
 * scanned device by its did. It then starts the connection in viewModelScope with a callback that
 * keeps only events for that device's address and posts state changes.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.callback.IDeviceConnectStateCallback
import com.syretro.nebula.device.base.state.ConnectState
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi

import kotlinx.coroutines.launch

class ConnectStatusViewModel : ViewModel() {

    val TAG = "ConnectStatusViewModel"
    var mDeviceRequest:IDeviceManagerSpi? = null
    /**
     * Starts null, meaning no state has been reported yet; it becomes true after a connected event
     * and false after a disconnect.
     */
    val connectStateLiveData = MutableLiveData<Boolean?>(null) // 获取连接状态

    fun connect(context: Context, info: SybenexDevice.IScannedDeviceInfo) {
        // Either safe-call step can leave scanedDevice null: when no service is loaded, or when
        // getScanedDevice finds no device for the did.
        val scanedDevice = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.getScanedDevice(
            info.did
        )

        if (scanedDevice == null) {
            LogUtil.e("$TAG,no scaned device pid:${info.pid},name:${info.deviceName} did:${info.did}")
            return
        }

        viewModelScope.launch {
            scanedDevice.connect(object : IDeviceConnectStateCallback {
                override fun onConnectStateChange(deviceAddress: String, connectState: Int) {
                    // Events whose address differs from this device's address are ignored, so one
                    // callback never changes another device's state.
                    if (deviceAddress == scanedDevice.mDeviceAddress) {
                        LogUtil.e("$TAG,monitor connection status:$connectState,deviceAddress:$deviceAddress")
                        // 1: connected
                        if (connectState == ConnectState.STATE_CONNECTED) {
                            // The post is skipped when the state is already true, so repeated
                            // connected events do not re-notify observers; connectState codes
                            // other than the two checked leave the value unchanged.
                            if (connectStateLiveData.value != true) {
                                connectStateLiveData.postValue(true) // 监听连接状态
                            }
                        }
                        // 2: disconnected
                        if (connectState == ConnectState.STATE_DISCONNECT) {
                            if (connectStateLiveData.value != false) {
                                connectStateLiveData.postValue(false) // 监听连接状态
                            }
                        }
                    }
                }
            })
        }
    }

}
