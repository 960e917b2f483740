/*
 * Binds a data-binding attribute set that loads an image URL into an `ImageView` through Glide.
 * All three attributes are optional. A null or empty URL shows `holderDrawable` directly;
 * otherwise Glide shows it while loading and `errorDrawable` on failure. Both source and
 * transformed images are disk cached.
 */
package com.syretro.nebula.family.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.jvm.JvmStatic

/**
 * @ClassName FamilyBindAdapter.kt
 * @Description 数据绑定适配
 */
@Keep
object FamilyBindAdapter {
    /**
     * 加载图片
     */
    @JvmStatic
    @BindingAdapter(
        value = ["setImageUrl", "holderDrawable", "errorDrawable"],
        requireAll = false
    )
    fun setImageNetUrl(
        imageView: ImageView,
        url: String?,
        holderDrawable: Int,
        errorDrawable: Drawable?
    ) {
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(holderDrawable)
        } else {
            Glide.with(imageView.context).load(url).placeholder(holderDrawable)
                .error(errorDrawable)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(imageView)
        }
    }
}
