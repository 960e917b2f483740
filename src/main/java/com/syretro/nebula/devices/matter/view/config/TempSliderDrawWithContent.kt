/*
 * Draw body that paints the Temp slider thumb's content, then a centred dot in the
 * BaseColor.tempCursor color.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.syretro.nebula.compose_base.config.BaseColor

internal object TempSliderDrawWithContent: (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        drawWithContent.drawContent()
        // The radius is a quarter of the shorter side, as in the plain slider's thumb.
        drawWithContent.drawCircle(
            color = BaseColor.tempCursor,
            radius = drawWithContent.size.minDimension / 4,
        )
    }
}
