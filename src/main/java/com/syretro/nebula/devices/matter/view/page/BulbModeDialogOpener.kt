/*
 * Opens the mode dialog by preselecting the current mode and setting the shared dialog-type state.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.viewModel.LightViewModel

internal class BulbModeDialogOpener(
    private val mViewModel: LightViewModel,
    private val mDialogSelect: MutableState<Int>,
    private val mDialogType: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Turns the view model's mode into a zero-based index, e.g. mode 1 selects entry 0.
        mDialogSelect.value = mViewModel.mState.mode - 1
        mDialogType.value = 2
    }
}
