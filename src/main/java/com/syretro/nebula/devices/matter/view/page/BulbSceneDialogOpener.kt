/*
 * Opens the scene dialog by preselecting the current scene and setting the shared dialog-type
 * state.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import com.syretro.nebula.devices.matter.viewModel.LightViewModel

internal class BulbSceneDialogOpener(
    private val mViewModel: LightViewModel,
    private val mDialogSelect: MutableState<Int>,
    private val mDialogType: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // One-based scene to index, e.g. scene 3 selects entry 2; type 1 here versus 2 for the
        // mode dialog.
        mDialogSelect.value = mViewModel.mState.scene - 1
        mDialogType.value = 1
    }
}
