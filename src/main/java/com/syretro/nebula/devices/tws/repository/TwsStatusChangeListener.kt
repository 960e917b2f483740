package com.syretro.nebula.devices.tws.repository

import com.obrevo.protocol.event.OnSppTwsStatusChangeListener
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mTwsDeviceInfoMap
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 耳机主动上报的状态变化（电量、均衡、降噪、空间音频、进出仓、入耳、按键功能、贴合度、响铃）：更新 [macAddress] 的缓存数据并通知界面。
 * The pages' listener slots of [TwsDeviceManager] are called on the main thread.
 */
class TwsStatusChangeListener(private val macAddress: String) : OnSppTwsStatusChangeListener {

    private fun onMain(block: () -> Unit) {
        TwsDeviceManager.mScope.launch(Dispatchers.Main) { block() }
    }

    override fun onBatteryLevelChanged(level: String) {
        // The same hex string (left, right, case) as the battery query's answer.
        BatteryLevelCallback(macAddress).invoke(level)
    }

    override fun onEqualizerModeChanged(mode: Int) {
        mTwsDeviceInfoMap[macAddress]?.let {
            it.eqEqualizerValue = mode
            updateTwsInfoBean(macAddress, it)
        }
        onMain { TwsDeviceManager.onEqualizerChangedListener?.onEqualizerChanged(mode) }
    }

    override fun onDenoisingModeChanged(mode: Int) {
        mTwsDeviceInfoMap[macAddress]?.let {
            it.denoisingMode = mode
            updateTwsInfoBean(macAddress, it)
        }
    }

    override fun onSpatialAudioModeChanged(state: Int) {
        mTwsDeviceInfoMap[macAddress]?.let {
            it.spatialAudioMode = state
            updateTwsInfoBean(macAddress, it)
        }
    }

    override fun onEarOutBoxStateChanged(state: Int) {
        onMain { TwsDeviceManager.onInBoxChangeListener?.onInBoxChange(state) }
    }

    override fun onButtonFuncChanged(scene: Int, func: Int, button: Int) {
        onMain { TwsDeviceManager.onButtonFuncChangedListener?.onButtonFuncChanged(scene) }
    }

    override fun onInearStateChanged(state: Int) {
        // bit0-bit3 the left earbud's in-ear state, bit4-bit7 the right one's (as in the function values, FunctionControlValueModel)
        mTwsDeviceInfoMap[macAddress]?.let {
            it.leftEarStatus = state and 0x0F
            it.rightEarStatus = (state shr 4) and 0x0F
            updateTwsInfoBean(macAddress, it)
        }
    }

    override fun onEarFitStateChanged(state: Int) {
        // bit0-bit3: left and right ear worn, left and right ear fit (as in the function values, FunctionControlValueModel)
        mTwsDeviceInfoMap[macAddress]?.let {
            it.leftEarFitMode = (state shr 2) and 1
            it.rightEarFitMode = (state shr 3) and 1
            updateTwsInfoBean(macAddress, it)
            onMain { TwsDeviceManager.onEarphoneStatusChangeListener?.onEarFitStateChanged(it) }
        }
    }

    override fun onGameModeChanged(mode: Int) {
        LogUtil.d("$TAG $macAddress onGameModeChanged: $mode")
    }

    override fun onEarRingModeChanged(state: Int) {
        // bit0 the left earbud rings, bit1 the right one (as the ring command sends them)
        mTwsDeviceInfoMap[macAddress]?.let {
            it.leftEarRingerFindMode = state and 1
            it.rightEarRingerFindMode = (state shr 1) and 1
            updateTwsInfoBean(macAddress, it)
        }
    }
}
