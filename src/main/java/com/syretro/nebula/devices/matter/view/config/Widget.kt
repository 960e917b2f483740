/*
 * Reusable Compose pieces for device settings screens: a two-button alert, a card with a label and
 * switch, a tappable card with an arrow, and a horizontal slider with a variant that is always
 * laid out left to right. Each keeps only local remembered state (dialog visibility, press colour,
 * thumb position) and reports user actions through the lambdas it is given. The slider takes a
 * fraction from its caller, turns it into a pixel offset once its width is measured, moves that
 * offset locally while dragging, and hands a fraction back only when the drag ends.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.compose_base.config.Switch

/**
 * Shows a fixed 300 by 330 dp alert with a title, a centred icon, a message and two full-width
 * text buttons. Either button hides the dialog through its own remembered flag before calling
 * back. Because onDismissRequest does nothing, back presses and outside taps leave it open. Once
 * hidden it stays hidden for as long as this call remains in composition, so showing it again
 * needs the caller to remove it and add it back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BleDialog(onConfirm: () -> Unit, onCancel: () -> Unit) {
    val confirmDialog = remember { mutableStateOf(true) }
    if (confirmDialog.value) {
        AlertDialog(onDismissRequest = {}) {
            Column(
                modifier = Modifier
                    .background(Color.White, RoundedCornerShape(14.dp))
                    .size(300.dp, 330.dp)
            ) {
                Text(
                    text = stringResource(R.string.dialog_title),
                    modifier = Modifier.padding(top = 24.dp, start = 20.dp),
                    color = Color(0xFF333333),
                    fontSize = 22.sp
                )
                Row(
                    modifier = Modifier.padding(top = 16.dp, start = 20.dp, end = 20.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Columns()
                    Image(
                        painter = painterResource(R.drawable.matter_connect_exception),
                        contentDescription = null,
                        modifier = Modifier.size(28.dp, 28.dp)
                    )
                    Columns()
                }
                Text(
                    text = stringResource(R.string.ble_dialog_func_error),
                    modifier = Modifier.padding(start = 20.dp, top = 8.dp, bottom = 16.dp, end = 20.dp),
                    color = Color(0xFF333333), fontSize = 14.sp
                )
                Text(
                    text = stringResource(R.string.dialog_confirm),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                        .pointerInput(Unit) {
                            // onPress fires on pointer down, not on release, so the dialog closes
                            // and onConfirm runs at the first touch even if the finger then slides
                            // away.
                            detectTapGestures(onPress = {
                                confirmDialog.value = false
                                onConfirm.invoke()
                            })
                        }
                        .fillMaxWidth(1f)
                        .height(44.dp)
                        .wrapContentHeight(Alignment.CenterVertically)
                        .background(Color(0xFFF6F6F6))
                        .padding(start = 20.dp),
                    color = Color(0xFF07C160),
                    fontSize = 14.sp
                )
                // The 1 dp top padding sits inside the 44 dp height but ahead of the background,
                // so the dialog's white shows through as a thin line between the two buttons.
                Text(
                    text = stringResource(R.string.dialog_cancel),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                            .pointerInput(Unit) {
                                detectTapGestures(onPress = {
                                    confirmDialog.value = false
                                    onCancel.invoke()
                                })
                            }
                            .fillMaxWidth(1f)
                            .height(44.dp)
                            .padding(top = 1.dp)
                            .wrapContentHeight(Alignment.CenterVertically)
                            .background(Color(0xFFF6F6F6))
                            .padding(start = 20.dp),
                    color = Color(0xFF333333),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Card with a label on the start side and a switch on the end side. Its opacity follows isChecked,
 * at 0.99 when true and 0.4 otherwise, and this dims the whole card, switch included.
 */
@Composable
fun CheckItem(
    isChecked: Boolean,
    @StringRes text: Int,
    isEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(1f)
            .height(60.dp)
            .alpha(if (isChecked) 0.99f else 0.4f)
            .background(Color.White, RoundedCornerShape(14.dp))
    ) {
        Text(
            text = stringResource(text),
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 16.dp),
            color = Color.Black,
            fontSize = 16.sp
        )

        Switch(modifier = Modifier.align(Alignment.CenterEnd)
            .padding(end = 16.dp)
            .size(36.dp, 22.dp),
            // Its callers pass (enabled, text, checked), as CheckItemUpdateScope names them: the
            // switch shows the third and takes taps while the first holds (the device online).
            checked = isEnabled, enable = isChecked, onCheckedChange = onCheckedChange)

    }
}

// Equal flexible gaps on both sides of the row's image.
@Composable
private fun RowScope.Columns() = Spacer(Modifier.weight(1f))

/**
 * Card with a label, an optional grey description and a trailing arrow, which turns light grey
 * while pressed and runs onClick on release.
 */
@Composable
fun OptionItem(@StringRes text: Int, @StringRes rightDesc: Int, onClick: () -> Unit) {
    // Press highlight colour, set while a finger is down and reset when it lifts or the gesture is
    // cancelled.
    val bgColor = remember { mutableStateOf(Color.White) }
    Box(
        modifier = Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth(1f)
            .height(60.dp)
            .background(bgColor.value, RoundedCornerShape(14.dp))
            .padding(horizontal = 16.dp)
            .pointerInput(Unit) {
                // tryAwaitRelease suspends until the pointer lifts (true) or the gesture is
                // cancelled, for example when a parent scroll takes it (false). The colour is
                // reset in both cases, but onClick runs only on a real release.
                detectTapGestures(
                    onPress = {
                        bgColor.value = Color(0xFFF2F2F2)
                        val released = tryAwaitRelease()
                        bgColor.value = Color.White
                        if (released) onClick()
                    }
                )
            }
    ) {
        Text(
            text = stringResource(text), modifier = Modifier.align(Alignment.CenterStart),
            color = Color.Black, fontSize = 16.sp
        )
        Row (
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Resource ids are positive, so a caller passes 0 to leave out the description and
            // show only the arrow.
            if (rightDesc > 0) Text(
                text = stringResource(rightDesc),
                modifier = Modifier.padding(end = 3.dp),
                color = BaseColor.grayText, fontSize = 12.sp
            )
            Image(painter = painterResource(R.drawable.common_icon_right_arrow),
                contentDescription = null)
        }

    }
}

