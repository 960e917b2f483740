/*
 * Data-binding adapters for family screens, where each @BindingAdapter method maps a layout
 * attribute to a view update. They turn a connection-state code into label text, load a device
 * icon with Glide, cap a RecyclerView's height, pick a TextView max width, or scroll to a
 * position. The object holds no state, and @JvmStatic lets the generated binding code call the
 * methods statically.
 */
package com.syretro.nebula.family.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.syretro.nebula.R
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.librarybase.utils.LogUtil
import kotlin.jvm.JvmStatic

@Keep
object FamilyBindAdapter {
    @JvmStatic
    @BindingAdapter("setConnectStateStr")
    fun setConnectStateStr(
        textView: TextView,
        connectState: Int
    ) {
        // Codes 1 and 2 use the watch connected and not-connected strings, and codes 3 and 4 use
        // the online and offline strings; any other code clears the text.
        val statusText = when (connectState) {
            1 -> textView.resources.getString(R.string.module_device_watch_connected)
            2 -> textView.resources.getString(R.string.module_device_watch_not_connect)
            3 -> textView.resources.getString(R.string.module_common_device_state_online)
            4 -> textView.resources.getString(R.string.module_common_device_state_offline)
            else -> ""
        }
        textView.text = statusText
    }

    @JvmStatic
    @BindingAdapter("setDeviceIcon")
    fun setDeviceIcon(
        view: ImageView,
        deviceTypeIcon: DeviceTypeIcon?
    ) {
        LogUtil.i("setDeviceIcon deviceTypeIcon:${deviceTypeIcon?.remoteUrl}")
        deviceTypeIcon?.let {
            // With a remote URL, the local resource shows while loading and on failure. Without
            // one, any pending Glide request on the view is cleared first so it cannot later
            // overwrite the local image.
            if (deviceTypeIcon.remoteUrl != null) {
                Glide.with(view)
                    .load(deviceTypeIcon.remoteUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .error(deviceTypeIcon.localRes)
                    .placeholder(deviceTypeIcon.localRes)
                    .into(view)
            } else {
                Glide.with(view).clear(view)
                view.setImageResource(deviceTypeIcon.localRes)
            }
        }
    }

    @JvmStatic
    @BindingAdapter("setMaxHeight")
    fun setMaxHeight(
        recyclerView: RecyclerView,
        itemCount: Int
    ) {
        // Above seven items the height is fixed to seven rows of view_144px, so 9 items show 7
        // rows and scroll. At seven or fewer the height is left unchanged and overscroll is turned
        // off.
        if (itemCount > 7) {
            recyclerView.layoutParams.height = recyclerView.resources.getDimensionPixelSize(R.dimen.view_144px)*7
            recyclerView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS
        }else{
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
    }

    @JvmStatic
    @BindingAdapter("setMaxWidth")
    fun setMaxWidth(
        textView: TextView,
        type: Boolean
    ) {
        if (type) {
            textView.maxWidth = textView.resources.getDimensionPixelSize(R.dimen.view_210px)
        }else{
            textView.maxWidth = textView.resources.getDimensionPixelSize(R.dimen.view_420px)
        }
    }

    @JvmStatic
    @BindingAdapter("setScrollToPosition")
    fun setRecycleViewScrollToPosition(recyclerView: RecyclerView, position: Int = 0) {
        recyclerView.scrollToPosition(position)
    }
}
