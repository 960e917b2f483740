/*
 * Adds horizontal space between grid columns by splitting a fixed gap into left and right offsets
 * for each item. Every column gives up the same total width, so the columns stay equal in width.
 * There are no vertical offsets, and the offsets are mirrored in right-to-left locales.
 */
package com.syretro.nebula.librarybase.widget

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class GridHorizontalSpacingItemDecoration(private val spanCount: Int, private val spacing: Int) : RecyclerView.ItemDecoration() {

    private fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (isRtl()) {
            // Example with spanCount 3 and spacing 30: column 0 gets 0/20, column 1 gets 10/10,
            // and column 2 gets 20/0. Each item loses 20 px, each gap between columns is 30, and
            // the outer edges are 0.
            outRect.right = column * spacing / spanCount
            outRect.left = spacing - (column + 1) * spacing / spanCount
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
    }
}
