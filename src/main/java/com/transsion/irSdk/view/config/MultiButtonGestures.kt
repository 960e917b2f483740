/*
 * Handles presses for a row of buttons: when pair.second is true, a press vibrates and reports
 * pair.first through onClick, and the buttons at index 0 and last repeat that click every
 * longClickTime until release. While held, the background is gray, and it returns to transparent
 * afterwards.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun PointerInputScope.multiButtonGestures(
    pair: Pair<Int, Boolean>,
    index: Int,
    last: Int,
    mScope: CoroutineScope,
    onClick: (Int) -> Unit,
    longClickTime: Long,
    colorBg: MutableState<Color>,
) {
    detectTapGesturesWithCatch(onPress = {
        if (!pair.second) return@detectTapGesturesWithCatch

        var loop = true
        // The first and last buttons keep firing while held
        if (index == 0 || index == last) {
            // Runs in mScope so the repeat loop goes on while this handler waits for release; it
            // re-checks the local loop flag after each delay.
            mScope.launch {
                ToolUtil.vibrator()
                while (loop) {
                    onClick(pair.first)
                    delay(longClickTime)
                }
            }
        } else {
            ToolUtil.vibrator()
            onClick(pair.first)
        }
        colorBg.value = BaseColor.grayPress
        try {
            tryAwaitRelease()
        } finally {
            // The finally block runs on release or cancellation, so the color resets and the
            // repeat loop stops.
            colorBg.value = Color.Transparent
            loop = false
        }
    })
}
