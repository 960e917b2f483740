/*
 * Offset lambda that places the Temp slider thumb at mOffsetInt pixels horizontally and zero
 * vertically.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

internal class TempSliderThumbOffset(private val mOffsetInt: MutableState<Int>): (Density) -> IntOffset {

    override fun invoke(density: Density): IntOffset {
        return IntOffset(mOffsetInt.value, 0)
    }
}
