/*
 * Draws a horizontal bar split into coloured segments, each as wide as its BlockBean's share of
 * the summed durations, and clipped to a rounded rectangle. The bar is rendered into an offscreen
 * bitmap rather than in onDraw. onMeasure creates the bitmap and draws the stored list,
 * setBlockList redraws into an existing bitmap and invalidates, and onDraw only copies the bitmap
 * to the screen. A list set before the first measure is therefore drawn once the size is known.
 */
package com.syretro.nebula.devices.modulewatch.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import com.syretro.nebula.devices.modulewatch.utils.LogUtil

/**
 * 线性的分布图
 */
class LinearDistributionView(context: Context, attrs: AttributeSet): View(context, attrs){
    private val mPaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
        }
    }
    /**
     * The sum of all durations, used as the denominator for segment widths.
     */
    var mTotal = 0

    var mBlockList: List<BlockBean>? = null
    var mBitmap: Bitmap? = null

    override fun onDraw(canvas: Canvas) {
        if (mBitmap != null) {
            // drawBlocks leaves SRC_IN on the shared paint. Without this reset, the bitmap would
            // show only where the view's canvas already has content.
            mPaint.xfermode = null
            canvas.drawBitmap(mBitmap!!, 0f, 0f, mPaint)
        }
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)

        setMeasuredDimension(width, height)
        // The bitmap is created on the first measure with a non-zero size and again whenever the
        // size changes. The stored list is drawn into it each time.
        if (width > 0 && height > 0 && (mBitmap == null || mBitmap!!.width != width || mBitmap!!.height != height)) {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mBitmap = bitmap
            LogUtil.i("clip bitmap")
            drawBlocks(bitmap, width, height)
        }
    }

    fun setBlockList(blockList: List<BlockBean>){
        // An empty list is ignored, and the previous list, total and drawing stay in place.
        if(blockList.isEmpty()) return
        mTotal = 0
        blockList.forEach {
            mTotal += it.duration
        }
        mBlockList = blockList

        mBitmap?.also {
            drawBlocks(it, width, height)
            // Triggers onDraw so the updated bitmap reaches the screen; postInvalidate can also be
            // called off the UI thread.
            postInvalidate()
        }
    }

    /** Draws the stored list into [bmp] as a [w] x [h] bar; without a list nothing is drawn. */
    private fun drawBlocks(bmp: Bitmap, w: Int, h: Int) {
        val blockList = mBlockList ?: return
        val canvas = Canvas(bmp)

        var left = 0f

        mPaint.xfermode = null
        // The rounded rectangle, with a 12 px corner radius, only lays down the shape. With SRC_IN
        // set next, each segment keeps its colour only where this shape has pixels, which gives
        // the bar its rounded outer corners.
        canvas.drawRoundRect(0f, 0f, w.toFloat(), h.toFloat(), 12f, 12f, mPaint)

        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        blockList.forEach {
            // Widths are computed in float, so nothing is truncated. For example, durations 30 and
            // 10 on a 200 px bar give a total of 40 and segments from 0 to 150 and from 150 to
            // 200.
            val right = left + it.duration * w.toFloat() / mTotal
            mPaint.color = it.color
            canvas.drawRect(left, 0f, right,  h.toFloat(), mPaint)
            left = right
        }
    }
}
