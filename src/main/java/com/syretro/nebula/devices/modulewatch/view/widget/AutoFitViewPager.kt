package com.syretro.nebula.devices.modulewatch.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.syretro.nebula.devices.moduletv.ui.TvCastActivityPageChangeListener

/**
 * A ViewPager as tall as its selected page (inside a scroll view its height would otherwise be 0),
 * or its tallest page when the selected page's view is not known; it lays itself out again
 * whenever another page is selected.
 */
class AutoFitViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {
    init {
        addOnPageChangeListener(TvCastActivityPageChangeListener(this, 1))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val selected = (adapter as? FragmentPagerAdapter)?.getItem(currentItem)?.view
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            if (selected == null || child === selected) height = maxOf(height, child.measuredHeight)
        }
        val spec = if (height > 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, spec)
    }
}
