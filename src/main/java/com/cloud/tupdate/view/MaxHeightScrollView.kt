/*
 * Caps a ScrollView's height at a styled or set maximum and reports scroll state to a listener.
 * Each scroll change reports moving and re-posts a delayed check, which reports stopped if no
 * finger is down. A lifted finger reports stopped at once when no scroll is pending.
 */
package com.cloud.tupdate.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.cloud.tupdate.R
import com.cloud.tupdate.net.utils.LogUtil

class MaxHeightScrollView : ScrollView {
    private var maxHeight = 0
    var isScrolling = false
    var listener: OnScrollOverListener? = null
    var progressListener: OnScrollProgressLister? = null
    var isFingerUp = true
    /**
     * Quiet period in milliseconds: a stop is reported only after 100 ms with no further scroll
     * change.
     */
    val mDragDelayTime: Long = 100
    var isBottom: Boolean = false

    /**
     * It is posted with postDelayed as a Runnable, so its body runs on the view's thread rather
     * than a new one.
     */
    var mDragThread =
        Thread {
            if (listener == null) return@Thread

            if (isFingerUp) {
                listener?.scrollOver(true, isBottom)
            }
            isScrolling = false
        }

    constructor(context: Context?) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // Reads the first attribute of the MaxHeightScrollView styleable; 0 when unset means no
        // cap.
        maxHeight = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        maxHeight = array.getDimensionPixelSize(0, 0)
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // For example, a maxHeight of 300 px gives an AT_MOST 300 spec, so taller content scrolls;
        // the parent's own height spec is replaced in that case.
        val heightMeasureSpec1 = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec1)
    }

    override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)
        progressListener?.onScrollY(x, y)
        try {
            if (listener == null) return
            isScrolling = true
            // Removing and then re-posting restarts the 100 ms wait, so continuous scrolling keeps
            // putting off the stop report.
            removeCallbacks(mDragThread)
            listener?.scrollOver(false, isBottom)
            postDelayed(mDragThread, mDragDelayTime)
            val scrollY = getScrollY()
            val child = getChildAt(0)
            // isBottom is true only at offset 0 or less, which is the top edge; any other offset
            // sets it false.
            if (scrollY <= 0) {
                isBottom = true
            } else if (scrollY == child.height - getHeight()) {
                isBottom = false
            } else {
                isBottom = false
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_UP) {
            isFingerUp = true
            if (!isScrolling) {
                listener?.scrollOver(true, isBottom)
            }
        } else if (ev?.action == MotionEvent.ACTION_MOVE) {
            isFingerUp = false
        }

        return super.onTouchEvent(ev)
    }

    /***
     * 滚动监听接口
     *
     *
     * 方法说明:滚动状态[.scrollOver]方法.overScroll 当前是否静止 ;isTop是否滚动到顶部.
     *
     */
    /** Told each scroll offset. */
    interface OnScrollProgressLister {
        fun onScrollY(scrollXOffset: Int, scrollYOffset: Int)
    }

    fun setListener(listener: OnScrollProgressLister) {
        progressListener = listener
    }

    interface OnScrollOverListener {
        fun scrollOver(overScroll: Boolean, isTop: Boolean)
    }

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }
}
