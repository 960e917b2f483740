/*
 * Press callback that sets the given color state to gray while the pointer is down and back to
 * white once the press ends.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

internal class OptionItemPressHandler(
    private val colorBg: MutableState<Color>,
) : suspend (PressGestureScope, Offset) -> Unit {

    override suspend fun invoke(press: PressGestureScope, offset: Offset) {
        colorBg.value = BaseColor.grayClick
        // tryAwaitRelease also returns on a cancelled press, and its result is ignored, so the
        // color resets to white after both release and cancel, not to its earlier value.
        press.tryAwaitRelease()
        colorBg.value = Color.White
    }
}
