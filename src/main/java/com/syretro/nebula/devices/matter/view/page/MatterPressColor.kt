package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

// Highlights the background while pressed and restores it once the press ends.
internal suspend fun PressGestureScope.pressMatterColor(colorBg: MutableState<Color>) {
    colorBg.value = BaseColor.bluePrimaryClick
    // tryAwaitRelease returns on release or cancellation alike, so the colour below is always
    // restored.
    tryAwaitRelease()
    colorBg.value = BaseColor.bluePrimary
}
