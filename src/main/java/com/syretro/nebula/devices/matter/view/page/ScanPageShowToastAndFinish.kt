/*
 * If the state carries a toast message, shows it and then closes the activity; with no message
 * nothing happens.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel
import com.syretro.nebula.librarybase.utils.ToastUtil

internal suspend fun showToastAndFinish(
    viewModel: ScanViewModel,
    activity: Activity,
) {
    viewModel.mState.toastAndFinish?.let {
        ToastUtil.showForce(activity, it)
        // Finishing waits 300 ms on the main looper and is skipped if the activity is already
        // finishing or destroyed by then.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }, 300)
    }
}
