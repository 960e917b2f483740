/*
 * Shows brand rows as plain TextViews in a RecyclerView, built from mBrandList entries of id, name
 * and a title flag. onCreateViewHolder makes a full-width row aligned by isLtr, and
 * onBindViewHolder styles it as a short gray title or a taller black item. Items highlight while
 * pressed and, on release, pass their name and id to navigate.
 */
package com.transsion.irSdk.view.config

import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.recyclerview.widget.RecyclerView
import com.transsion.irSdk.utils.ClickUtil
import com.syretro.nebula.librarybase.utils.dp2px

internal class BrandAdapter(
    private val isLtr: Boolean,
    private val navigate: (CharSequence, Any) -> Unit
) : RecyclerView.Adapter<BrandAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Rows appear in list order; the Boolean marks a title row, which gets no touch handling.
     */
    val mBrandList = mutableListOf<Triple<Any, CharSequence, Boolean>>()

    override fun getItemCount(): Int {
        return mBrandList.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tv: TextView = holder.itemView as TextView
        // An out-of-range position leaves the recycled view unchanged.
        val item = mBrandList.getOrNull(position) ?: return
        val layoutParams = tv.layoutParams
        val mBrandName = item.second
        val mBrandId = item.first
        val mIsTitle = item.third
        tv.text = mBrandName
        // Recycled views may come from the other row kind, so the listener and highlight are
        // cleared before restyling.
        tv.setOnTouchListener(null)
        tv.setBackgroundColor(0)
        if (mIsTitle) {
            layoutParams.height = dp2px(36, tv.context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
            tv.setTextColor(BaseColor.grayText.toArgb())
        } else {
            layoutParams.height = dp2px(58, tv.context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
            tv.setTextColor(BaseColor.blackText.toArgb())
            // Returning true consumes every event, so ACTION_UP still arrives after ACTION_DOWN.
            tv.setOnTouchListener { v, ev ->
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        v.setBackgroundColor(BaseColor.grayClick.toArgb())
                    }

                    MotionEvent.ACTION_UP -> {
                        v.setBackgroundColor(0)
                        // Fast repeated releases keep the highlight reset but skip navigation.
                        if (!ClickUtil.isFastClick("ir brand item click")) {
                            navigate(mBrandName, mBrandId)
                        }
                    }

                    MotionEvent.ACTION_CANCEL -> {
                        v.setBackgroundColor(0)
                    }
                }
                true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPaddingRelative(dp2px(24, context), 0, 0, 0)
            // LEFT and RIGHT are absolute, so alignment follows isLtr, not the view's layout
            // direction.
            setGravity(Gravity.CENTER_VERTICAL or if (isLtr) Gravity.LEFT else Gravity.RIGHT)
        }
        return ViewHolder(textView)
    }
}
