/*
 * Int callback that wraps each received event in a SendIr intent for the view model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendIrHandler16(private val scope: CoroutineScope, private val viewModel : RemoteViewModel) : (Int) -> Unit {
    override fun invoke(event: Int) {
        // Because send can suspend, invoke launches it on scope and returns without waiting for
        // delivery.
        scope.launch {
            viewModel.mChannel.send(RemoteIntent.SendIr(event))
        }
    }
}
