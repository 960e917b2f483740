/*
 * Handles a tap on confirm by dropping taps that ClickUtil reports as fast clicks, and otherwise
 * hiding the dialog and then running the confirm callback.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.librarybase.utils.ClickUtil

/**
 * 处理确认按钮 onTap 手势回调
 */
internal data class ConfirmTapHandler(
    private val onConfirm: () -> Unit,
    private val showDialog: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!ClickUtil.isFastClick(tag = "matter dialog confirm")) {
            // Visibility is cleared first, so onConfirm runs after the dialog state already reads
            // false.
            showDialog.value = false
            onConfirm.invoke()
        }
    }
}
