/*
 * Pushes a new brand list and any pending jump into the brand RecyclerView that already exists.
 * The adapter's own list is cleared and refilled in place. The scrollTo state is a one-shot
 * request: -1 means there is none, and any other value is used once and copied into
 * firstVisibleItem.
 */
package com.transsion.irSdk.view.page

import androidx.compose.runtime.MutableState
import androidx.recyclerview.widget.RecyclerView
import com.transsion.irSdk.utils.LogUtil
import com.transsion.irSdk.view.config.BrandAdapter
import com.transsion.irSdk.view.config.WrapLinearLayoutManager

/**
 * brand的列表更新
 */
internal class BrandRecyclerUpdater(
    private val brandList: List<Triple<Int, String, Boolean>>,
    private val firstVisibleItem: MutableState<Int>,
    private val scrollTo: MutableState<Int>,
) : Function1<RecyclerView, Unit> {

    override fun invoke(recyclerView: RecyclerView) {
        // The code assumes the adapter is a BrandAdapter; any other adapter type throws
        // ClassCastException.
        val adapter = (recyclerView.adapter as BrandAdapter)
        LogUtil.i("recycler# update adapter size:${adapter.mBrandList.size} mViewModel size:{mViewModel.mBrandList.size}")
        // Rows are replaced only when the contents differ; an identical list leaves the shown
        // rows as they are.
        if (adapter.mBrandList != brandList) {
            val brandAdapter = (recyclerView.adapter as BrandAdapter)
            // 清空旧数据后插入新的品牌列表
            val mBrandList = brandAdapter.mBrandList
            // The old size is read before the clear so that the removal notice covers every old
            // row. For example, 40 rows are removed and then 35 are inserted.
            val size = mBrandList.size
            mBrandList.clear()
            brandAdapter.notifyItemRangeRemoved(0, size)
            mBrandList.addAll(brandList)
            brandAdapter.notifyItemRangeInserted(0, brandList.size)
            // A replaced list starts at its top, so the remembered position goes back to 0.
            firstVisibleItem.value = 0
        }
        LogUtil.i("recycler#  mScrollTo:${scrollTo.value}")
        if (scrollTo.value != -1) {
            (recyclerView.layoutManager as WrapLinearLayoutManager).scrollToPositionWithOffset(
                scrollTo.value,
                0
            )
            firstVisibleItem.value = scrollTo.value
            // Setting -1 here stops the same jump from running again on the next update.
            scrollTo.value = -1

        }
    }
}
