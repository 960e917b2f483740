/*
 * Records its fixed index as the current dialog selection, which confirmBulbDialog later sends as
 * index plus one.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState

internal class SelectDialogItemAction(
    private val index: Int,
    private val mDialogSelect: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        mDialogSelect.value = index
    }
}
