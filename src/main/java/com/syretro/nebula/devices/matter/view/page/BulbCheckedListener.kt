/*
 * Forwards a switch toggle to the light view model: each call logs the new checked state, then
 * starts a coroutine that sends a switch-light intent carrying that state.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BulbCheckedListener(
    private val mScope: CoroutineScope,
    private val mViewModel: LightViewModel
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        LogUtil.i("onCheckedChange:$checked")
        // Sending to the channel can suspend, so it runs in a launched coroutine and the toggle
        // callback returns at once.
        mScope.launch { mViewModel.mChannel.send(LightIntent.SwitchLight(checked)) }
    }
}
