/*
 * Handles presses and taps on the large dialog's button. While a press is held, the background
 * colour state shows the click colour, then it switches to the primary colour. A completed tap
 * sends the current dialog state to the config's callback as a button event.
 */
package com.transsion.baseanidialog.view.page

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.baseanidialog.entity.BaseState
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity

internal class TapGestureHandler(
    private val colorClick: Long,
    private val colorPrimary: Long,
    private val colorBtnBg: MutableState<Color>,
    private val largeConfigEntity: LargeConfigEntity,
    private val state: MutableState<BaseState>,
) {
    /**
     * As an extension on PointerInputScope, this must run inside a pointer input block.
     */
    suspend fun PointerInputScope.invoke() {
        // The colours are packed ULong colour values stored as Long. The primary colour comes back
        // even when the press is cancelled, because tryAwaitRelease's result is ignored.
        detectTapGestures(
            onPress = {
                // Pressed colour while held, primary colour once released
                colorBtnBg.value = Color(colorClick.toULong())
                tryAwaitRelease()
                colorBtnBg.value = Color(colorPrimary.toULong())
            },
            onTap = {
                largeConfigEntity.callback.onClick(state.value, ClickEvent.EVENT_BUTTON)
            }
        )
    }
}
