/*
 * Wraps an id in a SendIr intent and sends it on the view-model channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel

internal suspend fun sendIr(
    viewModel: RemoteViewModel,
    fid: Int,
) {
    viewModel.mChannel.send(RemoteIntent.SendIr(fid))
}
