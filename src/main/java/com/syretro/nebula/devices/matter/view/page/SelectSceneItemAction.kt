/*
 * Writes its fixed index into the shared selection state, the same state confirmBulbDialog reads
 * when confirming.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState

internal class SelectSceneItemAction(
    private val index: Int,
    private val mDialogSelect: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        mDialogSelect.value = index
    }
}
