/*
 * Copies a TwsInfoBean onto the fragment's five feature switches each time it is called with a
 * non-null bean. Each switch is written only when its checked state differs from the value the
 * bean gives.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.bean.TwsInfoBean

class SettingSwitchesObserver(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<TwsInfoBean?, Unit> {
    override fun invoke(twsBean: TwsInfoBean?) {
        // A null bean leaves every switch unchanged.
        twsBean?.let {
            // inearOutearSwitch is compared as a Boolean; the other four flags count as on only
            // when exactly 1.
            if (fragment.livInEarTest.switch?.isChecked != twsBean.inearOutearSwitch) {
                // If the switch view is null, the comparison above is always true, but this
                // safe-call assignment then does nothing.
                fragment.livInEarTest.switch?.isChecked = twsBean.inearOutearSwitch
            }

            // 降噪
            if (fragment.livNoiseReduction.switch?.isChecked != (twsBean.noiseReduction == 1)) {
                fragment.livNoiseReduction.switch?.isChecked = twsBean.noiseReduction == 1
            }

            // 通话增强
            if (fragment.livSetTransmitting.switch?.isChecked != (twsBean.enhanceVoiceMode == 1)) {
                fragment.livSetTransmitting.switch?.isChecked =
                    twsBean.enhanceVoiceMode == 1
            }

            // 省电模式
            if (fragment.livBatterySaver.switch?.isChecked != (twsBean.batterySaverMode == 1)) {
                fragment.livBatterySaver.switch?.isChecked = twsBean.batterySaverMode == 1
            }

            // 空间音频
            if (fragment.livSpatialAudio.switch?.isChecked != (twsBean.spatialAudioMode == 1)) {
                fragment.livSpatialAudio.switch?.isChecked = twsBean.spatialAudioMode == 1
            }
        }
    }
}
