/*
 * Gives press feedback. Unless a countdown is still running, the background takes the click colour
 * until the press ends or is cancelled, then goes back to primary blue.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

import com.transsion.irSdk.view.config.BaseColor

internal suspend fun PressGestureScope.handlePress(
    offset: Offset,
    second: MutableState<Int>,
    colorBg: MutableState<Color>
) {
    if (second.value > 0) return
    colorBg.value = BaseColor.bluePrimaryClick
    tryAwaitRelease()
    colorBg.value = BaseColor.bluePrimary
}
