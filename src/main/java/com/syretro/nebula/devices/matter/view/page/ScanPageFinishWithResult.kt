/*
 * When the view model's state asks for it, reports RESULT_OK to the caller and closes the
 * activity; otherwise does nothing.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel

internal suspend fun finishWithResult(
    viewModel: ScanViewModel,
    activity: Activity,
) {
    if (viewModel.mState.finishAndResult) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
