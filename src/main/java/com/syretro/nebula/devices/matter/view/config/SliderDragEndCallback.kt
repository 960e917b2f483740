/*
 * When a drag ends, reports the thumb offset to the caller as a fraction of the track width.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class SliderDragEndCallback(
    private val onDragEnd: (Float) -> Unit,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>
): () -> Unit {
    override fun invoke() {
        // The drag handler clamps the offset to 0..mWidth, so the result stays in 0..1; for
        // example, 130 / 260 reports 0.5.
        onDragEnd.invoke(mOffsetInt.value.toFloat() / mWidth.element)
    }
}
