/*
 * Draws a horizontal colour-temperature track with a warm-to-middle-to-cool gradient and a
 * draggable white thumb with a gray dot, and reports where the thumb is released as a whole
 * percentage. The track's layout callback measures the draggable range and places the thumb at
 * percent of it. Each drag adds its pixel delta to that offset. On release the offset is turned
 * back into a value from 0 to 100.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * 色温滑块组件
 * 槽高度 12dp，滑块直径 18dp，支持水平拖拽
 */
@Composable
internal fun TempSlider(
    percent: Float,
    modifier: Modifier = Modifier,
    onDragEnd: (Int) -> Unit,
) {
    // Remembered state kept across recompositions, read only by the layout and drag callbacks and
    // never in composition: writing them never triggers recomposition, and drags only move the
    // thumb through mOffsetInt. The drag's end reports to the latest onDragEnd.
    var mOffsetX by remember { mutableStateOf(0f) }
    var mWidth by remember { mutableStateOf(0) }
    val mOnDragEnd by rememberUpdatedState(onDragEnd)
    var mOffsetInt by remember { mutableStateOf(0) }
    val density = LocalDensity.current
    /** 滑块尺寸 18dp */
    val thumbSize = 18.dp
    // The thumb's pixel size is truncated to an Int so it can be subtracted from the integer track
    // width. For example, 18dp at density 2.75 gives 49.5, which becomes 49.
    val thumbSizePx = with(density) { thumbSize.toPx() }.toInt()
    val shape = RoundedCornerShape(0)
    val mainAmbientColor = BaseColor.mainAmbientColor
    val mainSpotColor = BaseColor.mainSpotColor
    val sliderGradient = Brush.horizontalGradient(
        0f to BaseColor.tempWarm,
        0.5f to BaseColor.tempMiddle,
        1f to BaseColor.tempCool,
    )

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // 滑块槽
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .align(Alignment.Center)
                .shadow(5.dp, shape, ambientColor = mainAmbientColor, spotColor = mainSpotColor)
                .background(sliderGradient, RoundedCornerShape(0))
                .onGloballyPositioned { coordinates ->
                    // 可拖动宽度 = 槽宽度 - 滑块宽度
                    mWidth = (coordinates.size.width - thumbSizePx).coerceAtLeast(0)
                    // percent is taken as a fraction from 0 to 1 and is not clamped. With a 300px
                    // track, mWidth is 251, and percent 0.4 gives 100.4, so mOffsetInt is 100.
                    // Each time the track is positioned again, the thumb resets to percent and any
                    // dragged offset is lost.
                    mOffsetX = mWidth * percent
                    mOffsetInt = mOffsetX.toInt()
                }
        )

        // 滑块（圆形）
        Spacer(modifier = Modifier
            .offset {
                // Vertical offset stays 0, so with TopStart alignment the 18dp thumb sits on the
                // top edge, and the centered 12dp track lines up with it when the Box takes its
                // height from its content.
                IntOffset(mOffsetInt, 0)
            }
            .size(thumbSize)
            .shadow(3.dp, RoundedCornerShape(0), ambientColor = mainAmbientColor, spotColor = mainSpotColor)
            .background(Color.White, RoundedCornerShape(0))
            .drawWithContent {
                // 内部 9.dp 圆点
                val circleDiameter = 9.dp.toPx()
                // Insetting by half the size difference centers the dot. An 18dp thumb with a 9dp
                // dot leaves 4.5dp on each side.
                val offsetX = (size.width - circleDiameter) / 2
                val offsetY = (size.height - circleDiameter) / 2
                drawCircle(
                    color = Color.Gray.copy(alpha = 0.5f),
                    radius = circleDiameter / 2,
                    center = Offset(offsetX + circleDiameter / 2, offsetY + circleDiameter / 2),
                )
                // 绘制后续内容
                drawContent()
            }
            .pointerInput(Unit) {
                // Dragging clamps the offset to the range 0..mWidth. On release, the percentage is
                // truncated. For example, 100/251 × 100 = 39.8 and reports 39, so passing 0.4 in
                // and reading the result back does not return exactly 40. If mWidth is 0, 0/0 is
                // NaN and toInt gives 0.
                detectHorizontalDragGestures(
                    onDragEnd = {
                        mOnDragEnd((mOffsetInt.toFloat() / mWidth * 100).toInt())
                    },
                    onHorizontalDrag = { _, dragAmount ->
                        mOffsetX = (mOffsetX + dragAmount).coerceIn(0f, mWidth.toFloat().coerceAtLeast(0f))
                        mOffsetInt = mOffsetX.toInt()
                    },
                )
            }
        )
    }
}
