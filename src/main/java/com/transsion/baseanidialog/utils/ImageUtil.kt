/*
 * Decides whether a bitmap looks dark by averaging weighted luminance over a coarse grid of
 * sampled pixels and comparing the result with a fixed threshold.
 */
package com.transsion.baseanidialog.utils

import android.graphics.Bitmap
import android.util.Log

object ImageUtil {
    @JvmStatic
    fun imageIsDark(bitmap: Bitmap): Boolean {
        val w = bitmap.width
        val h = bitmap.height
        val step  = 30
        // Sample about 30 points per side; at least one pixel apart
        val wStep = (w / step.toFloat()).toInt().coerceAtLeast(1)
        val hStep = (h / step.toFloat()).toInt().coerceAtLeast(1)

        var p1  = 0
        var total = 0

        // For a 300x300 bitmap both steps are 10, so 30 columns by 30 rows give 900 samples, and
        // total counts them for the average.
        for (i in 0 until w step wStep) {
            for (j in 0 until h step hStep) {
                total++
                val color = bitmap.getPixel(i, j)
                // Weighted luminance: 0.299 R + 0.587 G + 0.114 B
                val blue = (color or -0x100) and 0x000000FF
                // Each channel is isolated by setting every other bit, shifting it down and
                // masking the low byte.
                val green = ((color or -0xff01) shr 8) and 0x000000FF
                val red = ((color or -0xff0001) shr 16) and 0x000000FF
                p1 = (blue * 0.114 + (green * 0.587 + (red * 0.299 + p1))).toInt()
            }
        }

        val light = p1 / total
        Log.i("baseAniDialog", "imageIsDark light:$light")
        // The average lies between 0 and 255, and anything below 140 counts as dark.
        return light < 140
    }
}
