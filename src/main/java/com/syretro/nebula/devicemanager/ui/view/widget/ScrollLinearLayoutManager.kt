/*
 * A LinearLayoutManager whose vertical scrolling is switched by a flag and whose layout pass logs
 * and swallows any exception rather than letting it propagate.
 */
package com.syretro.nebula.devicemanager.ui.view.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.devicemanager.ui.utils.LogUtil

class ScrollLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * Starts false, so the list does not scroll vertically until a caller sets this to true.
     */
    var canScrollVertical = false
    override fun canScrollVertically(): Boolean {
        // Both this flag and the base orientation check must hold, so a horizontal layout never
        // scrolls vertically.
        return canScrollVertical && super.canScrollVertically()
    }
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Any exception from the base layout is printed and logged, leaving the children as the
        // failed pass left them.
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e:Exception){
            LogUtil.e("ScrollLinearLayoutManager onLayoutChildren error")
            e.printStackTrace()
        }

    }
}
