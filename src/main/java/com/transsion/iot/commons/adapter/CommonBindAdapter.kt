/*
 * Data-binding adapters let layout XML attributes drive views. One appends a RecyclerView
 * decoration, and another attaches an adapter and submits its list. A third loads a remote or
 * placeholder image through Glide, with a circle crop or square shape picked by an image-type code
 * and extra handling for `.webp` URLs. The last sets a view group's height from an item-size code.
 */
package com.transsion.iot.commons.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.databinding.BindingAdapter
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.syretro.nebula.R
import com.transsion.iot.commons.constant.ImageType
import com.transsion.iot.commons.constant.ItemSize
import kotlin.jvm.JvmStatic

@Keep
object CommonBindAdapter {
    /*====================================================recyclerView start====================================================================*/
    @BindingAdapter("addItemDecoration")
    @JvmStatic
    fun addItemDecoration(recyclerView: RecyclerView, decor: RecyclerView.ItemDecoration) {
        // Each call appends. Binding again adds another decoration alongside earlier ones rather
        // than replacing them.
        recyclerView.addItemDecoration(decor)
    }

    @JvmStatic
    @BindingAdapter(
        "setAdapter",
        "submitList",
        requireAll = true
    )
    /**
     * Because of `requireAll`, this runs only when both attributes are set. The adapter must be a
     * `BaseDataBindingAdapter` or the cast throws, and a null list is passed on as is.
     */
    fun <T, B : ViewDataBinding, V : RecyclerView.ViewHolder> setAdapter(
        recyclerView: RecyclerView,
        adapter: RecyclerView.Adapter<*>,
        data: List<T>?
    ) {
        recyclerView.adapter = adapter
        (adapter as BaseDataBindingAdapter).submitList(data)
    }

    @BindingAdapter(
        value = ["setImgResourceRemote", "setPlaceHolder", "setImgType"],
        requireAll = true
    )
    @JvmStatic
    fun setImgResourceRemote(
        imageView: ImageView,
        remoteUrl: String?,
        placeHolder: Drawable?,
        type: Int,
    ) {
        // A null or empty URL loads only the placeholder. With no placeholder, any pending load is
        // cleared and the view is emptied.
        if (TextUtils.isEmpty(remoteUrl)) {
            // Round and any unrecognised type both get a circle crop. Only the square type is left
            // untransformed.
            val options =
                if (type == ImageType.IMG_ROUND.type) RequestOptions.circleCropTransform()
                else if (type == ImageType.IMG_SQUARE.type) RequestOptions()
                else RequestOptions.circleCropTransform()
            placeHolder?.let {
                Glide.with(imageView)
                    .load(placeHolder)
                    .apply(options)
                    .into(imageView)
            } ?: run {
                Glide.with(imageView).clear(imageView)
                imageView.setImageDrawable(null)
            }
        } else {
            // `ALL` caches both the downloaded source and the transformed result.
            val diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
            // Uses the same type rule as the placeholder branch: circle crop unless the type is
            // square.
            val options =
                if (type == ImageType.IMG_ROUND.type) RequestOptions.diskCacheStrategyOf(
                    diskCacheStrategy
                )
                    .circleCrop()
                else if (type == ImageType.IMG_SQUARE.type) RequestOptions.diskCacheStrategyOf(
                    diskCacheStrategy
                )
                else RequestOptions.diskCacheStrategyOf(
                    diskCacheStrategy
                )
                    .circleCrop()
            val requestBuilder = Glide.with(imageView)
                .load(remoteUrl)
                .placeholder(placeHolder)
                .apply(options)
            // `remoteUrl` is non-null here because the empty check above was false. The match is
            // case-sensitive, so a `.WEBP` suffix skips this block.
            if (remoteUrl!!.endsWith(".webp")) {
                val fitCenter: Transformation<Bitmap> =
                    if (type == ImageType.IMG_SQUARE.type) FitCenter()
                    else MultiTransformation(FitCenter(), CircleCrop())
                // FitCenter, followed by a circle crop for round types, is applied both to static
                // frames and, through the webp transformation, to animated webp drawables.
                requestBuilder.optionalTransform(fitCenter).optionalTransform(
                    WebpDrawable::class.java, WebpDrawableTransformation(fitCenter)
                )
            }
            // Starting the load into the view replaces any earlier request on it.
            requestBuilder.into(imageView)
        }
    }/*====================================================imageView end====================================================================*/

    /*====================================================onView start====================================================================*/
    @BindingAdapter("setItemHeight")
    @JvmStatic
    fun setItemHeight(viewGroup: ViewGroup, type: Int) {
        // Assumes the view already has layout params.
        val layoutParams = viewGroup.layoutParams
        // Small and any unrecognised size both map to `dp_60`, and only medium gets `dp_70`.
        layoutParams.height = if (type == ItemSize.SIZE_SMALL.size) {
            viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_60)
        } else if (type == ItemSize.SIZE_MEDIUM.size) {
            viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_70)
        } else {
            viewGroup.context.resources.getDimensionPixelSize(R.dimen.dp_60)
        }
    }/*====================================================onView end====================================================================*/
}
