/*
 * Layout callback that measures the usable track width and re-derives the thumb position from a
 * fixed percent. As a result, every layout pass resets the thumb to that fraction.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class TempSliderLayoutListener(
    private val mWidth: Ref.IntRef,
    private val thumbWidth: Int,
    private val mOffsetX: Ref.FloatRef,
    private val percent: Float,
    private val mOffsetInt: MutableState<Int>
): (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        // Usable track width leaves room for the thumb
        mWidth.element = coordinates.boundsInParent().width.toInt() - thumbWidth
        // Example: bounds 300 wide, thumbWidth 40 and percent 0.5 give width 260, position 130.0
        // and offset 130; drag accumulation restarts from there.
        mOffsetX.element = mWidth.element * percent
        mOffsetInt.value = mOffsetX.element.roundToInt()
    }
}
