/*
 * Int callback that wraps each event in a SendIr intent and passes it to the view model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendIrHandler14(private val scope: CoroutineScope, private val viewModel : RemoteViewModel) : (Int) -> Unit {
    override fun invoke(event: Int) {
        // Sending can suspend, so it runs in a coroutine launched on scope rather than blocking
        // invoke.
        scope.launch {
            viewModel.mChannel.send(RemoteIntent.SendIr(event))
        }
    }
}
