/*
 * Looks up the selected letter index in initialList and writes the brand position paired with it
 * into scrollTo. BrandRecyclerUpdater later uses that value as a one-shot jump.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.viewmodel.BrandListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

internal fun CoroutineScope.selectBrandAfterDrag(
    viewModel: BrandListViewModel,
    selectIndex: MutableState<Int>,
    scrollTo: MutableState<Int>,
) {
    // If the index falls outside initialList, scrollTo is left as it is and no jump takes place.
    viewModel.mState.initialList.getOrNull(selectIndex.value)?.let {
        val brandIndex = it.second
        LogUtil.i("LetterSelectorListener brandIndex:$brandIndex")
        scrollTo.value = brandIndex
        LogUtil.i("Drag#isActive:${isActive}")
    }
}
