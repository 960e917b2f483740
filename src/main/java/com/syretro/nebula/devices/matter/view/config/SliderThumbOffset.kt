/*
 * Offset lambda that shifts the thumb horizontally by mOffsetInt pixels with no vertical shift;
 * density is ignored.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class SliderThumbOffset(private val mOffsetInt: MutableState<Int>): (Density) -> IntOffset {
    override fun invoke(density: Density) =
        IntOffset(mOffsetInt.value, 0)
}
