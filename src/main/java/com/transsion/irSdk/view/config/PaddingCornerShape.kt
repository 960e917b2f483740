package com.transsion.irSdk.view.config

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * A rounded rectangle inset from the bounds. Padding and corner are in dp and are multiplied by
 * density. At density 2 with paddingHorizontal 8 on a 300 px width, the edges fall at 16 and 284.
 */
class PaddingCornerShape(
    val paddingHorizontal: Float,
    val paddingVertical: Float,
    val corner: Float
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val horizontalPx = paddingHorizontal * density.density
        val verticalPx = paddingVertical * density.density
        val r = CornerRadius(corner * density.density)
        return Outline.Rounded(RoundRect(horizontalPx, verticalPx, size.width - horizontalPx, size.height - verticalPx, r, r, r, r))
    }
}
