/*
 * Copies a device's reported function settings into the cached info bean for one MAC address, logs
 * a readable summary of them and then publishes the bean. The logging, the field copying and
 * updateTwsInfoBean all run on the caller's thread. Only the channel send is moved into a
 * coroutine on mScope.
 */
package com.syretro.nebula.devices.tws.repository

import com.syretro.nebula.devices.tws.bean.TwsInfoBean
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.TAG
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mScope
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.mTwsDeviceInfoMap
import com.syretro.nebula.devices.tws.repository.TwsDeviceManager.updateTwsInfoBean
import com.syretro.nebula.devices.tws.util.LogUtil
import com.obrevo.protocol.model.FunctionControlValueModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The address is the key into mTwsDeviceInfoMap, and the channel receives the updated bean, or
 * null if none was cached.
 */
class FunctionValueCallback constructor(private val macAddress: String,
                                                       private val channel : Channel<TwsInfoBean?>) :(FunctionControlValueModel) -> Unit{
    override fun invoke(it: FunctionControlValueModel) {
        // These locals only feed the log text below; the bean is filled from the model's fields
        // directly.
        val inearOutearSwitch: Boolean = it.inearOutearSwitch
        val denoisingMode: Int = it.denoisingMode
        val depthValue: Int = it.denoisingDepth
        val fastSwitch: Int = it.denoisingFastSwitch
        val equalizerValueValue: Int = it.eqEqualizerValue
        val leftEarStatus: Int = it.leftEarStatus
        // Despite its name, remove holds the right ear status, and it is logged under that label.
        val remove: Int = it.rightEarStatus
        // This value is logged here and stored in the bean's noiseReduction field further down.
        val unRemovalMode: Int = it.intelligentNonRemovalMode
        val modeA: Int = it.gameModeA
        val modeB: Int = it.gameModeB
        val earFitMode: Int = it.earFitMode
        val leftMode: Int = it.leftEarFitMode
        val rightMode: Int = it.rightEarFitMode
        val leftFindMode: Int = it.leftEarRingerFindMode
        val rightFindmode: Int = it.rightEarRingerFindMode
        val enhanceVoiceMode: Int = it.enhanceVoiceMode
        val batterySaver: Int = it.batterySaverMode
        val lightMode: Int = it.lightMode
        val lightTypeRed: Int = it.red
        val lightTypeGreen: Int = it.green
        val lightTypeBlue: Int = it.blue
        val gameMode: Int = it.gameLightMode
        val spatialMode: Int = it.spatialAudioMode

        val infoBuilder = StringBuilder()
            .append("\n 入耳播放出耳暂停开关：").append(inearOutearSwitch)
            .append(",降噪模式：").append(denoisingMode)
            .append(",\n 降噪深度：").append(depthValue)
            .append(",快切模式档位：").append(fastSwitch)
            .append(",\n 均衡器值 int：").append(equalizerValueValue)
            .append(",左耳入耳状态：").append(leftEarStatus)
            .append(",\n 右耳入耳状态：").append(remove)
            .append(",智能降噪：").append(unRemovalMode)
            .append(",\n 游戏模式gameModeA：").append(modeA)
            .append(",游戏模式gameModeB：").append(modeB)
            .append(" \n 贴合度：").append(earFitMode)
            .append(" 左耳贴合度：").append(leftMode)
            .append(" 右耳贴合度：").append(rightMode)
            .append("\n 响铃查找，左耳：").append(leftFindMode)
            .append(" 右耳：").append(rightFindmode)
            .append("\n 人声透传：").append(enhanceVoiceMode)
            .append("\n 省电模式 ：").append(batterySaver)
            .append("\n 氛围灯开关 ：").append(lightMode)
            .append("，氛围灯R ：").append(lightTypeRed)
            .append("，氛围灯G ：").append(lightTypeGreen)
            .append("，氛围灯B ：").append(lightTypeBlue)
            .append("，氛围灯效果：").append(gameMode)
            .append("\n 空间音频 ：").append(spatialMode).toString()

        LogUtil.d("$TAG 调用getAllFunctionValue 获取耳机上报的初始值耳机回复：$infoBuilder")
        // If no bean is cached for this address, every ?. assignment is skipped, updateTwsInfoBean
        // receives null and null is sent on the channel.
        val bean = mTwsDeviceInfoMap[macAddress]
        bean?.inearOutearSwitch = it.inearOutearSwitch
        bean?.denoisingDepth = it.denoisingDepth
        bean?.enhanceVoiceMode = it.enhanceVoiceMode
        bean?.denoisingMode = it.denoisingMode
        bean?.denoisingFastSwitch = it.denoisingFastSwitch
        bean?.eqEqualizerValue = it.eqEqualizerValue
        bean?.leftEarStatus = it.leftEarStatus
        bean?.rightEarStatus = it.rightEarStatus
        bean?.gameModeA = it.gameModeA
        bean?.gameModeB = it.gameModeB
        // The model's intelligentNonRemovalMode has no same-named bean field and goes into
        // noiseReduction.
        bean?.noiseReduction = it.intelligentNonRemovalMode
        bean?.earFitMode = it.earFitMode
        bean?.leftEarFitMode = it.leftEarFitMode
        bean?.rightEarFitMode = it.rightEarFitMode
        bean?.leftEarRingerFindMode = it.leftEarRingerFindMode
        bean?.rightEarRingerFindMode = it.rightEarRingerFindMode
        bean?.batterySaverMode = it.batterySaverMode
        bean?.gameLightMode = it.gameLightMode
        // The model's red, green and blue values are stored as the gameLight colour fields, next
        // to gameLightMode.
        bean?.gameLightRed = it.red
        bean?.gameLightGreen = it.green
        bean?.gameLightBlue = it.blue
        bean?.lightMode = it.lightMode
        bean?.spatialAudioMode = it.spatialAudioMode
        // This runs before the send is launched, so any receiver gets a bean whose fields are
        // already set.
        updateTwsInfoBean(macAddress, bean)

        // The send can suspend, so it is launched on mScope rather than blocking invoke; it sends
        // the same object that was read from the map.
        mScope.launch {
            channel.send(bean)
        }

    }

}
