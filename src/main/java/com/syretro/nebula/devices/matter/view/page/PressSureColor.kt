/*
 * Gives the confirm area press feedback: its background state is gray while the pointer is down
 * and goes back to transparent once tryAwaitRelease returns on release or cancel.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.syretro.nebula.compose_base.config.BaseColor

internal suspend fun PressGestureScope.pressSureColor(
    colorBgSure: MutableState<Color>,
    offset: Offset,
) {
    setColorBgSure(colorBgSure, BaseColor.grayClick)
    this.tryAwaitRelease()
    setColorBgSure(colorBgSure, Color.Transparent)
}
