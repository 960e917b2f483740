/*
 * Draw body that paints the element's normal content, then a white dot centred on top.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal object SliderDrawWithContent: (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        drawWithContent.drawContent()
        // The radius is a quarter of the shorter side, so a 40×40 thumb gets a 10 px dot.
        drawWithContent.drawCircle(
            color = Color.White,
            radius = drawWithContent.size.minDimension / 4,
        )
    }
}
