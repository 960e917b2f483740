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
            // Every position takes exactly one of the spanCount columns, so a row holds spanCount
            // items.
            override fun getSpanSize(position: Int): Int {
                return 1
            }
        }
    }

}
