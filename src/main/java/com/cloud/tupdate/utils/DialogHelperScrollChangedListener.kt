/*
 * Shows or hides the top and bottom edge views of a scrolling dialog body as the user scrolls. All
 * four values are shared Ref holders read on each call. isScroll is set by
 * DialogHelperUpgradePreDrawListener, and while it is false nothing changes. Any error, including
 * an unset scroll view, is caught and logged.
 */
package com.cloud.tupdate.utils

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.cloud.tupdate.net.utils.LogUtil
import kotlin.jvm.internal.Ref

class DialogHelperScrollChangedListener(
    @JvmField val contentScrollView: Ref.ObjectRef<ScrollView?>,
    @JvmField val isScroll: Ref.BooleanRef,
    @JvmField val contentScrollViewTop: Ref.ObjectRef<View?>,
    @JvmField val contentScrollViewBottom: Ref.ObjectRef<View?>
) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        try {
            val scrollY = contentScrollView.element!!.scrollY
            val childAt = contentScrollView.element!!.getChildAt(0)
            // The bottom is detected when scrollY equals the child height minus the view height,
            // for example 900 - 400 = 500; any position in between shows both edge views.
            if (isScroll.element) {
                if (scrollY <= 0) {
                    // at the top
                    contentScrollViewTop.element?.visibility = View.GONE
                    contentScrollViewBottom.element?.visibility = View.VISIBLE
                } else if (scrollY == childAt.height - contentScrollView.element!!.height) {
                    // at the bottom
                    contentScrollViewTop.element?.visibility = View.VISIBLE
                    contentScrollViewBottom.element?.visibility = View.GONE
                } else {
                    contentScrollViewTop.element?.visibility = View.VISIBLE
                    contentScrollViewBottom.element?.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }
}
