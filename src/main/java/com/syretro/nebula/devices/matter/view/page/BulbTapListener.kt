/*
 * Turns a tap on the colour picker into a move-to-colour intent. It divides the tap position by
 * the picker size stored by the layout listener, giving rates that are sent from a coroutine.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.ui.geometry.Offset
import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BulbTapListener(
    private val mScope: CoroutineScope,
    private val mViewModel: LightViewModel,
    private val mPickerWidthPx: Ref.IntRef,
    private val mPickerHeightPx: Ref.IntRef
) : (Offset) -> Unit {
    override fun invoke(p1: Offset) {
        onTap(p1)
    }

    fun onTap(it: Offset) {
        LogUtil.i("onTap:$it")
        mScope.launch {
            // Rates are the reverse of the layout listener's mapping. E.g. a tap at (150, 60) on a
            // 300×200 picker sends (0.5, 0.3).
            mViewModel.mChannel.send(
                LightIntent.MoveToColor(
                    it.x / mPickerWidthPx.element,
                    it.y / mPickerHeightPx.element
                )
            )
        }
    }
}
