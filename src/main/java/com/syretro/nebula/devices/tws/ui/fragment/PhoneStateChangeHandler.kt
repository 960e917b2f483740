/*
 * Phone-state callback that halts the fragment's media playback; the state string itself is never
 * inspected.
 */
package com.syretro.nebula.devices.tws.ui.fragment

class PhoneStateChangeHandler(private val fragment: TwsSupportSppMainPageFragment) :
    Function1<String, Unit> {
    override fun invoke(phoneState: String) {
        // 监听到电话状态变化，停止播放音视频
        if (fragment.mMediaPlayer?.isPlaying == true) {
            fragment.mAudioManager?.abandonAudioFocus(null)
            fragment.mMediaPlayer?.pause()
            // Rewinding to 0 makes the next playback start from the beginning.
            fragment.mMediaPlayer?.seekTo(0)
            fragment.mSpatialDialog?.dismiss()
        }
    }
}
