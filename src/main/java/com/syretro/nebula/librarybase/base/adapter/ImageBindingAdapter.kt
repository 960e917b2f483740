/*
 * Data-binding adapter that, when a layout sets both imgDrawable and radiusSize, has Glide
 * center-crop a drawable into an ImageView and round its corners, with the radius given in dp.
 */
package com.syretro.nebula.librarybase.base.adapter

import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.Keep
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

@Keep
object ImageBindingAdapter {
    @JvmStatic
    @BindingAdapter(value = ["imgDrawable", "radiusSize"], requireAll = true)
    fun setRadiusDrawable(imageView: ImageView, drawable: Drawable?, radiusSize: Int) {
        // A null drawable loads nothing and leaves the ImageView as it is.
        drawable?.also {
            // Converts dp to pixels, rounding to the nearest pixel: radiusSize 5 at density 1.5
            // gives 7.5 + 0.5 = 8.
            val radius =
                (radiusSize * imageView.context.resources.displayMetrics.density + 0.5f).toInt()
            Glide.with(imageView)
                .load(drawable)
                .apply(
                    RequestOptions().transform(
                        MultiTransformation(
                            CenterCrop(),
                            RoundedCorners(radius), 
                        )
                    )
                )
                .into(imageView)
        }

    }
}
