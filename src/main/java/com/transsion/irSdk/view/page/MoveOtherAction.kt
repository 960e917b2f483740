/*
 * Handles the next control: in a launched coroutine it hides the ask-response dialog and then
 * sends MoveOtherKey(true) to the match view model. Both steps run after invoke returns, in that
 * order.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

/**
 * 尝试其他匹配处理
 */
class MoveOtherAction(
    private val scope: CoroutineScope,
    private val viewModel: MatchViewModel,
    private val showAskResponse: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            showAskResponse.value = false
            viewModel.mChannel.send(MatchIntent.MoveOtherKey(true))
        }
    }
}
