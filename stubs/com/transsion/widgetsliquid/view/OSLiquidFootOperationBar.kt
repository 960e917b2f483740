package com.transsion.widgetsliquid.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bottom tab bar of the liquid OS style. Each tab is an icon over a title; a tap selects the tab,
 * moves the highlight behind it and reports the position to the OnTabSelectedListener.
 */
class OSLiquidFootOperationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    /** Row holding the tabs; its selectedPosition is the highlighted tab. */
    val tabContainer: TabContainer = TabContainer(context)

    private var onTabSelectedListener: OnTabSelectedListener? = null

    init {
        addView(tabContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Appends a tab. iconRes is either a string resource, shown as an icon-font glyph, or a
     * drawable resource shown above the title.
     */
    fun addTab(iconRes: Int, title: String) {
        val tab = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            val pad = dp(6f)
            setPadding(0, pad, 0, pad)
            isClickable = true
        }
        val icon = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        if (iconRes != 0) {
            val type = try {
                resources.getResourceTypeName(iconRes)
            } catch (e: Exception) {
                null
            }
            if (type == "string") {
                icon.text = resources.getString(iconRes)
            } else if (type != null) {
                icon.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            }
        }
        val label = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            maxLines = 1
        }
        tab.addView(icon, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        tab.addView(label, LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val position = tabContainer.childCount
        tab.setOnClickListener {
            selectTab(position)
            onTabSelectedListener?.onTabSelected(position)
        }
        tabContainer.addView(tab, LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        tabContainer.updateBackgroundPosition(false)
    }

    /** Highlights the tab at index without calling the listener; an index out of range is ignored. */
    fun selectTab(index: Int) {
        if (index < 0 || index >= tabContainer.childCount) {
            return
        }
        tabContainer.selectedPosition = index
        tabContainer.updateBackgroundPosition(true)
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener?) {
        onTabSelectedListener = listener
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /** The row of tabs. The selected tab gets a rounded highlight and bold, opaque text. */
    class TabContainer(context: Context) : LinearLayout(context) {
        var selectedPosition: Int = 0

        init {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }

        /** Moves the highlight to selectedPosition; animate fades the newly selected tab in. */
        fun updateBackgroundPosition(animate: Boolean?) {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val selected = i == selectedPosition
                child.isSelected = selected
                child.background = if (selected) {
                    GradientDrawable().apply {
                        cornerRadius = 24f * resources.displayMetrics.density
                        setColor(Color.argb(0x1F, 0, 0, 0))
                    }
                } else {
                    null
                }
                if (child is LinearLayout) {
                    for (j in 0 until child.childCount) {
                        val text = child.getChildAt(j) as? TextView ?: continue
                        text.alpha = if (selected) 1f else 0.6f
                        if (j == 1) {
                            text.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                        }
                    }
                }
                if (selected && animate == true) {
                    child.alpha = 0.4f
                    child.animate().alpha(1f).setDuration(200L).start()
                }
            }
        }
    }
}
