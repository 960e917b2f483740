/*
 * Holds the router-adding screen's connection state as an enum ordinal in an ObservableInt, plus
 * flags for password visibility and text input. Binding uploads the device through the first
 * IFamilyDeviceSpi found by the service loader, then reports the result to the first
 * IDeviceManagerSpi and to the caller.
 */
package com.syretro.nebula.devicemanager.ui.viewmodel

import androidx.databinding.ObservableInt
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.family.IFamilyDeviceSpi
import kotlinx.coroutines.launch

class AddRouterDeviceViewModel : ViewModel() {
    @JvmField val connectState = ObservableInt()

    @JvmField val showPassword = MutableLiveData<Boolean>(true)
    @JvmField val mHasInputText = MutableLiveData<Boolean>(false)

    //连接状态
    enum class DeviceConnectState {
        DEVICE_CONNECTING,//连接中
        DEVICE_CONNECT_SUCCESS,//连接成功
        DEVICE_CONNECT_FAILED//连接失败
    }

    init {
        // The state begins as DEVICE_CONNECTING, whose ordinal is 0.
        connectState.set(DeviceConnectState.DEVICE_CONNECTING.ordinal)
    }

    suspend fun bindDevcice(
        mPid: String,
        mPsn: String,
        name: String,
        extra: String,
        result: (Boolean) -> Unit
    ) {
        // If no IFamilyDeviceSpi implementation is found, the upload is skipped and result is
        // never called.
        ServiceLoaderExt.loadFirstClass(IFamilyDeviceSpi::class.java)
            ?.uploadDevice(mPid, mPsn, name, extra, result = { bindSuccess ->
                viewModelScope.launch {
                    // This runs in a new coroutine, so the result callback below fires without
                    // waiting for onCustomBind.
                    ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
                        ?.onCustomBind(bindSuccess, mPid, mPsn)
                }
                result(bindSuccess)

            })
    }
}
