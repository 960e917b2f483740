/*
 * Builds the shapes and painting for a round direction pad inside a drawWithCache block: a centre
 * disc and four 90-degree wedges (up, right, down, left), each with the disc cut out. Each shape
 * is written into a Region supplied by the caller, so those objects hold the current shapes after
 * every cache build. The region boundary paths then serve as clip masks. The returned draw block
 * reads only pressRegion, so a press change repaints with the cached paths.
 */
package com.transsion.irSdk.view.config

import android.graphics.Region
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.sp

/**
 * A function object, so an instance can be passed as the cache-building lambda of drawWithCache;
 * each invoke overwrites the five Region fields.
 */
private class WidgetKtRoundControl2(
    private val regionCenter: Region,
    private val regionUp: Region,
    private val regionRight: Region,
    private val regionDown: Region,
    private val regionLeft: Region,
    private val textMeasurer: TextMeasurer,
    private val hasOk: Boolean,
    private val bitmapUp: ImageBitmap,
    private val bitmapDown: ImageBitmap,
    private val bitmapLeft: ImageBitmap,
    private val bitmapRight: ImageBitmap,
    private val pressRegion: MutableState<PressRegion>,
) : (CacheDrawScope) -> DrawResult {


    override fun invoke(drawWithCacheScope: CacheDrawScope): DrawResult {
        val path = Path()
        // This is the side of the largest square that fits; for a 500x400 area it gives 400, so
        // maxRadius is 200 and the centre disc radius is 80.
        val size =
            if (drawWithCacheScope.size.width > drawWithCacheScope.size.height) {
                drawWithCacheScope.size.height
            } else {
                drawWithCacheScope.size.width
            }

        val maxRadius = size / 2
        val center =
            Offset(drawWithCacheScope.size.width / 2, drawWithCacheScope.size.height / 2)
        val maxWidth = drawWithCacheScope.size.width.toInt()
        val maxHeight = drawWithCacheScope.size.height.toInt()
        // This is the clip for Region.setPath, covering the draw area in whole pixels; any part of
        // a path outside it is dropped, and a zero-sized area gives empty regions.
        val fullRegion = android.graphics.Region(0, 0, maxWidth, maxHeight)
        path.apply {
            reset()
            val rectCenter =
                Rect(
                    center = center,
                    radius = maxRadius * 2 / 5,
                )
            addOval(rectCenter)
        }
        regionCenter.setPath(path.asAndroidPath(), fullRegion)
        // The disc used later for subtraction and clipping comes from the region's boundary, so it
        // is the same pixel-aligned shape stored in regionCenter.
        val pathCenter = regionCenter.boundaryPath
        val androidPathCenter = pathCenter.asComposePath()

        path.apply {
            reset()
            // Angles run clockwise from the positive x axis because y grows downward, so 225 to
            // 315 degrees is the top quarter; right, down and left use 315, 45 and 135 the same
            // way.
            addArc(
                oval = Rect(
                    center = center,
                    radius = maxRadius,
                ),
                startAngleDegrees = 225f,
                sweepAngleDegrees = 90f
            )
            // Joining the arc end to the centre turns the arc into a pie wedge once the fill
            // closes it.
            lineTo(center.x, center.y)
            // Subtracting the centre disc keeps the wedge from covering the disc area.
            op(this, androidPathCenter, PathOperation.Difference)
        }
        regionUp.setPath(path.asAndroidPath(), fullRegion)
        path.apply {
            reset()
            addArc(
                oval = Rect(
                    center = center,
                    radius = maxRadius,
                ),
                startAngleDegrees = 315f,
                sweepAngleDegrees = 90f
            )
            lineTo(center.x, center.y)
            op(this, androidPathCenter, PathOperation.Difference)
        }
        regionRight.setPath(path.asAndroidPath(), fullRegion)
        path.apply {
            reset()
            addArc(
                oval = Rect(
                    center = center,
                    radius = maxRadius,
                ),
                startAngleDegrees = 45f,
                sweepAngleDegrees = 90f
            )
            lineTo(center.x, center.y)
            op(this, androidPathCenter, PathOperation.Difference)
        }
        regionDown.setPath(path.asAndroidPath(), fullRegion)
        path.apply {
            reset()
            addArc(
                oval = Rect(
                    center = center,
                    radius = maxRadius,
                ),
                startAngleDegrees = 135f,
                sweepAngleDegrees = 90f
            )
            lineTo(center.x, center.y)
            op(this, androidPathCenter, PathOperation.Difference)
        }
        regionLeft.setPath(path.asAndroidPath(), fullRegion)

        val androidPathUp = regionUp.boundaryPath.asComposePath()
        val androidPathDown = regionDown.boundaryPath.asComposePath()
        val androidPathLeft = regionLeft.boundaryPath.asComposePath()
        val androidPathRight = regionRight.boundaryPath.asComposePath()
        // The text is measured once per cache build and reused on every draw, even though it is
        // only drawn when hasOk is true.
        val textLayout = textMeasurer.measure(
            "OK",
            TextStyle(color = BaseColor.blackTextBtn, fontSize = 16.sp)
        )
        return drawWithCacheScope.onDrawBehind {
            // Radius taken again from the draw size
            val maxRadius = size.minDimension / 2
            translate(0f, 0f) {
                // Each part is painted by clipping a full-area rectangle to its path; the disc is
                // always gray, and a wedge uses bgPress only when it matches pressRegion.
                clipPath(androidPathCenter) {
                    drawRect(color = BaseColor.grayRound)
                }
                clipPath(androidPathUp) {
                    drawRect(color = if (pressRegion.value == PressRegion.Up) BaseColor.bgPress else BaseColor.grayRound)
                }
                clipPath(androidPathDown) {
                    drawRect(color = if (pressRegion.value == PressRegion.Down) BaseColor.bgPress else BaseColor.grayRound)
                }
                clipPath(androidPathLeft) {
                    drawRect(color = if (pressRegion.value == PressRegion.Left) BaseColor.bgPress else BaseColor.grayRound)
                }
                clipPath(androidPathRight) {
                    drawRect(color = if (pressRegion.value == PressRegion.Right) BaseColor.bgPress else BaseColor.grayRound)
                }
                // This outlines the whole draw area, not the circle.
                drawRect(color = BaseColor.stroke, style = Stroke(width = LineStroke))
                drawLine(
                    color = BaseColor.stroke,
                    strokeWidth = LineStroke,
                    start = center - Offset(
                        maxRadius.toFloat(),
                        -maxRadius / 5 * 2.toFloat()
                    ),
                    end = center - Offset(-maxRadius.toFloat(), -maxRadius / 5 * 2.toFloat())
                )
                drawLine(
                    color = BaseColor.stroke,
                    strokeWidth = LineStroke,
                    start = center - Offset(maxRadius.toFloat(), maxRadius / 5 * 2.toFloat()),
                    end = center - Offset(-maxRadius.toFloat(), maxRadius / 5 * 2.toFloat())
                )
                // These vertical lines sit 2/5 of maxRadius right of and, next, left of the
                // centre. With the horizontal pair, they touch the disc edge and form a grid.
                drawLine(
                    color = BaseColor.stroke,
                    strokeWidth = LineStroke,
                    start = center - Offset(-maxRadius / 5 * 2.toFloat(), maxRadius.toFloat()),
                    end = center - Offset(-maxRadius / 5 * 2.toFloat(), -maxRadius.toFloat())
                )
                drawLine(
                    color = BaseColor.stroke,
                    strokeWidth = LineStroke,
                    start = center - Offset(maxRadius / 5 * 2.toFloat(), maxRadius.toFloat()),
                    end = center - Offset(maxRadius / 5 * 2.toFloat(), -maxRadius.toFloat())
                )
                // The OK text is centred by shifting its top-left corner back by half the measured
                // layout size.
                if (hasOk) {
                    drawText(
                        textLayoutResult = textLayout,
                        topLeft = center - Offset(
                            textLayout.size.width / 2f,
                            textLayout.size.height / 2f
                        )
                    )
                } else {
                    // Each arrow sits 3/5 of maxRadius from the centre along its axis, which is
                    // 120 px for maxRadius 200; the offset places the image's top-left corner, not
                    // its centre.
                    drawImage(
                        image = bitmapUp,
                        topLeft = center - Offset(
                            0f,
                            maxRadius / 5 * 3.toFloat()
                        )
                    )
                    drawImage(
                        image = bitmapDown,
                        topLeft = center - Offset(0f, -maxRadius / 5 * 3.toFloat())
                    )
                    drawImage(
                        image = bitmapLeft,
                        topLeft = center - Offset(
                            maxRadius / 5 * 3.toFloat(),
                            0f
                        )
                    )
                    drawImage(
                        image = bitmapRight,
                        topLeft = center - Offset(-maxRadius / 5 * 3.toFloat(), 0f)
                    )
                }
            }
        }
    }
}
