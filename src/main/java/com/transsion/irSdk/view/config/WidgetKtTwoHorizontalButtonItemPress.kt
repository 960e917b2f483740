/*
 * It handles one press of a repeat button by starting the click loop and showing the pressed
 * background. On release or cancellation, it restores the transparent background and stops the
 * loop; it does nothing when enable is false.
 */
package com.transsion.irSdk.view.config

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

suspend fun PressGestureScope.WidgetKtTwoHorizontalButtonItemPress(
    mScope: CoroutineScope,
    enable: Boolean,
    onClick: (Boolean) -> Unit,
    isUp: Boolean,
    longClickTime: Long,
    colorBg: MutableState<Color>
) {
    if (!enable) return
    val loop = Ref.BooleanRef()
    loop.element = true
    // The loop is launched in mScope rather than awaited, so clicks repeat while this function
    // waits for release.
    mScope.launch {
        WidgetKtTwoHorizontalButtonItemLoop(
            loop = loop,
            onClick = onClick,
            isUp = isUp,
            longClickTime = longClickTime
        )
    }
    colorBg.value = BaseColor.grayPress
    try {
        tryAwaitRelease()
    } finally {
        colorBg.value = Color.Transparent
        loop.element = false
    }
}
