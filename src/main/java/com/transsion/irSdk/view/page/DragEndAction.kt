/*
 * When a drag ends, this hides the indicator and launches a coroutine. The coroutine turns the
 * last selected letter index into a scroll request for the brand list.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DragEndAction(
    private val viewModel: BrandListViewModel,
    private val scope: CoroutineScope,
    private val visible: MutableState<Boolean>,
    private val selectIndex: MutableState<Int>,
    private val scrollTo: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        LogUtil.i("Drag#onDragEnd")
        visible.value = false
        // The job is stored on the view model. Each drag end overwrites the reference left by the
        // one before.
        viewModel.mJob = scope.launch {
            selectBrandAfterDrag(
                viewModel = viewModel,
                selectIndex = selectIndex,
                scrollTo = scrollTo,
            )
        }
        LogUtil.i("Drag#mJob:${viewModel.mJob}")
    }
}
