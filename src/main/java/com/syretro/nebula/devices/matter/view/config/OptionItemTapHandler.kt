/*
 * Pointer input block that wires a press handler for color feedback and a throttled click handler
 * into detectTapGestures.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope

internal class OptionItemTapHandler(
    private val colorBg: MutableState<Color>,
    private val onClick: () -> Unit,
) : suspend (PointerInputScope) -> Unit {

    override suspend fun invoke(scope: PointerInputScope) {
        val pressHandler = OptionItemPressHandler(colorBg)
        val tapHandler = OptionItemClickHandler(onClick)
        // detectTapGestures keeps listening until this coroutine is cancelled. onPress runs for
        // every press, so the gray feedback shows even when the click handler then drops a fast
        // tap.
        scope.detectTapGestures(
            onPress = { offset -> with(pressHandler) { invoke(this@detectTapGestures, offset) } },
            onTap = { offset -> tapHandler.invoke(offset) },
        )
    }
}
