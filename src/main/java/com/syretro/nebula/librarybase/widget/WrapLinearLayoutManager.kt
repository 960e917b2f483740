/*
 * Runs RecyclerView's linear layout but catches any Exception from onLayoutChildren. It then logs
 * a fixed message and prints the stack trace instead of letting the exception propagate.
 */
package com.syretro.nebula.librarybase.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mifi.logging.CoroutineScopeFactory

/**
 * LinearLayoutManager that logs and swallows exceptions thrown while laying out children.
 */
class WrapLinearLayoutManager : LinearLayoutManager {
    /**
     * Defaults to a vertical, non-reversed layout.
     */
    constructor(context: Context) : super(context, VERTICAL, false)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // The exception is not passed to the logger; only its stack trace is printed.
            CoroutineScopeFactory.e(null, "WrapLinearLayoutManager onLayoutChildren error", null)
            e.printStackTrace()
        }
    }
}
