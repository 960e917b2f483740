package com.transsion.widgetsliquid.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.AutoCompleteTextView

@SuppressLint("AppCompatCustomView")
open class OSAutoCompleteTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : AutoCompleteTextView(context, attrs, 0) {

    /**
     * whether this textview handles touch events
     * set to true if needs the textview to scroll
     */
    var shouldInterceptEvents: Boolean = true

    /**
     * When shouldInterceptEvents is false, super is skipped and false is returned, so this view
     * neither scrolls nor consumes the touch. Final so subclasses cannot bypass the flag.
     */
    final override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (shouldInterceptEvents) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

}
