/*
 * Holds a non-clickable icon text view that is built from the given context on first access.
 */
package com.transsion.widgetsliquid.view

import android.content.Context
import com.transsion.widgetslib.widget.OSIconTextView

class OSLiquidSpringFloatingOvalButton(context: Context) {

    private val mIconTv: OSIconTextView by lazy {
        OSIconTextView(context).apply {

            /**
             * 防止点击事件的响应
             */
            this.isClickable = false
        }
    }
}
