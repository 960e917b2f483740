/*
 * Handles a tap on cancel by dropping taps that ClickUtil reports as fast clicks, and otherwise
 * hiding the dialog and then running the cancel callback.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.librarybase.utils.ClickUtil

/**
 * 处理取消按钮 onTap 手势回调
 */
internal data class CancelTapHandler(
    private val onCancel: () -> Unit,
    private val showDialog: MutableState<Boolean>
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!ClickUtil.isFastClick(tag = "matter dialog cancel")) {
            // Visibility is cleared first, so onCancel runs after the dialog state already reads
            // false.
            showDialog.value = false
            onCancel.invoke()
        }
    }
}
