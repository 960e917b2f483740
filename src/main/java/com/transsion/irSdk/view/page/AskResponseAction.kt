/*
 * Sends TestCurrent to the match view model's channel in a separately launched coroutine, so
 * invoke does not wait for delivery, then raises the ask-response flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState

import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel

import kotlinx.coroutines.CoroutineScope

import kotlinx.coroutines.launch

/**
 * 弹窗事件
 */
class AskResponseAction(
    private val scope: CoroutineScope,
    private val viewModel: MatchViewModel,
    private val showAskResponse: MutableState<Boolean>
) : suspend () -> Unit {
    override suspend fun invoke() {
        scope.launch {
            viewModel.mChannel.send(MatchIntent.TestCurrent)
        }
        // Writes only when the flag is false, so an already shown response is not written again.
        if (!showAskResponse.value) showAskResponse.value = true
    }
}
