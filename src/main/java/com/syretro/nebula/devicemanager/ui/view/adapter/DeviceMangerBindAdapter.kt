/*
 * Data-binding adapters that turn device-manager UI state into Android view properties. Selection
 * and delete maps or lists become enabled, selected or visibility flags, and a loading flag drives
 * an endless rotation animation. Device icons come either from remote URLs through Glide or from
 * drawable names through setStringResource. Each adapter is a stateless static function that the
 * binding framework calls whenever its bound attribute changes, so repeated calls must leave the
 * view consistent. For that reason some of them first clear an earlier Glide request or animation
 * before applying the new state.
 */
package com.syretro.nebula.devicemanager.ui.view.adapter

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.databinding.BindingAdapter
import androidx.lifecycle.MutableLiveData

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syretro.nebula.R
import com.syretro.nebula.device.SybenexDevice
import com.syretro.nebula.device.base.DeviceTypeIcon
import com.syretro.nebula.device.base.IDeviceType
import com.syretro.nebula.device.base.UiDeviceType
import com.syretro.nebula.devicemanager.ui.bean.DeviceListUiModel
import com.syretro.nebula.devicemanager.ui.bean.HomePageCardBean
import com.syretro.nebula.devicemanager.ui.bean.SearchDeviceUIModel
import com.syretro.nebula.devicemanager.ui.bean.UiDeviceTypeBean
import com.syretro.nebula.devicemanager.ui.utils.LogUtil
import com.syretro.nebula.devicemanager.ui.viewmodel.DeviceViewModel
import com.syretro.nebula.librarybase.base.ClickProxy
import com.syretro.nebula.librarybase.db.DeviceEntity
import com.syretro.nebula.librarybase.extension.getDeviceTypeString
import com.syretro.nebula.librarybase.extension.isLocalImageUrl
import com.syretro.nebula.librarybase.extension.isNetUrl
import com.syretro.nebula.librarybase.utils.visible

import kotlin.jvm.JvmStatic

/**
 * Kept from shrinking and renaming so that generated binding classes can still reach these static
 * methods by name.
 */
@Keep
object DeviceMangerBindAdapter {
    private const val TAG = "DeviceMangerBindAdapter"

    /**
     * Enables the view only when at least one card in the map is marked true, so an empty map or
     * an all-false map leaves it disabled.
     */
    @JvmStatic
    @BindingAdapter("deleteEnableStatus")
    fun deleteEnableStatus(view: View, cardList: HashMap<String, Boolean>) {
        view.isEnabled = false
        view.isEnabled = cardList.values.contains(true)
    }

    /**
     * Repeated true values do not restart the spin, because a new animation starts only when none
     * is attached or the attached one has ended.
     */
    @JvmStatic
    @BindingAdapter("loadingState")
    fun loadingState(view: View, isLoading: Boolean) {
        LogUtil.d("$TAG loadingState isLoading:${isLoading}")
        if (isLoading) {
            if (view.animation == null || view.animation?.hasEnded() == true) {
                view.clearAnimation()
                val animSet = AnimationUtils.loadAnimation(
                    view.context, R.anim.rotate_refresh
                )
                // Overrides whatever repeat count the XML gives, so the rotation keeps running
                // until the binding sends false.
                animSet.repeatCount = Animation.INFINITE
                animSet.repeatMode = Animation.RESTART
                animSet.reset()
                view.startAnimation(animSet)
                LogUtil.d("$TAG loadingState startAnimation")
            }
        } else {
            // Cancel stops the running animation and clearAnimation detaches it, so the next true
            // value sees null and starts a fresh one.
            view.animation?.cancel()
            LogUtil.d("$TAG loadingState cancelAnimation:${view.animation?.hasEnded()}")
            view.clearAnimation()
            LogUtil.d("$TAG loadingState clearAnimation:${view.animation}")
        }
    }

    /**
     * radiusSize is treated as dp and rounded to pixels, for example 8 at density 2.75 gives
     * 8*2.75+0.5 = 22.5, which becomes 22 px. A null drawable leaves the view unchanged, and
     * CenterCrop runs before RoundedCorners so the corners are cut from the cropped image.
     */
    @JvmStatic
    @BindingAdapter(value = ["imgDrawable", "radiusSize"], requireAll = true)
    fun setRadiusDrawable(imageView: ImageView, drawable: Drawable?, radiusSize: Int) {
        if (null != drawable) {
            val scale = imageView.context.resources.displayMetrics.density
            val radius = (radiusSize * scale + 0.5f).toInt()
            Glide.with(imageView)
                .load(drawable)
                .apply(
                    RequestOptions()
                        .transform(MultiTransformation(CenterCrop(), RoundedCorners(radius)))
                )
                .into(imageView)
        }
    }

    @JvmStatic
    @BindingAdapter("selectStatus")
    fun setSelectStatus(view: View, select: Boolean) {
        view.isSelected = select
    }

