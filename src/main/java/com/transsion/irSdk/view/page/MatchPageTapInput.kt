package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.MatchViewModel
import kotlinx.coroutines.CoroutineScope

suspend fun PointerInputScope.matchPageTapInput(
    colorBgNo: MutableState<Color>,
    mScope: CoroutineScope,
    mIsBusy: MutableState<Boolean>,
    mViewModel: MatchViewModel,
    mShowAskResponse: MutableState<Boolean>
) {
    // Both handlers are built once, before detection starts, so the same instances serve every
    // gesture in this pointer input block.
    val onPress: suspend PressGestureScope.(Offset) -> Unit = matchPageOnPress(colorBgNo)
    val onTap: ((Offset) -> Unit)? = matchPageOnTap(mScope, mIsBusy, mViewModel, mShowAskResponse)
    detectTapGesturesWithCatch(
        onTap = onTap,
        onPress = onPress,
    )
}
