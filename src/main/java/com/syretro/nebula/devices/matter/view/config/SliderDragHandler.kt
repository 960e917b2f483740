/*
 * Handles each horizontal drag step. It adds the delta to an unclamped float position, mirroring
 * direction for right-to-left layouts. It then publishes the rounded position, clamped to
 * 0..mWidth, as Compose state.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import com.syretro.nebula.devices.matter.utils.LogUtil
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class SliderDragHandler(
    private val mOffsetX: Ref.FloatRef,
    private val isLtr: Boolean,
    private val mWidth: Ref.IntRef,
    private val mOffsetInt: MutableState<Int>
): (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        LogUtil.i("Slider# before dragAmount:$dragAmount mOffsetX:${mOffsetX.element}")
        // In right-to-left layouts a positive drag amount moves the thumb toward zero instead of
        // away from it.
        if (isLtr) {
            mOffsetX.element += dragAmount
        } else {
            mOffsetX.element -= dragAmount
        }
        // mOffsetX keeps the unclamped sum, so overshoot must be dragged back first. For example,
        // with width 260, mOffsetX 300 and a drag of -20, the sum is 280 and the thumb still shows
        // 260.
        var roundToInt = mOffsetX.element.roundToInt()

        // Clamp the thumb offset to the track
        if (roundToInt <= 0) {
            roundToInt = 0
        }
        if (roundToInt >= mWidth.element) {
            roundToInt = mWidth.element
        }

        mOffsetInt.value = roundToInt

        LogUtil.i("Slider# dragAmount:$dragAmount mOffsetX:${mOffsetX.element} offerInt:$roundToInt")
    }
}
