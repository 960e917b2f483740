package com.sybenex.widgetlib.timeSelect.base

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid layout manager for a grouped adapter: child items take one span,
 * all other items (headers, footers) take the full row.
 *
 * @param spanCount span
 * @param mAdapter grouped adapter
 */
class GroupedGridLayoutManager(spanCount: Int, val mAdapter: GroupedRecyclerViewAdapter?) : GridLayoutManager(mAdapter?.mContext, spanCount) {
    init {
        spanSizeLookup = object : SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val defaultSize = this@GroupedGridLayoutManager.spanCount
                // type 3 is a child item
                if (mAdapter != null && mAdapter.judgeType(position) == 3) {
                    val groupPosition = mAdapter!!.getGroupPositionForPosition(position)
                    mAdapter!!.getChildPositionForPosition(groupPosition, position)
                    // One span each, so spanCount child items share a row.
                    return 1
                }
                // Headers, footers, and every item when mAdapter is null fill the whole row.
                return defaultSize
            }
        }
    }
}
