/*
 * Drag-step handler for the Temp slider. It adds each delta to the float position and publishes
 * the rounded value, clamped to 0..mWidth, as state.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class TempSliderDragHandler(
    private val mOffsetX: Ref.FloatRef,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>
): (PointerInputChange, Float) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        // The delta is added regardless of layout direction, with no right-to-left mirroring.
        mOffsetX.element += dragAmount
        // The float position stays unclamped; for example, width 260, position 250 and a drag of
        // +30 give 280, shown as 260.
        var roundToInt = mOffsetX.element.roundToInt()
        // Clamp the thumb offset to the track
        if (roundToInt <= 0) {
            roundToInt = 0
        }
        if (roundToInt >= mWidth.element) {
            roundToInt = mWidth.element
        }
        mOffsetInt.value = roundToInt
    }
}
