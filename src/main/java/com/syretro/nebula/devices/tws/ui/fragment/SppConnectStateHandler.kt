/*
 * Applies a new SPP connection state to the main page. It first closes the connect dialog, then
 * takes the connected or disconnected branch, and finally enables or disables the settings
 * switches to match.
 */
package com.syretro.nebula.devices.tws.ui.fragment

import com.syretro.nebula.devices.tws.util.LogUtil

class SppConnectStateHandler(private val fragment: TwsSupportSppMainPageFragment, private val connected: Boolean) {
    suspend fun invokeSuspend() {
        fragment.mDeviceConnectDialog?.dismiss()
        if (connected) {
            LogUtil.i("${fragment.TAG} initObserver mUITwsConnectState mDeviceConnectDialog:  ${fragment.mDeviceConnectDialog == null}")
            fragment.mTwsViewModel.updateFun(fragment.mTwsDeviceInfo?.mac ?: "", fragment.mTwsDeviceInfo?.pid ?: "")
            LogUtil.i("${fragment.TAG} initObserver mGoAudioManager:${fragment.mGoAudioManager}")
            // mGoAudioManager is a one-shot flag. It is cleared before the check, so only one
            // connection opens the audio manager page. That happens only if the remote function
            // bean reports 1 for multi-device torsion or for device-list display.
            if (fragment.mGoAudioManager) {
                fragment.mGoAudioManager = false
                if ((fragment.mTwsViewModel.mTwsRemoteFunBean.value?.supportMultiDeviceTorsion == 1)
                    || fragment.mTwsViewModel.mTwsRemoteFunBean.value?.supportDeviceListDisplayed == 1
                ) {
                    fragment.mClickProxy?.gotoAudioManagerFragment()
                }
            } else {
                // On an ordinary connection, the guide dialog is shown before the upgrade check.
                fragment.showGuideDialog()
                fragment.checkAndShowUpgradeDialog()
            }
        } else {
            // On disconnect, a tip is set, playback is paused and any open EQ dialog is closed.
            fragment.mTwsSupportSppViewModel.setDisConnectTip(fragment.requireContext())
            if (fragment.mMediaPlayer?.isPlaying == true) {
                fragment.mMediaPlayer?.pause()
            }
            if (fragment.mEqDialog?.isShowing == true){
                fragment.mEqDialog?.dismiss()
            }
        }
        // This runs in both branches, so the switches are usable only while connected.
        fragment.setDialogItem.switch?.isEnabled = connected
        fragment.livSetTransmitting.switch?.isEnabled = connected
        fragment.livNoiseReduction.switch?.isEnabled = connected
        fragment.livBatterySaver.switch?.isEnabled = connected
        fragment.livInEarTest.switch?.isEnabled = connected
        fragment.livSpatialAudio.switch?.isEnabled = connected
    }
}
