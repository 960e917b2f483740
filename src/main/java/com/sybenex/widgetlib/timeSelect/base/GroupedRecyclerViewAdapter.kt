/*
 * Flattens groups into RecyclerView positions: each group takes header plus children plus footer
 * slots, and groups follow one another in order. judgeType, getGroupPositionForPosition and
 * getChildPositionForPosition each walk the groups from the first on every call, so their cost
 * grows with the number of groups. onBindViewHolder combines all three lookups to send each
 * position to the subclass's header, footer or child binder, while onCreateViewHolder picks the
 * layout from the type judgeType returned. hasHeader and hasFooter take no group, so every group
 * has the same header and footer setting.
 */
package com.sybenex.widgetlib.timeSelect.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.widgetlib.timeSelect.bean.GroupStructure

/**
 * Adapter of a list in groups: each group is an optional header, its children and an optional
 * footer, laid out from the structure the subclass gives (counts and layouts).
 */
abstract class GroupedRecyclerViewAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    @JvmField
    val mContext: Context = context

    abstract fun getGroupCount(): Int
    abstract fun getChildrenCount(groupPosition: Int): Int
    abstract fun hasHeader(): Boolean
    abstract fun hasFooter(): Boolean
    abstract fun getHeaderLayout(): Int
    abstract fun getFooterLayout(): Int
    abstract fun getChildLayout(): Int
    abstract fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int)
    abstract fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int)
    abstract fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int)

    /**
     * A new structure is built on each call, so every lookup reads the subclass's current counts.
     */
    private fun structure(group: Int): GroupStructure = GroupStructure().apply {
        hasHeader = hasHeader()
        hasFooter = hasFooter()
        childrenCount = getChildrenCount(group)
    }

    /**
     * Example: header, 3 children and footer make 5; no header, no footer and 0 children make 0,
     * so such a group takes no position.
     */
    private fun GroupStructure.size(): Int = (if (hasHeader) 1 else 0) + childrenCount + (if (hasFooter) 1 else 0)

    override fun getItemCount(): Int = (0 until getGroupCount()).sumOf { structure(it).size() }

    override fun getItemViewType(position: Int): Int = judgeType(position)

    /** The kind of an adapter position: TYPE_HEADER, TYPE_FOOTER or TYPE_CHILD (-1 past the end). */
    fun judgeType(position: Int): Int {
        var start = 0
        for (group in 0 until getGroupCount()) {
            val s = structure(group)
            val size = s.size()
            // Example with group sizes 5 and 4 (both with header and footer): position 7 fails 7 <
            // 5, start becomes 5, then 7 < 9 gives offset 2, a child; position 5 gives offset 0,
            // the header; position 8 gives offset 3 = size - 1, the footer.
            if (position < start + size) {
                val offset = position - start
                return when {
                    s.hasHeader && offset == 0 -> TYPE_HEADER
                    s.hasFooter && offset == size - 1 -> TYPE_FOOTER
                    else -> TYPE_CHILD
                }
            }
            start += size
        }
        // Positions at or past getItemCount land here; onCreateViewHolder would give such a type
        // the child layout.
        return -1
    }

    /** The group of an adapter position, -1 past the end. */
    fun getGroupPositionForPosition(position: Int): Int {
        var start = 0
        for (group in 0 until getGroupCount()) {
            start += structure(group).size()
            // start is now the end (exclusive) of this group, so the first group whose end passes
            // the position owns it.
            if (position < start) {
                return group
            }
        }
        return -1
    }

    /** The child index within the group of an adapter position, -1 when it is not a child. */
    fun getChildPositionForPosition(groupPosition: Int, position: Int): Int {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return -1
        }
        var start = 0
        for (group in 0 until groupPosition) {
            start += structure(group).size()
        }
        val s = structure(groupPosition)
        // Example: group 1 starting at 5 with a header, position 7 gives child 1; the header's own
        // position gives -1 and the footer's gives childrenCount, both rejected below.
        val child = position - start - (if (s.hasHeader) 1 else 0)
        return if (child in 0 until s.childrenCount) child else -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layout = when (viewType) {
            TYPE_HEADER -> getHeaderLayout()
            TYPE_FOOTER -> getFooterLayout()
            else -> getChildLayout()
        }
        // attachToRoot is false because RecyclerView attaches the view itself; parent is still
        // passed so the layout's params apply.
        return BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val group = getGroupPositionForPosition(position)
        // A -1 type matches no branch, so nothing is bound.
        when (judgeType(position)) {
            TYPE_HEADER -> onBindHeaderViewHolder(holder, group)
            TYPE_FOOTER -> onBindFooterViewHolder(holder, group)
            TYPE_CHILD -> onBindChildViewHolder(holder, group, getChildPositionForPosition(group, position))
        }
    }

    /**
     * judgeType returns -1 past the end, which none of these ids equals.
     */
    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_FOOTER = 2
        const val TYPE_CHILD = 3
    }
}
