/*
 * Sends a SwitchPlug intent with the checked value in the caller's own coroutine instead of
 * launching a new one.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.viewModel.PlugIntent
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel

suspend fun sendSwitchPlug(
    mViewModel: PlugViewModel,
    checked: Boolean
) {
    mViewModel.mChannel.send(PlugIntent.SwitchPlug(checked))
}
