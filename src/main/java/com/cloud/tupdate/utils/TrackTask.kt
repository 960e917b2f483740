/*
 * Sends a bundle as an upgrade exposure or click event through AthenaCust, first marking it as
 * coming from the SDK.
 */
package com.cloud.tupdate.utils

import android.os.Bundle

import com.transsion.athenacust.AthenaCust

/**
 * Changes the passed bundle in place. classId 0 sends it as an exposure event without the common
 * fields; any other value adds them first.
 */
class TrackTask(private val classId: Int, private val bundle: Bundle) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {
                bundle.putString("terminal_type", "sdk")
                bundle.putString("sdk_channel_id", "")
                AthenaCust("upgrade_common_exposure", 7936).apply {
                    trackCommon(bundle)
                    submit()
                }
            }
            else -> {
                // Returns the same bundle, since it is never null here.
                val mBundle = AthenaUtils.getCommonBundle(bundle)
                mBundle.putString("terminal_type", "sdk")
                mBundle.putString("sdk_channel_id", "")
                AthenaCust("upgrade_common_click", 7936).apply {
                    trackCommon(mBundle)
                    submit()
                }
            }
        }
    }
}