    /**
     * Passes isDelete through when show is true and negates it otherwise. So with isDelete=true, a
     * view bound with show=false is hidden while its counterpart with show=true is shown.
     */
    @JvmStatic
    @BindingAdapter(value = ["deleteStatus", "deleteStatusShow"], requireAll = true)
    fun showStatus(view: View, isDelete: Boolean, show: Boolean) {
        view.visible(if (show) isDelete else !isDelete)
    }

    @JvmStatic
    @BindingAdapter(value = ["extraIconContent", "extraIconType"], requireAll = true)
    fun setExtraIcon(
        image: ConstraintLayout,
        status: DeviceViewModel,
        cardInfo: HomePageCardBean
    ) {
        when (cardInfo.extraShowInfo) {
            else -> {}
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["extraTextContent", "extraTextType"], requireAll = true)
    fun setExtraText(
        textView: TextView,
        status: MutableLiveData<*>,
        cardInfo: HomePageCardBean
    ) {
        when (cardInfo.extraShowInfo) {
            else -> {}
        }
    }

    /**
     * Text and the left drawable are both looked up by the purpose key. Bounds are set to the
     * intrinsic size because setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses
     * the drawable's existing bounds. A null drawable just removes the left drawable.
     */
    private fun showExtraText(
        info: HomePageCardBean,
        view: TextView,
        purpose: String
    ) {
        view.visible(true)
        val showContent = info.showContent(purpose)
        val drawable = info.getDrawableOnShowContentPurpose(purpose)
        val drawHeight = drawable?.intrinsicHeight
        val drawWidth = drawable?.intrinsicWidth
        drawable?.setBounds(0, 0, drawWidth ?: 0, drawHeight ?: 0)
        //左上右下
        view.setCompoundDrawables(drawable, null, null, null)
        view.text = showContent
    }

    private fun showExtraIcon(
        info: HomePageCardBean,
        container: ViewGroup,
        purpose: String
    ) {

        container.children.filter { it.tag is String && it.tag == purpose }.map {
            val iconView = it as ImageView
            iconView.visible(true)

            val drawable = info.getDrawableOnShowContentPurpose(purpose)
            iconView.setImageDrawable(drawable)
        }
    }

    /**
     * Shows the count only when there is more than one device of the same type. Three devices
     * display "3", while a single device or a null list hides the view.
     */
    @JvmStatic
    @BindingAdapter("deviceCount")
    fun setDeviceCountText(view: TextView, info: SearchDeviceUIModel) {
        val sameTypeList = info.sameTypeDeviceList
        if (sameTypeList != null) {
            if (sameTypeList.size > 1) {
                view.visible(true)
                view.text = sameTypeList.size.toString()
            } else {
                view.visible(false)
            }
        } else {
            view.visible(false)
        }
    }

    /**
     * The bound int is compared with the enum ordinal, so it must be a ConnectState ordinal.
     * Connected gives full opacity, and every other state is dimmed to 0.3.
     */
    @JvmStatic
    @BindingAdapter("setItemConnect")
    fun setItemConnect(view: View, status: Int) {
        if (status == SybenexDevice.ConnectState.CONNECT_STATE_CONNECTED.ordinal) {
            view.alpha = 1f
        } else {
            view.alpha = 0.3f
        }
    }

    /**
     * With a remote URL, Glide loads it untransformed in ARGB_8888 and caches it on disk, showing
     * localRes meanwhile. Without one, the pending Glide request is cleared first so that an
     * earlier load finishing late cannot overwrite the local icon. A null argument leaves the view
     * as it is.
     */
    @JvmStatic
    @BindingAdapter("setDeviceIcon")
    fun setDeviceIcon(view: ImageView, deviceTypeIcon: DeviceTypeIcon?) {
        if (deviceTypeIcon?.remoteUrl != null) {
            Glide.with(view).load(deviceTypeIcon.remoteUrl)
                .apply(
                    RequestOptions
                        .diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .dontTransform()
                )
                .placeholder(deviceTypeIcon.localRes)
                .into(view)
        } else if (deviceTypeIcon != null) {
            Glide.with(view).clear(view)
            view.setImageResource(deviceTypeIcon.localRes)
        }
    }

    /**
     * Strings that isNetUrl accepts are loaded with Glide, and any other string is treated as the
     * name of a drawable resource.
     */
    @JvmStatic
    @BindingAdapter("setImageResourceString")
    fun setImageResourceString(view: ImageView, resource: CharSequence) {
        val url = resource.toString()
        if (url.isNetUrl()) {
            Glide.with(view).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(view)
        } else {
            view.setStringResource(resource)
        }
    }

    /**
     * deviceName is deviceIcon with "device_" removed, for example "device_watch" becomes "watch".
     * Local entities, and URLs that isLocalImageUrl matches to that name, use the bundled
     * drawable. Otherwise the remote URL is loaded, with the drawable of that name as placeholder.
     */
    @JvmStatic
    @BindingAdapter("setImageUrl")
    fun setImageUrl(view: ImageView, entity: DeviceEntity) {
        val deviceName = entity.deviceIcon.replace("device_", "")
        val url = entity.deviceIconRemote
        entity.run {
            if (this.isLocalData()) {
                view.setStringResource(deviceIcon)
            } else {
                if (url.isLocalImageUrl(deviceName)) {
                    view.setStringResource(deviceIcon)
                } else {
                    // A case-insensitive match counts, so a URL ending in "Watch.png" still
                    // selects the local "device_watch" drawable and skips the network.
                    if (deviceIcon.isNotEmpty() && url.lowercase().contains(deviceName.lowercase())) {
                        //本地URL和本地资源名称一致，使用本地资源
                        view.setStringResource(deviceIcon)
                        return
                    }
                    val requestBuilder =
                        Glide.with(view).load(url).placeholder(
                            view.resources.getIdentifier(
                                deviceIcon,
                                "drawable",
                                view.context.packageName
                            )
                        ).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    // FitCenter is registered for bitmaps and, through WebpDrawableTransformation,
                    // for WebpDrawable results, so still and animated WebP are scaled the same
                    // way.
                    if (url.endsWith(".webp")) {
                        val fitCenter = FitCenter()
                        requestBuilder.optionalTransform(fitCenter)
                            .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(fitCenter))
                    }
                    requestBuilder.into(view)
                }
            }
        }
    }

