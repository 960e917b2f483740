/*
 * Lets non-suspending callers post remote intents to the view model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RemoteIntentSender(
    private val scope: CoroutineScope,
    private val viewModel: RemoteViewModel,
) : (RemoteIntent) -> Unit {
    override fun invoke(intent: RemoteIntent) {
        // Returns immediately, and the caller never learns whether the launched send failed or was
        // cancelled.
        scope.launch { sendRemoteIntent(viewModel, intent) }
    }
}
