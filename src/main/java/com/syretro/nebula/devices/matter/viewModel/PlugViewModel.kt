/*
 * Keeps a plug's on/off screen state, driven by intents sent to mChannel. InitData looks up the
 * device's point, builds an OnOff cluster and loads the current switch state into mState.
 * SwitchPlug replaces mState and then writes the value to the device. mState is Compose observable
 * state, so each replacement recomposes readers. Send InitData before SwitchPlug so the device id
 * is set.
 */
package com.syretro.nebula.devices.matter.viewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chip.devicecontroller.ChipClusters
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.utils.MatterDeviceControl
import com.syretro.nebula.devices.matter.utils.MatterDeviceManager
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

class PlugViewModel : ViewModel() {
    /**
     * Unlimited capacity means a send never suspends, and intents queue until the init collector
     * reads them.
     */
    val mChannel = Channel<Any>(Channel.UNLIMITED)
    /**
     * Stays 0 until InitData runs, and SwitchPlug sends whatever value is here.
     */
    var mDeviceId : Long = 0
    var mDevicePoint  : Long = 0
    /**
     * Stays null unless initData finds a point for the device.
     */
    var mOnOffCluster : ChipClusters.OnOffCluster? = null

    private suspend fun initData(entity: MatterEntity){
        LogUtil.i("readOnOffAttribute initData")
        mDeviceId = entity.deviceId
        val point = MatterDeviceManager.getPoint(entity.deviceId)
        // With no point, mDeviceId is already updated but the point, cluster and mState keep their
        // old values.
        if (point == null) {
            return
        } else {
            mDevicePoint = point
            mOnOffCluster = ChipClusters.OnOffCluster(mDevicePoint, 1)
            val switch = MatterDeviceControl.getDeviceSwitchState(entity.deviceId)
            // A null switch state from the device is shown as off.
            mState = PlugState(switch ?: false)
        }
    }

    init {
        // One collector handles intents in send order; anything other than a PlugIntent is
        // ignored.
        viewModelScope.launch(GlobalValue.mDispatcher) {
            // Dispatches the intents sent through mChannel
            mChannel.consumeAsFlow().collect { intent ->
                when (intent) {
                    is PlugIntent.InitData -> initData(intent.matterEntity)
                    is PlugIntent.SwitchPlug -> switchPlug(intent.switch)
                }
            }
        }
    }

    var mState by mutableStateOf(PlugState(
        switch = false
    ))
    private fun switchPlug(switch: Boolean) {
        LogUtil.i("switchPlug:" + switch.toString())
        // mState is set before the device write, so the UI shows the choice at once.
        mState = PlugState(
            switch = switch
        )
        // The write runs in its own coroutine, so the intent collector does not wait for the
        // device.
        viewModelScope.launch(Dispatchers.IO) {
            MatterDeviceControl.setDeviceSwitchState(switch, mDeviceId)
        }
    }

}
