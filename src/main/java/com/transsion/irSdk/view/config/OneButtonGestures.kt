/*
 * Handles presses for a single button: when enabled, a press vibrates and runs onClick, then holds
 * the gray background until the pointer lifts.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch

suspend fun PointerInputScope.oneButtonGestures(
    enable: Boolean,
    onClick: suspend () -> Unit,
    colorBg: MutableState<Color>,
) {
    detectTapGesturesWithCatch(onPress = {
        if (!enable) return@detectTapGesturesWithCatch
        ToolUtil.vibrator()
        onClick()
        colorBg.value = BaseColor.grayPress
        tryAwaitRelease()
        colorBg.value = BaseColor.whiteBtnBg
    })
}
