/*
 * Press handler for the next-step button. It shows a pressed color while the finger is down and
 * restores the normal color afterwards.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

internal class WifiPagePressAwait(
    private val colorBtn: MutableState<Color>,
) : suspend (PressGestureScope, androidx.compose.ui.geometry.Offset) -> Unit {
    override suspend fun invoke(
        scope: PressGestureScope,
        offset: androidx.compose.ui.geometry.Offset,
    ) {
        // A disabled button (blueDisable) gets no pressed color, which keeps it looking disabled.
        if (colorBtn.value == BaseColor.blueDisable) return
        colorBtn.value = BaseColor.bluePrimaryClick
        // Suspends until the press is released or cancelled. Either way, the color then returns to
        // bluePrimary.
        scope.tryAwaitRelease()
        colorBtn.value = BaseColor.bluePrimary
    }
}
