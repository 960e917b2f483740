/*
 * Lets a plain (Int) callback post a SendIr intent to the view model's channel by launching a
 * coroutine.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.RemoteIntent
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SendIrAction20(
    private val scope: CoroutineScope,
    private val viewModel: RemoteViewModel,
) : (Int) -> Unit {
    /**
     * Returning the Job would break the (Int) -> Unit signature, so .let { } discards it.
     */
    override fun invoke(fid: Int) = scope.launch {
        viewModel.mChannel.send(RemoteIntent.SendIr(fid))
    }.let { }
}
