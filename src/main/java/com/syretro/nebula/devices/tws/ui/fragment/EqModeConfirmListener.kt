package com.syretro.nebula.devices.tws.ui.fragment

import android.content.DialogInterface

import com.syretro.nebula.devices.tws.repository.TwsDeviceManager

/** Applies the equalizer mode at [position] to the current device and stops the preview playback. */
class EqModeConfirmListener(
    private val fragment: TwsSupportSppMainPageFragment,
    private val position: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        val model = fragment.mTwsViewModel
        // The dialog position is passed unchanged as the equalizer mode.
        TwsDeviceManager.setEqEqualizerMode(position, model.mCurrentDeviceAddress)
        // -1 resets the stored selection.
        fragment.mEqLastSelectPosition = -1
        // A null or idle player is left alone.
        if (fragment.mMediaPlayer != null && fragment.mMediaPlayer!!.isPlaying) {
            fragment.mMediaPlayer?.pause()
        }
        dialog.dismiss()
    }
}
