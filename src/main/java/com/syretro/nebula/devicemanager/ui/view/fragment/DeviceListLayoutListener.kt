/*
 * Sizes the device list once the root layout has been measured. It waits for a global layout pass
 * with a positive root height and a context, then unregisters itself from the decor view's
 * observer. It sets the list height to the root height minus the app bar height, adding the offset
 * when the app bar is fully collapsed.
 */
package com.syretro.nebula.devicemanager.ui.view.fragment

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import kotlin.math.abs

class DeviceListLayoutListener(private val fragment: SupportDevicesFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        //如果因为其他原因布局没有变化了，则返回
        LogUtil.i("${fragment.TAG}, onGlobalLayout")
        // A zero or missing root height means measurement has not happened yet, so the listener
        // stays registered for the next pass.
        if ((fragment.cl_root?.measuredHeight ?: 0) <= 0) {
            return
        }

        // requireContext throws when the fragment is detached; the listener then returns without
        // unregistering.
        val flags = try {
            fragment.requireContext()
            false
        } catch (e: Exception) {
            LogUtil.e("${fragment.TAG}, get context error")
            true
        }
        if (flags) {
            return
        }

        //移除监听
        fragment.activity?.window?.decorView?.viewTreeObserver?.let {
            it.removeOnGlobalLayoutListener(this)
        }

        // Example: a 2000 px root and a 600 px app bar give a 1400 px list; a missing app bar
        // counts as 0.
        val measuredHeight = fragment.mAppBarLayout?.measuredHeight ?: 0
        //计算列表的高度
        fragment.mDeviceListViewHeight = fragment.cl_root!!.measuredHeight - measuredHeight

        LogUtil.d("${fragment.TAG}, coordinatorLayout.measuredHeight = ${fragment.cl_root!!.measuredHeight}, mDeviceListViewHeight=${fragment.mDeviceListViewHeight}, heightPixels=${fragment.requireContext().resources.displayMetrics.heightPixels}, widthPixels=${fragment.requireContext().resources.displayMetrics.widthPixels}")

        // mAppBarLayout must be non-null here, because its totalScrollRange is read with !!.
        fragment.recycler_device_list?.apply {
            //判断滚动 折叠的时候，都动态修改ListView 高度
            val isScroll = (abs(fragment.lastOffset) >= fragment.mAppBarLayout?.totalScrollRange!!)
            // With 1400 px and lastOffset -400 on a fully collapsed bar (|offset| >=
            // totalScrollRange), the height becomes 1800; otherwise it stays 1400.
            layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                height = if (isScroll) {//折叠时应该加上
                    (fragment.mDeviceListViewHeight + abs(fragment.lastOffset))
                } else {//展开时刚好
                    fragment.mDeviceListViewHeight
                }
            }
        }
    }
}
