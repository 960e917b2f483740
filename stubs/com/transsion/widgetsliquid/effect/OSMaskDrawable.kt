package com.transsion.widgetsliquid.effect

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.View

/**
 * The fading band of the liquid OS style: a strip of fadeHeight pixels in the mask colour that
 * fades to transparent, at the top (maskPosition 1) or the bottom (any other value) of the bounds.
 */
class OSMaskDrawable(context: Context) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var maskColor = 0

    var maskPosition = 1
    var fadeHeight = 0
    var maskVisibility = View.VISIBLE

    fun setMaskColor(color: Int) {
        maskColor = color
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (maskVisibility != View.VISIBLE || fadeHeight <= 0) {
            return
        }
        val b = bounds
        val transparent = maskColor and 0x00FFFFFF
        if (maskPosition == 1) {
            val bottom = (b.top + fadeHeight).coerceAtMost(b.bottom).toFloat()
            paint.shader = LinearGradient(0f, b.top.toFloat(), 0f, bottom, maskColor, transparent, Shader.TileMode.CLAMP)
            canvas.drawRect(b.left.toFloat(), b.top.toFloat(), b.right.toFloat(), bottom, paint)
        } else {
            val top = (b.bottom - fadeHeight).coerceAtLeast(b.top).toFloat()
            paint.shader = LinearGradient(0f, top, 0f, b.bottom.toFloat(), transparent, maskColor, Shader.TileMode.CLAMP)
            canvas.drawRect(b.left.toFloat(), top, b.right.toFloat(), b.bottom.toFloat(), paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
