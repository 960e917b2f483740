/*
 * Sets the background to gray when a press starts and back to transparent afterwards.
 * tryAwaitRelease returns on release and on cancellation alike.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

// Highlights the item while it is pressed.
@PublishedApi
internal suspend fun PressGestureScope.handleDetailItemPress(
    colorBg: MutableState<Color>,
    offset: Offset
) {
    colorBg.value = BaseColor.grayClick
    tryAwaitRelease()
    colorBg.value = Color.Transparent
}
