/*
 * Gives press feedback: a disabled button keeps its color, otherwise it shows the click color
 * until release or cancel, then returns to bluePrimary.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * 按下时切换按钮按压颜色，松开后恢复
 */
suspend fun PressGestureScope.inputCodePressHandler(colorBtn: MutableState<Color>) {
    if (colorBtn.value == BaseColor.blueDisable) return
    colorBtn.value = BaseColor.bluePrimaryClick
    tryAwaitRelease()
    colorBtn.value = BaseColor.bluePrimary
}
