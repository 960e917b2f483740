/*
 * Paints a round directional pad onto a DrawScope. It fills the base shape, then highlights
 * whichever region pressRegion names, then places four 24dp arrow images around offsetCenter, and
 * finally draws the centered label when hasOk is set. Because the class is itself a (DrawScope) ->
 * Unit, it can be handed straight to a draw-behind modifier. pressRegion is read on every invoke,
 * so whichever code writes that state decides what gets highlighted.
 */
package com.transsion.irSdk.view.config

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

internal class RoundControlDrawBehind(
    private val pathCenter: AndroidPath,
    private val hasOk: Boolean,
    private val pathUp: AndroidPath,
    private val pathDown: AndroidPath,
    private val pathLeft: AndroidPath,
    private val pathRight: AndroidPath,
    private val bitmapUp: ImageBitmap,
    private val offsetCenter: Offset,
    private val bitmapDown: ImageBitmap,
    private val bitmapLeft: ImageBitmap,
    private val bitmapRight: ImageBitmap,
    private val measuredText: TextLayoutResult,
    private val pressRegion: MutableState<Int>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The base fill goes first, so the press highlight and the icons are painted over it.
        drawScope.drawPath(
            path = pathCenter,
            color = Color(0xFFF2F2F2)
        )
        // Codes 0 to 4 mean center, up, down, left and right; any other value, such as -1, draws
        // no highlight.
        when (pressRegion.value) {
            0 -> {
                // With hasOk false, pressing the center draws no highlight at all.
                if (hasOk)
                    drawScope.drawPath(pathCenter, BaseColor.grayPressCenter)
            }

            1 ->
                drawScope.drawPath(pathUp, BaseColor.grayPress)

            2 ->
                drawScope.drawPath(pathDown, BaseColor.grayPress)

            3 ->
                drawScope.drawPath(pathLeft, BaseColor.grayPress)

            4 ->
                drawScope.drawPath(pathRight, BaseColor.grayPress)
        }

        // The up icon's top-left is (cx - 12dp, cy - 67dp), so it is centered horizontally and its
        // bottom edge lies 43dp above the center; the down icon starts 43dp below it, which makes
        // the pair symmetric. At density 2 with center (200, 200), the up icon lands at (176, 66)
        // and the down icon at (176, 286), each 48x48 px; toInt truncates fractional pixels.
        drawScope.drawImage(
            image = bitmapUp,
            dstOffset = IntOffset(
                (offsetCenter.x - with(drawScope) { 12.dp.toPx() }).toInt(),
                (offsetCenter.y - with(drawScope) { 67.dp.toPx() }).toInt()
            ),
            dstSize = IntSize(
                with(drawScope) { 24.dp.toPx() }.toInt(),
                with(drawScope) { 24.dp.toPx() }.toInt()
            )
        )

        drawScope.drawImage(
            image = bitmapDown,
            dstOffset = IntOffset(
                (offsetCenter.x - with(drawScope) { 12.dp.toPx() }).toInt(),
                (offsetCenter.y + with(drawScope) { 43.dp.toPx() }).toInt()
            ),
            dstSize = IntSize(
                with(drawScope) { 24.dp.toPx() }.toInt(),
                with(drawScope) { 24.dp.toPx() }.toInt()
            )
        )

        // Left and right mirror up and down on the other axis: x is cx - 67dp or cx + 43dp, and y
        // is cy - 12dp.
        drawScope.drawImage(
            image = bitmapLeft,
            dstOffset = IntOffset(
                (offsetCenter.x - with(drawScope) { 67.dp.toPx() }).toInt(),
                (offsetCenter.y - with(drawScope) { 12.dp.toPx() }).toInt()
            ),
            dstSize = IntSize(
                with(drawScope) { 24.dp.toPx() }.toInt(),
                with(drawScope) { 24.dp.toPx() }.toInt()
            )
        )

        drawScope.drawImage(
            image = bitmapRight,
            dstOffset = IntOffset(
                (offsetCenter.x + with(drawScope) { 43.dp.toPx() }).toInt(),
                (offsetCenter.y - with(drawScope) { 12.dp.toPx() }).toInt()
            ),
            dstSize = IntSize(
                with(drawScope) { 24.dp.toPx() }.toInt(),
                with(drawScope) { 24.dp.toPx() }.toInt()
            )
        )

        // The label is centered on offsetCenter using its measured size. width / 2 is integer
        // division, so a width of 41 gives an offset of 20.
        if (hasOk) {
            drawScope.drawText(
                textLayoutResult = measuredText,
                topLeft = Offset(
                    offsetCenter.x - measuredText.size.width / 2,
                    offsetCenter.y - measuredText.size.height / 2
                ),
            )
        }
    }
}
