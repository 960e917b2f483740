/*
 * A no-argument callback that resets the shared dialog type state to 0 when invoked.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState

internal class CloseDialogAction(
    private val mDialogType: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        setBulbPageDialogType(mDialogType, 0)
    }
}
