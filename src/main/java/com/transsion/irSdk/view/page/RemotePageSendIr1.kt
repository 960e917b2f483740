/*
 * Sends a pressed key's function id to the view model as RemoteIntent.SendIr, in a coroutine
 * launched on the given scope so the click never suspends.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemotePageSendIr1(
    private val scope: CoroutineScope,
    private val viewModel: RemoteViewModel,
) : Function1<Int, Unit> {
    override fun invoke(fid: Int) {
        scope.launch { viewModel.mChannel.send(RemoteIntent.SendIr(fid)) }
    }
}
