/*
 * Holds Compose and sizing helpers: a tap-gesture detector that catches and logs exceptions
 * instead of rethrowing them, and an Int extension that converts dp to pixels.
 */
package com.transsion.irSdk.utils

import android.content.Context
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Default press handler that does nothing.
 */
private val NoPressGesture: suspend PressGestureScope.(Offset) -> Unit = { }

/**
 * A special hit to avoid crash in Compose specific case.
 */
suspend fun PointerInputScope.detectTapGesturesWithCatch(
    onPress: suspend PressGestureScope.(Offset) -> Unit = NoPressGesture,
    onDoubleTap: ((Offset) -> Unit)? = null,
    onLongPress: ((Offset) -> Unit)? = null,
    onTap: ((Offset) -> Unit)? = null
): Unit = try {
    // Any Exception thrown while detecting ends detection; it is logged and the function returns
    // normally.
    detectTapGestures(
        onDoubleTap = onDoubleTap, onLongPress = onLongPress, onPress = onPress, onTap = onTap
    )
} catch (e: Exception) {
    LogUtil.e("detectTapGesturesWithCatch error:$e")
}

/**
 * For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28; the added 0.5
 * rounds positive values half up.
 */
fun Int.dp2px(context: Context): Int = (this * context.resources.displayMetrics.density + 0.5f).toInt()
