/*
 * Sends a SendIr intent for an id fixed at construction, for callers already inside a coroutine.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel

class SendIrSuspendAction8(private val viewModel: RemoteViewModel, private val fid: Int) {
    /**
     * Can suspend while the channel has no room.
     */
    suspend operator fun invoke(){
        viewModel.mChannel.send(RemoteIntent.SendIr(fid))
    }
}
