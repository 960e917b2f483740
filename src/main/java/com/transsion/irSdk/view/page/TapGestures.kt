/*
 * Handles presses on one letter entry. A press selects the entry, points the scroll target at its
 * brand position and shows the bubble, and a completed tap hides the bubble after a delay.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * initialList[index] is read directly, so index must be in range. A press cancels viewModel.mJob
 * before it shows the bubble.
 */
suspend fun PointerInputScope.tapGestures(
    index: Int,
    viewModel: BrandListViewModel,
    selectIndex: MutableState<Int>,
    scrollTo: MutableState<Int>,
    visible: MutableState<Boolean>,
    scope:CoroutineScope
): Unit = detectTapGesturesWithCatch(
    onPress = {
        LogUtil.i("Drag#onPress:$it")
        selectIndex.value = index
        val lettersBrandIndex = viewModel.mState.initialList[index].second
        LogUtil.i("LetterSelectorListener brandIndex:${lettersBrandIndex}")
        scrollTo.value = lettersBrandIndex
        LogUtil.i("Drag#mJob:${viewModel.mJob}")
        viewModel.mJob?.cancel()
        visible.value = true
    },
    onTap = {
        LogUtil.i("Drag#onTap:$it")
        // hide the letter bubble one second after the tap
        scope.launch {
            // This hide job is launched in the caller's scope and is never stored in
            // viewModel.mJob, so a later press does not cancel it.
            delay(100*10)
            visible.value = false
        }
    }
)
