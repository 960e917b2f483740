/*
 * Serves as a (Float) -> Unit callback that logs each value and forwards it to the view model as a
 * MoveToColorTemp intent.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BulbColorTempListener(
    private val scope: CoroutineScope,
    private val viewModel: LightViewModel
) : (Float) -> Unit {

    override operator fun invoke(percent: Float) {
        LogUtil.i("percent:$percent")
        // send suspends, so each call launches its own coroutine in scope.
        scope.launch {
            viewModel.mChannel.send(LightIntent.MoveToColorTemp(percent))
        }
    }
}
