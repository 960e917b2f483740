/*
 * A ConstraintLayout that paints an OSMaskDrawable over its full size, either beneath or above its
 * children depending on a layer flag. The constructor reads color, mask position, layer and fade
 * height from styled attributes once. Later, the setters change the drawable or the flag and then
 * request a redraw. dispatchDraw is where the layer flag picks the painting order.
 */
package com.transsion.widgetsliquid.effect

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.syretro.nebula.R
import com.transsion.widgetslib.util.Utils
import com.transsion.widgetsliquid.R.styleable
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

open class OSMaskConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    @Retention(AnnotationRetention.SOURCE)
    annotation class OSMASKPOSITION

    @Retention(AnnotationRetention.SOURCE)
    annotation class OSMASKLAYERPOSITION

    private val maskDrawable: OSMaskDrawable = OSMaskDrawable(context)

    // 1: the mask is drawn beneath the children, otherwise on top of them
    @OSMASKLAYERPOSITION private var maskLayerPosition = 1

    init {
        setWillNotDraw(false)
        // Attributes are read by index from the OSMaskFrameLayout styleable. Color and height fall
        // back to a theme color and a dimension resource when they are unset.
        val attributes = context.obtainStyledAttributes(attrs, styleable.OSMaskFrameLayout, 0, 0)
        val color = attributes.getColor(
            0,
            Utils.getAttrColor(R.attr.os_bg_primary, context.getColor(R.color.os_bg_primary_hios), context))
        val position = attributes.getInt(3, 1)
        maskLayerPosition = attributes.getInt(1, 1)
        val height = attributes.getDimensionPixelSize(2,
            context.resources.getDimensionPixelSize(R.dimen.os_liquid_mask_length))
        maskDrawable.setMaskColor(color)
        // The drawable is only written and invalidated when the attribute differs from what it
        // already holds.
        if (position != maskDrawable.maskPosition) {
            maskDrawable.maskPosition = position
            maskDrawable.invalidateSelf()
        }
        if (height != maskDrawable.fadeHeight) {
            maskDrawable.fadeHeight = height
            maskDrawable.invalidateSelf()
        }
        // The TypedArray is released here, so it must not be read after this line.
        attributes.recycle()
    }

    final override fun dispatchDraw(canvas: Canvas) {
        if (maskLayerPosition == 1) {
            // Bounds are reset on every pass, so the mask follows size changes without tracking
            // them elsewhere.
            maskDrawable.setBounds(0, 0, width, height)
            maskDrawable.draw(canvas)
            super.dispatchDraw(canvas)
        } else {
            super.dispatchDraw(canvas)
            maskDrawable.setBounds(0, 0, width, height)
            maskDrawable.draw(canvas)
        }
    }

    fun setMaskVisibility(visibility: Int) {
        // The drawable is invalidated only on a real change, but the view is invalidated on every
        // call, even an unchanged one.
        if (visibility != maskDrawable.maskVisibility) {
            maskDrawable.maskVisibility = visibility
            maskDrawable.invalidateSelf()
        }
        invalidate()
    }

    fun setMaskColor(@ColorInt color: Int) {
        // Unlike the other setters, no equality check is made here.
        maskDrawable.setMaskColor(color)
        invalidate()
    }

    fun setMaskPosition(@OSMASKPOSITION position: Int) {
        if (position != maskDrawable.maskPosition) {
            maskDrawable.maskPosition = position
            maskDrawable.invalidateSelf()
        }
        invalidate()
    }

    fun setMaskHeight(height: Int) {
        if (height != maskDrawable.fadeHeight) {
            maskDrawable.fadeHeight = height
            maskDrawable.invalidateSelf()
        }
        invalidate()
    }

    fun setMaskLayerPosition(@OSMASKLAYERPOSITION position: Int) {
        // The view is redrawn only when the layer actually changes.
        if (position != maskLayerPosition) {
            maskLayerPosition = position
            invalidate()
        }
    }
}
