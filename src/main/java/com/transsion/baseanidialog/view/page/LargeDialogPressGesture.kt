package com.transsion.baseanidialog.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

suspend fun PressGestureScope.largeDialogPress(
    offset: Offset,
    closeAlpha: MutableState<Float>
) {
    // Dimmed while pressed, and restored after release or cancellation.
    closeAlpha.value = 0.6f
    tryAwaitRelease()
    closeAlpha.value = .99f
}

/**
 * The onPress handler for detectTapGestures that dims closeAlpha while the close area is held.
 */
internal fun closeAlphaOnPress(
    closeAlpha: MutableState<Float>
): suspend PressGestureScope.(Offset) -> Unit = { offset -> largeDialogPress(offset, closeAlpha) }
