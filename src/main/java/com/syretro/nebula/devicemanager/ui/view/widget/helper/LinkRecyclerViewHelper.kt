/*
 * Attaches a scroll listener to the second of two linked RecyclerViews when the helper is built,
 * and detaches it when the observed lifecycle reaches ON_DESTROY. The state fields hold positions
 * and device types for linking the two lists, and the header map is read by the grid span lookup.
 */
package com.syretro.nebula.devicemanager.ui.view.widget.helper

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * 联动两个列表 hepler
 */
class LinkRecyclerViewHelper(
    context: Context,
    val recyclerPrimary: RecyclerView,
    val recyclerSecond: RecyclerView,
    val linkCallback: ILinkRecyclerViewCallback
) : LifecycleObserver{
    var mFirstVisiblePosition = 0
    var mLastScrollDeviceType = -1
    var clickTypeScrolling = false
    var mClickSelectDeviceType = -1
    private val mDeviceListScrollListener: RecyclerView.OnScrollListener
    /** Adapter position of each device type's header, filled once the list is known. */
    val deviceHeadPostionListMap = HashMap<Int, Int>()

    init {
        // Scroll listener on the second list
        mDeviceListScrollListener = object : RecyclerView.OnScrollListener() {}
        // The listener is attached during construction, so it is live before any lifecycle event
        // arrives.
        recyclerSecond.addOnScrollListener(mDeviceListScrollListener)
    }

    /**
     * 停止监听列表滑动
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestory() {
        // Removal happens only when an ON_DESTROY event reaches this observer; without it the
        // listener stays on the second list.
        mDeviceListScrollListener?.let {
            recyclerSecond.removeOnScrollListener(it)
        }
    }
}
