/*
 * Runs vertical drag detection on GlobalValue.mDispatcher and hands the start, end, cancel and
 * move events to separate action objects built from shared Compose state.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.viewmodel.BrandListViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun PointerInputScope.dragGestures(
    visible: MutableState<Boolean>,
    viewModel: BrandListViewModel,
    scope:CoroutineScope,
    selectIndex: MutableState<Int>,
    scrollTo: MutableState<Int>): Unit = withContext(GlobalValue.mDispatcher) {
    // Only the end action gets scrollTo and the coroutine scope, while the move action gets the
    // receiver pointer scope, the view model and selectIndex.
    detectVerticalDragGestures(
        onDragStart = DragStartAction(visible),
        onDragEnd = DragEndAction(viewModel,scope,visible,selectIndex,scrollTo),
        onDragCancel =  DragCancelAction(visible),
        onVerticalDrag = VerticalDragAction(this@dragGestures,viewModel,selectIndex)
    )
}
