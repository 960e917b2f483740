package com.syretro.nebula.family.ui.adapter

import android.content.Context

/**
 * Size conversions of the family list rows.
 */
object UIUtils {

    /** [dp] in pixels for the context's density, rounded to the nearest pixel. */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int =
        (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
