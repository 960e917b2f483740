/*
 * Hides the ask-response prompt, then sends HasResponse(false) to the view model's channel. The
 * send may suspend until the channel accepts it.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel

suspend fun sendHasResponse(mViewModel: MatchViewModel, mShowAskResponse: MutableState<Boolean>) {
    mShowAskResponse.value = false
    mViewModel.mChannel.send(MatchIntent.HasResponse(false))
}
