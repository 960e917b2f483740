/*
 * When the state asks for a result, sets RESULT_OK before finishing so the caller receives it.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel

/**
 * 需要返回结果时设置 RESULT_OK 并关闭 Activity
 */
suspend fun inputCodeResultEffect(viewModel: InputCodeViewModel, activity: Activity) {
    if (viewModel.mState.finishAndResult) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
