package com.syretro.nebula.devices.matter.view.page

import android.app.Activity

/**
 * Closes the page without setting a result, so the caller receives RESULT_CANCELED.
 */
private class ScanPageFinishAction(
    private val activity: Activity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
