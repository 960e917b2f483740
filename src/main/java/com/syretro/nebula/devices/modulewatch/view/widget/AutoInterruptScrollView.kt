/*
 * Lets a NestedScrollView pass gestures to its children while the finger stays below its press
 * point. Tracking stops the moment a move goes above that point, and from then on the view
 * intercepts as usual.
 */
package com.syretro.nebula.devices.modulewatch.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

/**
 * 向下滑动时不拦截触摸事件，交给子 View 处理.
 */
class AutoInterruptScrollView(context: Context, attrs: AttributeSet) :
    NestedScrollView(context, attrs) {
    /**
     * When false, every event goes straight to the default interception.
     */
    var mAllowInterrupt: Boolean = true
    /**
     * A value of -1 means no press is tracked; ACTION_DOWN records the press and ACTION_UP clears
     * it.
     */
    var mDownY = -1f
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (mAllowInterrupt) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    mDownY = ev.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Once tracking is cleared mid-gesture, later moves go through normal
                    // interception, including downward ones.
                    if(mDownY < 0){
                        return super.onInterceptTouchEvent(ev)
                    }
                    if (ev.y > mDownY) {
                        return false
                    } else if(ev.y  < mDownY ){
                        mDownY = -1f
                    }
                }
                MotionEvent.ACTION_UP -> {
                    mDownY = -1f
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
