/*
 * Lets a fragment pick a gallery image and turn it into a bitmap shaped like the screen.
 * selectPicture suspends until the system content picker returns a Uri. cropPicture decodes a Uri
 * on the IO dispatcher, downsamples it, and keeps its centre in the display's aspect ratio.
 * Neither method keeps state between calls.
 */
package com.syretro.nebula.devices.tws.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Picks a picture from the gallery and cuts it to the screen's shape, for the pop-up dialog
 * background.
 */
object PictureUtil {
    private const val MAX_SIDE = 2048

    /** Opens the system picker for an image; null when the user backs out. */
    suspend fun selectPicture(fragment: Fragment): Uri? = suspendCancellableCoroutine { cont ->
        val registry = fragment.requireActivity().activityResultRegistry
        // A key unique to each call keeps concurrent picks from sharing one entry in the
        // activity-wide registry.
        val key = "tws_pick_picture_" + System.nanoTime()
        // lateinit lets the result callback refer to its own launcher and unregister it.
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = registry.register(key, ActivityResultContracts.GetContent()) { uri ->
            launcher.unregister()
            if (cont.isActive) cont.resume(uri)
        }
        // Unregisters on cancellation too, so an abandoned pick does not leave its callback in the
        // registry.
        cont.invokeOnCancellation { launcher.unregister() }
        launcher.launch("image/*")
    }

    /**
     * Decodes the picture (scaled down to at most 2048 px a side) and keeps its centre in the
     * screen's aspect ratio. Null when the picture cannot be read.
     */
    suspend fun cropPicture(fragment: Fragment, uri: Uri): Bitmap? {
        val context = fragment.requireContext().applicationContext
        val metrics = context.resources.displayMetrics
        return withContext(Dispatchers.IO) {
            try {
                val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, bounds)
                }
                // The bounds-only pass decodes no pixels; a missing stream or an unreadable image
                // leaves the sizes non-positive.
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext null
                var sample = 1
                // The sample size doubles until both sides fit. Example: 5000x3000 goes 1, then 2
                // (2500 is still over 2048), then 4, giving 1250x750.
                while (bounds.outWidth / sample > MAX_SIDE || bounds.outHeight / sample > MAX_SIDE) {
                    sample *= 2
                }
                val options = BitmapFactory.Options().apply { inSampleSize = sample }
                val source = context.contentResolver.openInputStream(uri)?.use {
                    BitmapFactory.decodeStream(it, null, options)
                } ?: return@withContext null
                // Example: a 1080x2400 screen gives a ratio of 0.45. For a 1250x750 source, the
                // height would be 2777, which is over 750. So the height is capped at 750 and the
                // width becomes 337, cropped from x offset 456.
                val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels.coerceAtLeast(1)
                var width = source.width
                var height = (width / ratio).toInt()
                if (height > source.height) {
                    height = source.height
                    width = (height * ratio).toInt()
                }
                // When the crop would cover the whole decoded image, the source bitmap is returned
                // as it is.
                if (width == source.width && height == source.height) {
                    source
                } else {
                    Bitmap.createBitmap(
                        source,
                        (source.width - width) / 2,
                        (source.height - height) / 2,
                        width.coerceAtLeast(1),
                        height.coerceAtLeast(1)
                    )
                }
            } catch (e: Exception) {
                // Any decoding or stream error is logged and returns null, like an unreadable
                // picture.
                LogUtil.e("cropPicture error:$e")
                null
            }
        }
    }
}
