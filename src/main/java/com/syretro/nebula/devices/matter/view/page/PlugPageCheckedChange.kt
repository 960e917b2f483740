/*
 * Builds the plug switch's toggle callback: each checked value is logged, then sent to the view
 * model's channel as a SwitchPlug intent.
 */
package com.syretro.nebula.devices.matter.view.page

import com.syretro.nebula.devices.matter.utils.LogUtil
import com.syretro.nebula.devices.matter.viewModel.PlugIntent
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//开关状态改变
fun plugCheckedChangeHandler(
    mScope: CoroutineScope,
    mViewModel: PlugViewModel
): (Boolean) -> Unit = {
    LogUtil.i("onCheckedChange:" + it)
    mScope.launch {
        // The send runs inside launch, so the callback itself returns at once without waiting on
        // the channel.
        mViewModel.mChannel.send(PlugIntent.SwitchPlug(it))
    }
}
