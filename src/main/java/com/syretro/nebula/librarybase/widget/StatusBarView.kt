/*
 * A View whose width fills the measure spec and whose height equals the top of its activity's
 * visible window frame. That value can be 0 before the window is laid out. So the constructor, a
 * posted retry, attaching to a window and each measure pass all re-read it while it is still 0.
 * Once a read succeeds, requestLayout lets onMeasure apply the new height.
 */
package com.syretro.nebula.librarybase.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class StatusBarView : View {
    private var mStatusBarHeight = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        init(context)
    }

    private fun init(context: Context) {
        mStatusBarHeight = getStatusBarHeight(context)
        if (mStatusBarHeight <= 0) {
            // Retry once the view has been laid out in its window
            post {
                mStatusBarHeight = getStatusBarHeight(context)
                if (mStatusBarHeight > 0) {
                    requestLayout()
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Another chance for the case where the constructor's reads returned 0. requestLayout only
        // follows a positive value, so a failed read does not trigger a re-measure.
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = getStatusBarHeight(context)
            if (mStatusBarHeight > 0) {
                requestLayout()
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (mStatusBarHeight <= 0) {
            mStatusBarHeight = getStatusBarHeight(context)
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height spec is ignored. For example, a frame top of 63 gives a view 63 pixels tall,
        // and a failed read gives 0.
        setMeasuredDimension(width, if (mStatusBarHeight <= 0) 0 else mStatusBarHeight)
    }

    companion object {

        fun getActivity(context: Context?): Activity? {
            if (context == null) {
                return null
            }
            if (context is Activity) {
                return context
            }
            var ctx: Context? = context
            // The loop walks baseContext links so that an activity wrapped in other contexts is
            // still found. It stops at the first context that is not a wrapper.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    return ctx
                }
                ctx = ctx.baseContext
            }
            return null
        }

        fun getStatusBarHeight(context: Context): Int {
            return getStatusBarHeightByWindow(context)
        }

        fun getStatusBarHeightByWindow(context: Context): Int {
            val activity = getActivity(context) ?: return 0
            val rectangle = Rect()
            val window = activity.window ?: return 0
            window.decorView.getWindowVisibleDisplayFrame(rectangle)
            // The top of the decor view's visible display frame is the space above the window's
            // visible area. The method returns 0 when no activity or window is found.
            return rectangle.top
        }
    }
}
