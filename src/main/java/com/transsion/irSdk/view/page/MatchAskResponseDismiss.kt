/*
 * Callback with no arguments that launches a coroutine on mScope, clears the mShowAskResponse
 * flag, then sends MoveOtherKey(false) into the view model's channel.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MatchAskResponseDismiss(
    private val mScope: CoroutineScope,
    private val mViewModel: MatchViewModel,
    private val mShowAskResponse: MutableState<Boolean>,
) : Function0<Unit> {
    override
    fun invoke() {
        mScope.launch {
            // The flag is cleared before sending, so it is already false even if send suspends.
            mShowAskResponse.value = false
            mViewModel.mChannel.send(MatchIntent.MoveOtherKey(false))
        }
    }
}
