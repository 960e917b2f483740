package com.syretro.nebula.devices.modulewatch.view.timeSelect.base

import androidx.recyclerview.widget.GridLayoutManager

/**
 * A [GridLayoutManager] that can be used with [GroupedRecyclerViewAdapter]
 */
class GroupedGridLayoutManager(spanCount: Int, adapter: GroupedRecyclerViewAdapter) :
    GridLayoutManager(adapter.mContext, spanCount) {

    val mAdapter: GroupedRecyclerViewAdapter = adapter

    init {
        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A group's header (its title) fills a row, so its children start in the first column;
            // every child takes exactly one of the spanCount columns.
            override fun getSpanSize(position: Int): Int {
                return if (mAdapter.isHeader(position)) spanCount else 1
            }
        }
    }

}
