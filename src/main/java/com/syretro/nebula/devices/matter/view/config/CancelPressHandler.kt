/*
 * Gives the cancel button press feedback by switching its shared background state to the pressed
 * gray, suspending until the gesture ends, then resetting it to transparent.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * 处理取消按钮 onPress 手势回调
 */
internal data class CancelPressHandler(
    private val colorBgCancel: MutableState<Color>
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend operator fun invoke(receiver: PressGestureScope, offset: Offset) {
        colorBgCancel.value = BaseColor.grayClick
        // The returned released-or-cancelled flag is ignored, so the background resets in both
        // cases.
        receiver.tryAwaitRelease()
        colorBgCancel.value = Color.Transparent
    }
}
