package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

// Dims the icon while it is held down.
suspend fun PressGestureScope.pressAlpha(alpha: MutableState<Float>, offset: Offset) {
    alpha.value = 0.2f
    tryAwaitRelease()
    // Runs whether the press was released or cancelled, so the dimming never sticks.
    alpha.value = 0.99f
}
