/*
 * Suspending action that ignores its CoroutineScope argument and only sends TestCurrent into the
 * view model's channel.
 */
package com.transsion.irSdk.view.page

import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope

private class MatchTestCurrentAction(private val mViewModel: MatchViewModel) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        mViewModel.mChannel.send(MatchIntent.TestCurrent)
}
