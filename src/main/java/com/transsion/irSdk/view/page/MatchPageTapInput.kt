/*
 * Handles the negative answer. A press is passed to MatchPagePressHandler with colorBgNo. A tap
 * while not busy sets the busy flag, hides the question and sends HasResponse(false) over the view
 * model's channel.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.matchPageTapInput(
    colorBgNo: MutableState<Color>,
    mScope: CoroutineScope,
    mIsBusy: MutableState<Boolean>,
    mViewModel: MatchViewModel,
    mShowAskResponse: MutableState<Boolean>
) {
    val pressHandler = MatchPagePressHandler(colorBgNo)
    // Forwards the press scope and offset to the handler's invoke operator.
    val onPress: suspend PressGestureScope.(Offset) -> Unit = { pressHandler(this, it) }
    val onTap: ((Offset) -> Unit)? = matchPageOnTap(mScope, mIsBusy, mViewModel, mShowAskResponse)
    detectTapGesturesWithCatch(
        onTap = onTap,
        onPress = onPress,
    )
}

/**
 * The "no response" answer: like the yes button, one tap at a time while no request is in
 * progress, the question is hidden and HasResponse(false) is sent.
 */
private fun matchPageOnTap(
    mScope: CoroutineScope,
    mIsBusy: MutableState<Boolean>,
    mViewModel: MatchViewModel,
    mShowAskResponse: MutableState<Boolean>
): (Offset) -> Unit = {
    if (!mIsBusy.value) {
        // Set synchronously on the tap, before the coroutine starts, so repeated taps are ignored
        // at once.
        mIsBusy.value = true
        mScope.launch {
            mShowAskResponse.value = false
            // Channel send can suspend until the intent is accepted, which is why it runs inside
            // the launched coroutine.
            mViewModel.mChannel.send(MatchIntent.HasResponse(false))
        }
    }
}
