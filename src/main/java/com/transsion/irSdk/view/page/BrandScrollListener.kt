package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transsion.irSdk.viewmodel.BrandListViewModel

/**
 * Scroll listener of the brand list (R8 named it after a library class): keeps the first visible
 * row and the letter group it falls in, so the index strip highlights that letter.
 */
internal class BrandScrollListener(
    private val viewModel: BrandListViewModel,
    private val firstVisibleItem: MutableState<Int>,
    private val selectIndex: MutableState<Int>,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val first = (recyclerView.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: return
        if (first < 0) return
        firstVisibleItem.value = first
        selectIndex.value = viewModel.mState.initialList.indexOfLast { it.second <= first }
    }
}
