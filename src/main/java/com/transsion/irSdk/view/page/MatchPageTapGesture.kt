/*
 * Turns taps into a positive answer for the match view model. While a press is down the background
 * takes the click shade. A tap while not busy sets the busy flag, hides the question and sends
 * HasResponse(true) through the view model's channel from a coroutine. Nothing here clears the
 * busy flag.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MatchIntent
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun PointerInputScope.matchPageTapGesture(
    colorBgYes: MutableState<Color>,
    mScope: CoroutineScope,
    mIsBusy: MutableState<Boolean>,
    mViewModel: MatchViewModel,
    mShowAskResponse: MutableState<Boolean>
) {
    // tryAwaitRelease suspends until release or cancel, so the primary color returns either way.
    val onPress: suspend PressGestureScope.(Offset) -> Unit = {
        colorBgYes.value = BaseColor.bluePrimaryClick
        tryAwaitRelease()
        colorBgYes.value = BaseColor.bluePrimary
    }

    val onTap = { _: Offset ->
        LogUtil.i("detectTapGestures mIsBusy:${mIsBusy.value}")
        // Ignore taps while a previous request is still in progress
        if (!mIsBusy.value) {
            // Set before launching so a second tap arriving before the coroutine runs is already
            // rejected.
            mIsBusy.value = true
            mScope.launch {
                LogUtil.i("click# launch")
                mShowAskResponse.value = false
                mViewModel.mChannel.send(MatchIntent.HasResponse(true))
            }
        }
    }

    detectTapGesturesWithCatch(
        onPress = onPress,
        onTap = onTap
    )
}