    /**
     * Data binding picks this overload when the bound value is an IDeviceType. A null or empty
     * remoteUrl falls back to localRes, and otherwise localRes serves as the placeholder while
     * Glide loads the URL.
     */
    @JvmStatic
    @BindingAdapter("setImageUrl")
    fun setImageUrl(view: ImageView, entity: IDeviceType) {
        val localIcon = entity.icons.localRes
        val remoteIcon = entity.icons.remoteUrl
        LogUtil.i("localIcon:${localIcon}  remoteIcon:${remoteIcon}")
        if (!TextUtils.isEmpty(remoteIcon)) {
            val requestBuilder = Glide.with(view).load(remoteIcon).placeholder(localIcon)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
            if (remoteIcon?.endsWith(".webp") == true) {
                val fitCenter = FitCenter()
                requestBuilder.optionalTransform(fitCenter)
                    .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(fitCenter))
            }
            requestBuilder.into(view)
        } else {
            view.setImageResource(localIcon)
        }
    }

    /**
     * Uses the localized type string and falls back to the bean's own name when
     * getDeviceTypeString returns an empty string.
     */
    @JvmStatic
    @BindingAdapter("setDeviceTypeString")
    fun setDeviceTypeString(textView: TextView, deviceTypeBeanLocal: UiDeviceTypeBean) {
        val type = deviceTypeBeanLocal.type
        val context = textView.context
        val deviceTypeString = type.getDeviceTypeString(context)

        if (deviceTypeString.isEmpty())
            textView.text = deviceTypeBeanLocal.name
        else
            textView.text = deviceTypeString
    }

    /**
     * Same fallback as setDeviceTypeString, but it uses the header title.
     */
    @JvmStatic
    @BindingAdapter("setDeviceHeaderTypeString")
    fun setDeviceHeaderTypeString(textView: TextView, headerItem: DeviceListUiModel.HeaderItem) {
        val type = headerItem.type
        val context = textView.context
        val deviceTypeString = type.getDeviceTypeString(context)
        if (deviceTypeString.isEmpty())
            textView.text = headerItem.title
        else
            textView.text = deviceTypeString
    }

    /**
     * Each rebinding replaces the toolbar's previous navigation listener rather than adding
     * another one.
     */
    @JvmStatic
    @BindingAdapter("navigationClick")
    fun setNavigationClick(toolbar: Toolbar, callback: ClickProxy) {
        toolbar.setNavigationOnClickListener { callback.onNavigationClick() }
    }

    @JvmStatic
    @BindingAdapter("setDisplayName")
    fun setDisplayName(view: TextView, entity: UiDeviceType) {
        view.text = entity.deviceType.displayName
    }

    /**
     * Selected only when no card has selectStatus false, so an empty list also counts as all
     * selected.
     */
    @JvmStatic
    @BindingAdapter("selectAllStatus")
    fun setAllSelectStatus(view: View, cardList: List<HomePageCardBean>) {
        view.isSelected = !cardList.map { it.selectStatus }.contains(false)
    }

    /**
     * The argument is inserted into the template, and the last text.length characters are
     * coloured. For example, a 20-character result with "Bluetooth" (9 characters) gets the span
     * from 11 to 20. A null value leaves the current text untouched.
     */
    @JvmStatic
    @BindingAdapter("setHardWareCloseText")
    fun setHardWareCloseText(textView: TextView, text: String?) {
        if (text != null) {
            val text0 = textView.context.getString(R.string.module_device_tv_please_open, text)
            val colorStateList = textView.context.getColor(R.color.primary_39F)
            val blueSpan = ForegroundColorSpan(colorStateList)
            val ss = SpannableString(text0)
            ss.setSpan(
                blueSpan,
                text0.length - text.length,
                text0.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            textView.text = ss
        }
    }
}
