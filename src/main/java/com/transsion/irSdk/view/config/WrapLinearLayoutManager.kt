/*
 * Extends LinearLayoutManager so that an exception thrown while laying out children is caught and
 * logged instead of escaping the RecyclerView layout pass. The failed pass is left incomplete.
 */
package com.transsion.irSdk.view.config

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mifi.logging.CoroutineScopeFactory

/**
 * 封装 LinearLayoutManager 布局管理器，捕获 onLayoutChildren 时抛出的异常
 */
class WrapLinearLayoutManager : LinearLayoutManager {

    constructor(
        context: Context?,
        orientation: Int
    ) : super(context, orientation, false)

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            // The caught exception is not given to CoroutineScopeFactory.e; its stack trace
            // appears only through printStackTrace below.
            CoroutineScopeFactory.e(null, "WrapLinearLayoutManager onLayoutChildren error", null)
            e.printStackTrace()
        }
    }
}
