/*
 * When a drag ends, reports the Temp slider's thumb offset to the caller as a fraction of the
 * track width.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class TempSliderDragEndCallback(
    private val onDragEnd: (Float) -> Unit,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>
): () -> Unit {
    override fun invoke() {
        // With the offset clamped to 0..mWidth, the result is 0..1; for example, 65 / 260 gives
        // 0.25.
        onDragEnd.invoke(mOffsetInt.value.toFloat() / mWidth.element)
    }
}
