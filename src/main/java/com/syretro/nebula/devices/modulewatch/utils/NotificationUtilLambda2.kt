/*
 * Routes dialog button clicks for several screens through one OnClickListener. `$id` chooses the
 * action, and target is cast to the type that action needs. Id 0 finishes an Activity, 1 opens
 * this app's store listing from a DeviceListDialogFragment, and 2 hands the click to
 * WatchControlActivity.onDialogClick. Any other id stops audio in a TwsSupportSppMainPageFragment.
 * A target of the wrong type makes the cast throw ClassCastException.
 */
package com.syretro.nebula.devices.modulewatch.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.syretro.nebula.devicemanager.ui.view.fragment.DeviceListDialogFragment
import com.syretro.nebula.devices.modulewatch.view.activity.WatchControlActivity
import com.syretro.nebula.devices.tws.ui.fragment.TwsSupportSppMainPageFragment

/**
 * Dialog click listener shared by several screens; [`$id`] selects which action runs on [target].
 */
class NotificationUtilLambda2(val target: Any, val `$id`: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (`$id`) {
            0 -> {
                val activity = target as Activity
                activity.finish()
                return
            }

            1 -> {
                val fragment: Fragment = target as DeviceListDialogFragment
                // The dialog is cancelled before either store intent is tried, so it closes even
                // when no page can be opened.
                dialog?.cancel()
                // Open the store app first, fall back to the store web page
                try {
                    fragment.requireContext().startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + fragment.requireContext().packageName)
                        )
                    )
                } catch (e: ActivityNotFoundException) {
                    // Reached only when no app handles the market: scheme. The same details page,
                    // keyed by this app's package name, is then tried over https.
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse(
                            "https://play.google.com/store/apps/details?id="
                                    + fragment.requireContext().packageName
                        )
                    )
                    // Starts the web intent only if some activity resolves it. On a device with
                    // neither handler, the click just closes the dialog without opening anything.
                    if (fragment.requireContext().applicationContext.packageManager
                            .resolveActivity(intent, 65536) != null
                    ) {
                        fragment.requireContext().startActivity(intent)
                    }
                }
                return
            }

            2 -> {
                WatchControlActivity.onDialogClick(target as WatchControlActivity, dialog, which)
                return
            }

            else -> {
                val fragment = target as TwsSupportSppMainPageFragment
                val mediaPlayer = fragment.mMediaPlayer
                // Audio focus is abandoned, and the player paused and rewound to 0, only while it
                // is playing. The dialog is dismissed in both cases.
                if (mediaPlayer != null && mediaPlayer.isPlaying) {
                    fragment.mAudioManager?.abandonAudioFocus(null)
                    fragment.mMediaPlayer?.pause()
                    fragment.mMediaPlayer?.seekTo(0)
                }
                dialog!!.dismiss()
                return
            }
        }
    }
}
