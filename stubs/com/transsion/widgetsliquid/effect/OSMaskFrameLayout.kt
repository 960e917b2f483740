package com.transsion.widgetsliquid.effect

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout
import com.syretro.nebula.R
import com.transsion.widgetslib.util.Utils

/**
 * FrameLayout with the liquid OS fading mask (see OSMaskDrawable) drawn under its children.
 */
open class OSMaskFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs, 0) {

    private val maskDrawable: OSMaskDrawable = OSMaskDrawable(context)

    init {
        setWillNotDraw(false)
        // The mask takes the theme's primary background colour, at the top, over the liquid mask
        // length.
        maskDrawable.setMaskColor(
            Utils.getAttrColor(R.attr.os_bg_primary, context.getColor(R.color.os_bg_primary_hios), context)
        )
        maskDrawable.maskPosition = 1
        maskDrawable.fadeHeight = context.resources.getDimensionPixelSize(R.dimen.os_liquid_mask_length)
    }

    override fun dispatchDraw(canvas: Canvas) {
        maskDrawable.setBounds(0, 0, width, height)
        maskDrawable.draw(canvas)
        super.dispatchDraw(canvas)
    }

    fun setMaskVisibility(visibility: Int) {
        maskDrawable.maskVisibility = visibility
        invalidate()
    }
}
