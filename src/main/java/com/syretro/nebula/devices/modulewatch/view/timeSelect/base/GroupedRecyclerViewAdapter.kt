package com.syretro.nebula.devices.modulewatch.view.timeSelect.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syretro.nebula.R

/**
 * Adapter of a list in groups: each group is a header row (a [TextView] with the id tv_title)
 * followed by its children, inflated from [getChildLayout]. Subclasses give the counts and bind
 * the rows; a tapped child is reported to [mOnChildClickListener].
 */
abstract class GroupedRecyclerViewAdapter(context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    @JvmField
    val mContext: Context = context

    var mOnChildClickListener: OnChildClickListener? = null

    /** Set by the owner after it replaced the groups, before notifyDataSetChanged. */
    var isDataChanged: Boolean = false

    abstract fun getGroupCount(): Int

    abstract fun getChildrenCount(groupPosition: Int): Int

    abstract fun getChildLayout(): Int

    abstract fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int)

    abstract fun onBindFooterViewHolder(holder: BaseViewHolder)

    abstract fun onBindChildViewHolder(holder: BaseViewHolder, groupPosition: Int, childPosition: Int)

    override fun getItemCount(): Int {
        var count = 0
        for (group in 0 until getGroupCount()) {
            count += 1 + getChildrenCount(group)
        }
        return count
    }

    override fun getItemViewType(position: Int): Int {
        return if (childPositionOf(position) < 0) TYPE_HEADER else TYPE_CHILD
    }

    /** True when the adapter position is a group's header row. */
    fun isHeader(position: Int): Boolean = getItemViewType(position) == TYPE_HEADER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_HEADER) {
            val title = TextView(parent.context)
            title.id = R.id.tv_title
            title.gravity = Gravity.CENTER_VERTICAL
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            title.setPadding(padding, padding / 2, padding, padding / 2)
            title.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return BaseViewHolder(title)
        }
        val view = LayoutInflater.from(mContext).inflate(getChildLayout(), parent, false)
        return BaseViewHolder(view)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        isDataChanged = false
        val groupPosition = groupPositionOf(position)
        val childPosition = childPositionOf(position)
        if (childPosition < 0) {
            onBindHeaderViewHolder(holder, groupPosition)
            return
        }
        onBindChildViewHolder(holder, groupPosition, childPosition)
        holder.itemView.setOnClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                mOnChildClickListener?.onChildClick(
                    this, holder, groupPositionOf(current), childPositionOf(current)
                )
            }
        }
    }

    /** The group of an adapter position, -1 past the end. */
    fun groupPositionOf(position: Int): Int {
        var start = 0
        for (group in 0 until getGroupCount()) {
            val size = 1 + getChildrenCount(group)
            if (position < start + size) {
                return group
            }
            start += size
        }
        return -1
    }

    /** The child index of an adapter position within its group, -1 for a header. */
    fun childPositionOf(position: Int): Int {
        var start = 0
        for (group in 0 until getGroupCount()) {
            val size = 1 + getChildrenCount(group)
            if (position < start + size) {
                return position - start - 1
            }
            start += size
        }
        return -1
    }

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CHILD = 2
    }
}
