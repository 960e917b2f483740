/*
 * Connects a Matter device described by an entity received over a channel and exposes the outcome
 * as Compose state. A coroutine started at construction reads the channel in order. Each item,
 * cast to a ConnectDevice intent or else null, runs connectDevice, which marks loading, builds a
 * scanned device through the device manager and collects its connection states. Because collect
 * suspends, the next item waits until that connection flow finishes.
 */
package com.syretro.nebula.devices.matter.viewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.global.MatterRepository
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterExtraEntity
import com.syretro.nebula.librarybase.interfaces.matter.toDidStr
import com.syretro.nebula.librarybase.utils.DidUtil
import com.syretro.nebula.librarybase.utils.JsonUtil
import com.syretro.nebula.librarybase.utils.ScanModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class WifiViewModel: ViewModel() {

    val TAG = "WifiViewModel"
    /**
     * Unlimited capacity means sends never suspend; items queue while a connection is running.
     */
    val mChannel = Channel<Any>(Channel.UNLIMITED)
    private val mStateHolder = mutableStateOf(WifiState(null, false))
    val mState: WifiState
        get() = mStateHolder.value

    init {
        viewModelScope.launch(GlobalValue.mDispatcher) {
            // Handles intents sent through the channel
            mChannel.consumeAsFlow().collect { intent ->
                connectDevice((intent as? WifiIntent.ConnectDevice)?.entity)
            }
        }
    }

    private suspend fun connectDevice(matterExtraEntity: MatterExtraEntity?) {
        // The previous connect result is kept while loading is switched on before any work starts.
        mStateHolder.value = WifiState(mState.connectStates, true)
        val deviceManager = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)
        deviceManager?.clearScanedDeviceData()
        val deviceAddress = matterExtraEntity?.matterEntity?.deviceId?.toDidStr()?:""
        val toString = DidUtil.convertToMacAddress(deviceAddress)
        // Missing vendor or product ids fall back to 0 for the product lookup.
        val pid = MatterRepository.getMatterPid(matterExtraEntity?.matterEntity?.vendorId ?: 0, matterExtraEntity?.matterEntity?.productId ?: 0)


        // The whole entity is serialized to JSON and handed to the scanned device along with the
        // converted address.
        val scanedDevice = deviceManager?.creatScanedDevice(pid?:"", toString, JsonUtil.obj2JsonStr(matterExtraEntity), ScanModel.getBleScanModel())


        LogUtil.d("matter# wifipage开始连接 matterExtraEntity： $matterExtraEntity")

        // Every state is collected as it comes (the recovered call debounce() had lost its timeout
        // argument); collectLatest still keeps only the newest while one is being handled.
        scanedDevice?.connect()?.collectLatest { pair ->
            LogUtil.i("$TAG matter# connect result deviceAddress：${pair.first} , newState: ${pair.second}")
            // State 1 ends loading as connected and 2 as not connected; any other value leaves the
            // state unchanged.
            if (pair.second == 1){
                mStateHolder.value = WifiState(true, false)
            }else if (pair.second == 2){
                mStateHolder.value = WifiState(false, false)
            }
        }
    }
}
