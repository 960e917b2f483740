/*
 * Holds Compose-observable device state for one Matter device, merging Wi-Fi switch status with
 * connection callbacks. Intents sent to the public channel are handled one at a time by a single
 * collector started in init. InitData cancels any earlier init job, stores the entity, checks
 * Wi-Fi and, only when it is on, resets connectState to 0 and asks MatterDeviceManager to
 * reconnect. The listener registered at construction rewrites state on connection changes and is
 * removed in onCleared. A service-loaded Wi-Fi flow updates wifiState separately.
 */
package com.syretro.nebula.devices.matter.viewModel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterConnectListener
import com.syretro.nebula.devices.matter.utils.MatterDeviceManager
import com.syretro.nebula.librarybase.extension.ServiceLoaderExt
import com.syretro.nebula.librarybase.interfaces.devicemanager.IDeviceManagerSpi
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import com.syretro.nebula.librarybase.utils.permission.WifiPermissionUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class DeviceViewModel : ViewModel() {
    /**
     * Starts with Wi-Fi assumed on and connectState 0 until the first real check.
     */
    private val mStateHolder = mutableStateOf(DeviceState(true, 0))
    private var mInitJob: Job? = null
    private var mMatterEntity: MatterEntity? = null

    /**
     * Reading this in a composable subscribes it to later writes of mStateHolder.
     */
    val mState: DeviceState get() = mStateHolder.value
    /**
     * Unlimited capacity means sending never suspends for lack of room; consumeAsFlow below allows
     * only one collector.
     */
    val mChannel = Channel<DeviceIntent>(Channel.Factory.UNLIMITED)
    /**
     * Null when no IDeviceManagerSpi implementation is found, leaving wifiState to the explicit
     * checks only.
     */
    private val mWifiState: SharedFlow<Boolean>? = ServiceLoaderExt.loadFirstClass(IDeviceManagerSpi::class.java)?.wifiState

    private val mMatterConnectListener = object : MatterConnectListener {
        override fun onStateChange(connectState: Int) {
            LogUtil.i("reConnectDevice. onStateChange connectState:$connectState deviceId:${getDeviceId()}")
            val wifiState = WifiPermissionUtil.checkWifiSwitchIsOpen()
            // With the Wi-Fi switch off, the reported value is replaced by 2; for example, a
            // callback of 1 with Wi-Fi off stores wifiState false, connectState 2.
            mStateHolder.value = mState.copy(
                wifiState = wifiState,
                connectState = if (!wifiState) {
                    //wifi未开启
                    2
                } else {
                    connectState
                }
            )
        }

        override fun getDeviceId(): Long {
            // Returns 0 until an InitData intent has stored an entity.
            return mMatterEntity?.deviceId ?: 0L
        }
    }

    init {
        LogUtil.i("DeviceViewModel# init")
        // Registered before any InitData, so early callbacks can see a device id of 0.
        MatterDeviceManager.addMatterConnectListener(mMatterConnectListener)
        viewModelScope.launch {
            // When the flow is null, this coroutine ends at once.
            mWifiState?.collect {
                mStateHolder.value = mState.copy(wifiState = it)
            }
        }
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect {
                when (it) {
                    is DeviceIntent.InitData -> {
                        val matterEntity = it.matterEntity
                        // Drops an unfinished earlier init; cancellation only takes effect at that
                        // job's suspension points.
                        mInitJob?.cancel()
                        mInitJob = viewModelScope.launch(Dispatchers.IO) {
                            LogUtil.i("DeviceViewModel# reConnectDevice. initData deviceId:" + matterEntity.deviceId)
                            mMatterEntity = matterEntity
                            val wifiState = WifiPermissionUtil.checkWifiSwitchIsOpen()
                            LogUtil.i("DeviceViewModel# reConnectDevice. initData wifiState:$wifiState")
                            mStateHolder.value = mState.copy(wifiState = wifiState)
                            // Wi-Fi off: connectState keeps its previous value and no reconnect is
                            // attempted.
                            if (!wifiState) {
                                return@launch
                            }
                            // Clears any earlier connection result before the new reconnect
                            // attempt.
                            mStateHolder.value = mState.copy(connectState = 0)
                            MatterDeviceManager.reConnectDevice(matterEntity)
                            LogUtil.i("DeviceViewModel# reConnectDevice. initData finish")
                        }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Stops the manager from calling into this ViewModel after it is cleared.
        MatterDeviceManager.removeMatterConnectListener(mMatterConnectListener)
    }
}
