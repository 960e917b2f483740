/*
 * Forwards a remote intent to the view model's channel, suspending until send returns.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel

internal suspend fun sendRemoteIntent(
    viewModel: RemoteViewModel,
    intent: RemoteIntent,
) {
    viewModel.mChannel.send(intent)
}
