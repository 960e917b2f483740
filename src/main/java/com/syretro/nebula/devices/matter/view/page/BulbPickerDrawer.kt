/*
 * Draws the colour picker's position marker over the picker content. It reads the picker size from
 * int refs that the layout listener fills, and the marker centre from shared state. The centre is
 * clamped to keep the marker inside the edges before two rings are drawn.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.syretro.nebula.compose_base.config.BaseColor
import kotlin.jvm.internal.Ref

internal class BulbPickerDrawer(
    private val mPickerWidthPx: Ref.IntRef,
    private val mPickerHeightPx: Ref.IntRef,
    private val mCenter: MutableState<Offset>
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            // The picker content is drawn first so the marker paints on top of it.
            drawContent()
            val dotRadiusPx = 9.dp.toPx()
            val strokePx = 13.dp.toPx()

            // The centre is kept at least one stroke width from each edge. E.g. width 300 px at
            // density 2 gives strokePx 26, so x is kept in 26..274 and an x of 10 becomes 26.
            val minX = strokePx
            val maxX = mPickerWidthPx.element - strokePx
            val minY = strokePx
            val maxY = mPickerHeightPx.element - strokePx

            // Keep the marker inside the picker's edges
            var centerFixed = mCenter.value
            // The checks run in order, so if the picker is narrower than two strokes, minX exceeds
            // maxX and x ends at maxX.
            if (centerFixed.x < minX) centerFixed = centerFixed.copy(x = minX)
            if (centerFixed.x > maxX) centerFixed = centerFixed.copy(x = maxX)
            if (centerFixed.y < minY) centerFixed = centerFixed.copy(y = minY)
            if (centerFixed.y > maxY) centerFixed = centerFixed.copy(y = maxY)

            // Outer glow ring, 15 dp radius and 10 dp stroke, with a gradient that fades from the
            // spot colour at the centre to transparent at 15 dp.
            drawCircle(
                brush = Brush.radialGradient(
                    0f to BaseColor.mainSpotColor,
                    1f to Color.Transparent,
                    center = centerFixed,
                    radius = 15.dp.toPx()
                ),
                radius = 15.dp.toPx(),
                center = centerFixed,
                alpha = 1f,
                style = Stroke(10.dp.toPx())
            )
            // A white ring, 9 dp radius and 4 dp stroke, drawn last so it sits on top of the glow.
            drawCircle(
                color = Color.White, radius = dotRadiusPx, center = centerFixed,
                style = Stroke(4.dp.toPx())
            )
        }
    }
}
