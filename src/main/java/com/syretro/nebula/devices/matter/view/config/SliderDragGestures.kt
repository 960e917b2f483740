/*
 * Pointer-input block that wires horizontal drag detection to the slider's shared state. Each drag
 * delta goes to SliderDragHandler, which moves and clamps the offset. The end of the drag goes to
 * SliderDragEndCallback, which reports the fraction. Both hold the same mWidth and mOffsetInt, so
 * the end callback sees the handler's latest value.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal class SliderDragGestures(
    private val onDragEnd: (Float) -> Unit,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>,
    private val mOffsetX: Ref.FloatRef,
    private val isLtr: Boolean
): suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(scope: PointerInputScope) {
        // This call suspends while gestures are tracked, so the block stays active as long as its
        // pointer input scope does.
        scope.detectHorizontalDragGestures(
            onDragEnd = SliderDragEndCallback(onDragEnd, mWidth, mOffsetInt),
            onHorizontalDrag = SliderDragHandler(mOffsetX, isLtr, mWidth, mOffsetInt)
        )
    }
}
