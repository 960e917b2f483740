/*
 * A Glide bitmap transformation that center-crops the source to outWidth by outHeight and then
 * rounds its corners by radius. Both steps draw bitmaps from the shared pool.
 */
package com.syretro.nebula.librarybase.widget

import android.graphics.Bitmap

import androidx.annotation.Keep

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.syretro.nebula.librarybase.utils.LogUtil

import java.security.MessageDigest

@Keep
class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val centerCrop = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        // Rounding runs on the cropped bitmap, so the corners fall on the final output edges
        // rather than on the source's edges.
        return TransformationUtils.roundedCorners(pool, centerCrop, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        LogUtil.i("updateDiskCacheKey")
    }
}
