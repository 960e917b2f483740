/*
 * Turns a brightness callback into a MoveToBrightness intent for the view model's channel; since
 * send suspends, each invoke launches its own coroutine in the given scope.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BrightnessChangeListener(
    private val mScope: CoroutineScope,
    private val mViewModel: LightViewModel,
) : (Float) -> Unit {
    override fun invoke(percent: Float) {
        mScope.launch {
            mViewModel.mChannel.send(LightIntent.MoveToBrightness(percent))
        }
    }
}
