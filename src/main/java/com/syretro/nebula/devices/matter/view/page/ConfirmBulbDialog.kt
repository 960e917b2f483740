/*
 * Confirms the open bulb dialog by sending the selected item as a scene intent for type 1 or a
 * mode intent for type 2, then resets the type to 0.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel

internal suspend fun confirmBulbDialog(
    mViewModel: LightViewModel,
    mDialogType: MutableState<Int>,
    mDialogSelect: MutableState<Int>,
) {
    when (bulbPageDialogType(mDialogType)) {
        1 -> {
            // The selection index is zero-based but the intents get one-based values, so index 0
            // sends SetScene(1).
            mViewModel.mChannel.send(
                LightIntent.SetScene(
                    mDialogSelect.value + 1
                )
            )
        }

        2 -> {
            LogUtil.i("setMode:mDialogType:" + bulbPageDialogType(mDialogType))
            mViewModel.mChannel.send(
                LightIntent.SetMode(
                    mDialogSelect.value + 1
                )
            )
        }
    }
    // Runs for every type, including ones with no branch, so the type always ends at 0.
    setBulbPageDialogType(mDialogType, 0)
}
