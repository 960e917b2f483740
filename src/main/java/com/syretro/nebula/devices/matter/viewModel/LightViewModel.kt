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
import com.syretro.nebula.librarybase.db.DbUtils
import com.syretro.nebula.librarybase.db.matter.MatterLightEntity
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.launch

/**
 * The bulb page's state and its link to the device: intents sent through mChannel are handled one
 * at a time, in send order. The state changes first and is not reverted when the device does not
 * answer; a failed command marks the device offline (2) as MatterDeviceControl does. Each change is
 * kept in the table MatterLightEntity, from which the page's scene, mode, colour and colour
 * temperature come back when it opens again (the bulb itself answers on/off and level).
 */
class LightViewModel : ViewModel() {
    /** Unlimited, so sending an intent never suspends. */
    val mChannel = Channel<LightIntent>(Channel.UNLIMITED)

    var mState by mutableStateOf(
        LightState(
            switch = false,
            scene = 0,
            mode = 1,
            colorXRate = 0f,
            colorYRate = 0f,
            brightnessRate = null,
            tempRate = 0f
        )
    )
        private set

    /** Warmest colour temperature in Kelvin, and the span up to the coolest (2700 K to 6500 K). */
    val targetKelvinMin = 2700f
    val targetKelvinMax = 3800f

    private var mDeviceId: Long = 0
    private var mDevicePoint: Long? = null
    private val mLightDao = DbUtils.getDb().matterLightDao()

    init {
        viewModelScope.launch(GlobalValue.mDispatcher) {
            mChannel.consumeAsFlow().collect { intent ->
                when (intent) {
                    is LightIntent.InitData -> initData(intent.matterEntity.deviceId)
                    is LightIntent.SwitchLight -> switchLight(intent.switch)
                    is LightIntent.MoveToBrightness -> moveToBrightness(intent.percent)
                    is LightIntent.MoveToColorTemp -> moveToColorTemp(intent.percent)
                    is LightIntent.MoveToColor -> moveToColor(intent.xRate, intent.yRate)
                    is LightIntent.SetScene -> mState = mState.copy(scene = intent.scene)
                    is LightIntent.SetMode -> mState = mState.copy(mode = intent.mode)
                }
                if (intent !is LightIntent.InitData) mState.run {
                    mLightDao?.insert(MatterLightEntity(mDeviceId, switch, brightnessRate ?: 0f, scene, mode,
                        colorXRate, colorYRate, tempRate))
                }
            }
        }
    }

    private suspend fun initData(deviceId: Long) {
        mDeviceId = deviceId
        mLightDao?.getMatterConfigEntity(deviceId)?.let {
            mState = mState.copy(scene = it.scene, mode = it.mode, colorXRate = it.colorXRate,
                colorYRate = it.colorYRate, tempRate = it.tempRate)
        }
        // Without a connection the state stays as it is.
        val point = MatterDeviceManager.getPoint(deviceId) ?: return
        mDevicePoint = point
        val switch = MatterDeviceControl.getDeviceSwitchState(deviceId) ?: false
        mState = mState.copy(switch = switch)
        ChipClusters.LevelControlCluster(point, 1)
            .readCurrentLevelAttribute(object : ChipClusters.IntegerAttributeCallback {
                override fun onSuccess(value: Int) {
                    mState = mState.copy(brightnessRate = value / MAX_LEVEL.toFloat())
                }

                override fun onError(error: Exception?) {
                    LogUtil.e("LightViewModel readCurrentLevel onError:${error?.message}")
                }
            })
    }

    private fun switchLight(switch: Boolean) {
        mState = mState.copy(switch = switch)
        viewModelScope.launch(Dispatchers.IO) {
            MatterDeviceControl.setDeviceSwitchState(switch, mDeviceId)
        }
    }

    private fun moveToBrightness(percent: Float) {
        mState = mState.copy(brightnessRate = percent)
        // Level 0 is not a valid target for MoveToLevel; the lowest is 1.
        val level = (percent * MAX_LEVEL).roundToInt().coerceIn(1, MAX_LEVEL)
        val point = mDevicePoint ?: return
        ChipClusters.LevelControlCluster(point, 1)
            .moveToLevel(DeviceCallback("moveToLevel"), level, 0, 0, 0)
    }

    private fun moveToColorTemp(percent: Float) {
        mState = mState.copy(tempRate = percent)
        // The device takes mireds: 1e6 / Kelvin.
        val mireds = (1e6 / (percent * targetKelvinMax + targetKelvinMin)).toInt()
        val point = mDevicePoint ?: return
        ChipClusters.ColorControlCluster(point, 1)
            .moveToColorTemperature(DeviceCallback("moveToColorTemperature"), mireds, 0, 0, 0)
    }

    private fun moveToColor(xRate: Float, yRate: Float) {
        val x = xRate.coerceIn(0f, 1f)
        val y = yRate.coerceIn(0f, 1f)
        mState = mState.copy(colorXRate = x, colorYRate = y)
        val point = mDevicePoint ?: return
        // The picture's shares are sent as CIE x and y on the cluster's 0..65279 scale.
        ChipClusters.ColorControlCluster(point, 1).moveToColor(
            DeviceCallback("moveToColor"),
            (x * MAX_COLOR).roundToInt(), (y * MAX_COLOR).roundToInt(), 0, 0, 0
        )
    }

    private inner class DeviceCallback(private val command: String) : ChipClusters.DefaultClusterCallback {
        override fun onSuccess() {
            LogUtil.i("LightViewModel $command onSuccess")
        }

        override fun onError(error: Exception?) {
            LogUtil.i("LightViewModel $command onError:${error?.message}")
            MatterDeviceManager.updateConnectState(2, mDeviceId)
        }
    }

    companion object {
        private const val MAX_LEVEL = 254
        private const val MAX_COLOR = 65279
    }
}
