package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AcCodeSender(
    private val scope: CoroutineScope,
    private val viewModel: RemoteViewModel,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        // Each code launches its own coroutine in the caller's scope, so the click handler never
        // suspends.
        scope.launch { AcCodeSendTask(viewModel, code) }
    }
}

/** Sends the key code of the plain AC page like any other key. */
internal suspend fun AcCodeSendTask(viewModel: RemoteViewModel, code: Int) {
    viewModel.mChannel.send(RemoteIntent.SendIr(code))
}