/**
 * value is a fraction of the track from 0 to 1, and null is drawn as 0. The new fraction is
 * reported only from onDragEnd, never during the drag, so the caller's value stays unchanged while
 * the thumb moves.
 */
@Composable
fun Slider(value: Float?, modifier: Modifier = Modifier, onDragEnd: (Float) -> Unit) {

    // Exact thumb position in px; the drawn offset is its integer part
    var dragPosition by remember { mutableStateOf(0f) }
    // Length of the thumb's travel in px: the box width minus two thumb radii. It stays 0 until
    // the first layout pass.
    var widthPx by remember { mutableStateOf(0) }
    var dragOffset = remember { mutableStateOf(0) }

    val thumbRadiusDp = 14.dp
    // Rounded down to whole pixels, so widthPx and the thumb offset share one integer scale.
    val thumbRadiusPx = with(LocalDensity.current) { thumbRadiusDp.toPx() }.toInt()

    val layout = LocalLayoutDirection.current
    val isLtr = layout == LayoutDirection.Ltr

    // Moves the thumb to the caller's value whenever the value or the measured width changes. It
    // skips the update while the width is unknown, so a real value isn't multiplied by 0. Example:
    // value 0.5, box 300 px, radius 42 px gives widthPx 216 and dragPosition 108. A value change
    // during a drag replaces the dragged position.
    LaunchedEffect(value, widthPx) {
        if (widthPx > 0) {
            dragPosition = (value ?: 0f) * widthPx
            dragOffset.value = dragPosition.toInt()
        }

    }

    // onGloballyPositioned runs after each layout. Writing widthPx there restarts the effect
    // above, which places the thumb for the new width.
    Box(
        modifier = modifier
            .onGloballyPositioned { coordinates ->
                widthPx = coordinates.size.width - 2 * thumbRadiusPx
            }
    ) {
        // 背景轨道
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .align(Alignment.Center)
                .background(BaseColor.graySlider, CircleShape)
        )

        // 已滑过区域
        Spacer(
            modifier = Modifier
                .width(with(LocalDensity.current) { dragOffset.value.toDp() })
                .height(3.dp)
                .align(Alignment.CenterStart)
                .background(BaseColor.bluePrimary, CircleShape)
        )

        // 滑块按钮
        Spacer(
            modifier = Modifier
                .offset { IntOffset(dragOffset.value, 0) }
                .size(14.dp)
                .background(BaseColor.bluePrimary, CircleShape)
                .drawWithContent {
                    // The content, the filled thumb, is drawn first, so the ring below lies on top
                    // of the thumb's edge.
                    drawContent()
                    val outlineWidth = 4.dp.toPx()
                    // A stroke is centred on its radius. With a 14 dp thumb the radius is 7 + 4 =
                    // 11 dp, so the 30% ring spans 9 to 13 dp from the centre and leaves a 2 dp
                    // gap outside the thumb.
                    drawCircle(
                        color = BaseColor.bluePrimary.copy(0.3f),
                        style = Stroke(width = outlineWidth),
                        radius = size.width / 2 + outlineWidth
                    )
                }
                .pointerInput(value) {
                    // pointerInput is keyed on value, so the drag detector restarts when the
                    // caller's value changes. Each move adds the horizontal delta and clamps the
                    // result to [0, widthPx]. A box narrower than two radii gives a negative
                    // widthPx, which is coerced to 0 and pins the thumb at the start.
                    detectDragGestures(
                        onDrag = { change, dragAmount ->
                            change.consume()
                            val maxOffset = widthPx.coerceAtLeast(0).toFloat()
                            dragPosition = (dragPosition + dragAmount.x).coerceIn(0f, maxOffset)
                            dragOffset.value = dragPosition.toInt()
                        },
                        onDragEnd = {
                            val fraction = if (isLtr) {
                                // With widthPx 0 the division gives NaN or infinity, and the
                                // takeIf below turns that into 0. Continuing the example above,
                                // 108 / 216 reports 0.5.
                                dragPosition / widthPx
                            } else {
                                // In right-to-left layout the offset is already mirrored by
                                // layout, so 61 px out of 244 reports 0.25 here as in LTR.
                                dragPosition / widthPx
                            }.let { it.takeIf { f -> f.isFinite() } ?: 0f }

                            onDragEnd.invoke(fraction)
                        }
                    )
                }
        )
    }
}

/**
 * Runs the slider under a left-to-right layout direction, so the track fills from the left and
 * dragging right raises the value in every app language. Unlike Slider it takes a non-null value.
 */
@Composable
fun TempSlider(value: Float, modifier: Modifier = Modifier, onDragEnd: (Float) -> Unit) {
    CompositionLocalProvider(LocalLayoutDirection provides
            LayoutDirection.Ltr) {
        Slider(value, modifier, onDragEnd)
    }
}
