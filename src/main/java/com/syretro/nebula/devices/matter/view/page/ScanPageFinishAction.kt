package com.syretro.nebula.devices.matter.view.page

import android.app.Activity

/**
 * Closes the page
 * finish
 * No result is set, so the caller receives RESULT_CANCELED.
 */
internal class ScanPageFinishAction (
    private val activity: Activity
) : () -> Unit {
    /**
     * Finishes the whole activity, not just one navigation destination.
     */
    override fun invoke() {
        activity.finish()
    }
}
