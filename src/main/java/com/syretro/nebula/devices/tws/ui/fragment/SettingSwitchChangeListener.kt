/*
 * Turns a toggle on one of the fragment's setting switches into the matching setting call, picked
 * by the type index given at construction. Each branch first compares the new checked state with
 * the value the fragment's view models hold now, and calls only when they differ. So a switch set
 * to match the stored state sends no command. The called methods take no checked value.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import android.widget.CompoundButton

/** Switch listener of [TwsSupportSppMainPageFragment]; [type] selects which setting the switch toggles. */
class SettingSwitchChangeListener(
    private val fragment: TwsSupportSppMainPageFragment,
    private val type: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (type) {
            0 -> {
                if (fragment.mTwsSupportSppViewModel.mAutoDialogOpen.value != isChecked) {
                     fragment.mClickProxy?.setAutoDialogOpen(false)

                }
            }
            1 -> {
                val twsInfoBean = fragment.mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                // A null info bean counts as "off" here: with no bean, checking the switch (true)
                // differs from false, so the call runs.
                if ((twsInfoBean?.enhanceVoiceMode == 1) != isChecked)
                    fragment.mClickProxy?.setEarFitMode()
            }
            2 -> {
                val twsInfoBean = fragment.mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                // Unlike the other branches, a null bean always triggers the call, whatever the
                // new state is.
                if (twsInfoBean == null || twsInfoBean.inearOutearSwitch != isChecked)
                    fragment.mTwsViewModel.setInEarOutEarPolicy()
            }
            3 -> {
                val twsInfoBean = fragment.mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                if ((twsInfoBean != null && twsInfoBean.noiseReduction == 1) != isChecked)
                    fragment.mTwsViewModel.setNoiseReduction()
            }
            4 -> {
                val twsInfoBean = fragment.mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                if ((twsInfoBean != null && twsInfoBean.batterySaverMode == 1) != isChecked)
                    fragment.mTwsViewModel.setBatterySaverMode()
            }
            else -> {
                // Any type other than 0 to 4 lands here.
                val twsInfoBean = fragment.mTwsViewModel.mTwsInfoBeanLiveData.getValue()
                if ((twsInfoBean != null && twsInfoBean.spatialAudioMode == 1) != isChecked)
                                fragment.mClickProxy?.setSpatialAudioMode()

            }
        }
    }
}
