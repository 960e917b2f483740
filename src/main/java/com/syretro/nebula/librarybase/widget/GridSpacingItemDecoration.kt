/*
 * Adds spacing around grid items, choosing how much to give each item's sides from its column so
 * that all columns stay equal in width. With `includeEdge`, the outer edges and the space above
 * the first row also get the full spacing. Without it, the spacing appears only between columns
 * and between rows. The left and right offsets are swapped in right-to-left locales.
 */
package com.syretro.nebula.librarybase.widget

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int, private val includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    private fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) // item position
        val column = position % spanCount // item column
        if (includeEdge) {
            if (isRtl()) {
                // Example with spanCount 3 and spacing 30: the near/far offsets are 30/10, 20/20
                // and 10/30. Each item loses 40 px, the gap between columns is 30, and both outer
                // edges are 30.
                outRect.right = spacing - column * spacing / spanCount
                outRect.left = (column + 1) * spacing / spanCount
            } else {
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount
            }

            // Only the first row gets top spacing, while every row gets bottom spacing. This gives
            // one spacing between rows plus one below the last row, with nothing doubled.
            if (position < spanCount) { // top edge
                outRect.top = spacing
            }
            outRect.bottom = spacing // item bottom
        } else {
            if (isRtl()) {
                outRect.right = column * spacing / spanCount
                outRect.left = spacing - (column + 1) * spacing / spanCount
            } else {
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount
            }
            // From the second row on, only top spacing is added, so there is no space above the
            // first row or below the last.
            if (position >= spanCount) {
                outRect.top = spacing // item top
            }
        }
    }
}
