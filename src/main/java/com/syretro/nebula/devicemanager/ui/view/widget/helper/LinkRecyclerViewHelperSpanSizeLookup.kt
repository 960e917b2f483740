/*
 * Makes header rows of the second list fill a whole grid row while other items take one column.
 */
package com.syretro.nebula.devicemanager.ui.view.widget.helper

import androidx.recyclerview.widget.GridLayoutManager

/**
 * 列表分隔头，占多列
 */
class LinkRecyclerViewHelperSpanSizeLookup(
    private val helper: LinkRecyclerViewHelper,
    private val spanCount: Int
) :GridLayoutManager.SpanSizeLookup(){
    override fun getSpanSize(position: Int): Int {
        // Asks the callback for the item at this adapter position; with spanCount 4, a header gets
        // 4 and a device item gets 1.
        return if (helper. linkCallback.getSecondListItem(
                position
            ).isHeader
        ) spanCount else 1
    }
}
