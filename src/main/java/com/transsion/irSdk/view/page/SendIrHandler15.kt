/*
 * Int callback forwarding each event as a SendIr intent to the view model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendIrHandler15(private val scope: CoroutineScope, private val viewModel : RemoteViewModel) : (Int) -> Unit {
    override fun invoke(event: Int) {
        // Channel send may suspend, so it runs in a new coroutine on scope and invoke returns
        // immediately.
        scope.launch {
            viewModel.mChannel.send(RemoteIntent.SendIr(event))
        }
    }
}
