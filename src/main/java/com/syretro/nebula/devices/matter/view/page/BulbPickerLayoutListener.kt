/*
 * Runs on each picker layout pass. It stores the rounded picker size in the refs shared with the
 * drawer and the tap listener, then places the marker from the view model's colour rates.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

internal class BulbPickerLayoutListener(
    private val mPickerWidthPx: Ref.IntRef,
    private val mPickerHeightPx: Ref.IntRef,
    private val mViewModel: LightViewModel,
    private val mCenter: MutableState<Offset>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(it: LayoutCoordinates) {
        mPickerWidthPx.element = it.boundsInParent().width.roundToInt()
        mPickerHeightPx.element = it.boundsInParent().height.roundToInt()
        // The rates are fractions of the size. E.g. a width of 300 and a colorXRate of 0.5 give x
        // = 150.
        mCenter.value = Offset(
            x = mPickerWidthPx.element * mViewModel.mState.colorXRate,
            y = mPickerHeightPx.element * mViewModel.mState.colorYRate
        )
    }
}
