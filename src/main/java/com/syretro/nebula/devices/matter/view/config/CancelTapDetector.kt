/*
 * Combines cancel press feedback and the cancel tap action into one tap-gesture detector. The
 * background state goes to the press handler, and the callback and dialog visibility go to the tap
 * handler.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 封装取消按钮手势检测
 */
internal data class CancelTapDetector(
    private val colorBgCancel: MutableState<Color>,
    private val onCancel: () -> Unit,
    private val showDialog: MutableState<Boolean>
) {
    /**
     * This is a member extension, so callers need both this instance and a PointerInputScope in
     * scope, such as with(detector) inside pointerInput.
     */
    suspend fun PointerInputScope.detectCancelTaps() {
        detectTapGestures(
            onPress = CancelPressHandler(colorBgCancel),
            onTap = CancelTapHandler(onCancel, showDialog)
        )
    }

}
