/*
 * Decides, just before the dialog body is drawn, whether its content overflows the scroll view.
 * The result goes into the shared isScroll holder, which DialogHelperScrollChangedListener reads.
 * When the child is taller than the view, the bottom edge view is shown and the vertical scrollbar
 * is enabled; otherwise the bottom edge view is hidden.
 */
package com.cloud.tupdate.utils

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.cloud.tupdate.net.utils.LogUtil
import kotlin.jvm.internal.Ref

class DialogHelperUpgradePreDrawListener(
    @JvmField val contentScrollView: Ref.ObjectRef<ScrollView?>,
    @JvmField val isScroll: Ref.BooleanRef,
    @JvmField val contentScrollViewBottom: Ref.ObjectRef<View?>
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        try {
            val childAt = contentScrollView.element!!.getChildAt(0)
            if (childAt != null) {
                val scrollable = contentScrollView.element!!.height < childAt.height
                isScroll.element = scrollable
                if (scrollable) {
                    contentScrollViewBottom.element?.visibility = View.VISIBLE
                    contentScrollView.element!!.isVerticalScrollBarEnabled = true
                } else contentScrollViewBottom.element?.visibility = View.GONE
            }
        } catch (e: Exception) {
            LogUtil.e(e)
            // On an error the listener stays registered and retries on the next pre-draw. Every
            // path returns true, so drawing is never cancelled.
            return true
        }
        //remove OnPreDrawListener listener
        try {
            val observer = contentScrollView.element!!.viewTreeObserver
            if (observer != null) observer.removeOnPreDrawListener(this)
        } catch (e: Exception) {
            LogUtil.e(e)
        }
        return true
    }
}
