/*
 * Toggles a top view on the upgrade dialog from MaxHeightScrollView scroll reports, reading shared
 * Ref holders so later changes take effect.
 */
package com.cloud.tupdate.utils

import android.view.View
import com.cloud.tupdate.view.MaxHeightScrollView
import kotlin.jvm.internal.Ref

class UpgradeDialogScrollListener(
    private val isScroll: Ref.BooleanRef,
    private val contentScrollViewTop: Ref.ObjectRef<View?>
) : MaxHeightScrollView.OnScrollOverListener {
    override fun scrollOver(over: Boolean, top: Boolean) {
        if (!isScroll.element) return
        // Shows the view only once scrolling has stopped away from the top, and hides it in every
        // other case.
        if (over && !top) {
            contentScrollViewTop.element?.visibility = View.VISIBLE
        } else {
            contentScrollViewTop.element?.visibility = View.GONE
        }
    }
}
