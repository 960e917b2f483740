package com.transsion.irSdk.view.config

import androidx.compose.foundation.shape.CornerSize
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Keeps one side of a split point: location 1 is top, 2 bottom, 3 left, 4 right, and any other
 * value is the whole box. Only the outer corners of the kept part are rounded; corners on the cut
 * line stay square.
 */
class HalfRingShape(
    val corner: CornerSize,
    /**
     * An Offset in pixels within the shape's own bounds. Only y is used for locations 1 and
     * 2, only x for 3 and 4.
     */
    val center: Offset,
    val location: Int
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // A percent corner is taken from the smaller side. For example, 50% on a 200x100 size
        // gives 50 px.
        val cornerPx = corner.toPx(size, density)
        val r = CornerRadius(cornerPx, cornerPx)
        val z = CornerRadius.Zero
        val rect = when (location) {
            // Top part, cut at the center's y
            1 -> RoundRect(0f, 0f, size.width, center.y, r, r, z, z)
            // Bottom part, starting at the center's y
            2 -> RoundRect(0f, center.y, size.width, size.height, z, z, r, r)
            // Left part, cut at the center's x
            3 -> RoundRect(0f, 0f, center.x, size.height, r, z, z, r)
            // Right part, starting at the center's x
            4 -> RoundRect(center.x, 0f, size.width, size.height, z, r, r, z)
            // Whole bounds with every corner rounded
            else -> RoundRect(0f, 0f, size.width, size.height, r, r, r, r)
        }
        return Outline.Rounded(rect)
    }
}
