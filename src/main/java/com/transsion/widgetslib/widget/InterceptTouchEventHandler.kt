/*
 * Declares one callback that receives a MotionEvent and returns no result.
 */
package com.transsion.widgetslib.widget

import android.view.MotionEvent

interface InterceptTouchEventHandler {
    fun handleInterceptTouchEvent(event:MotionEvent)
}
