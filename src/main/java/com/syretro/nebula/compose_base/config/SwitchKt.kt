/*
 * Provides shared Compose pieces for screens: a dialog with cancel and confirm buttons, a loading
 * overlay, a sliding toggle switch and a top app bar. The dialogs and the switch copy the caller's
 * flag into local state that is remembered against that flag. A local close or toggle therefore
 * shows at once, and a new value from the caller replaces it. The switch holds its thumb position
 * twice: as a float that adds up raw drag deltas, and as a clamped whole-pixel offset that layout
 * reads. Every tap, drag end and change of checked snaps both values to 0 or to the full travel.
 * Only the String-titled TopBar draws anything; the resource-titled one resolves its title and
 * forwards to it.
 */
package com.syretro.nebula.compose_base.config

import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.utils.LogUtil
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import kotlin.math.roundToInt

@Composable
fun CommonDialog(
    visible: Boolean,
    title: String? = null,
    content: String? = null,
    color: Color = BaseColor.blackItem,
    confirmText: String = stringResource(R.string.module_mine_ok),
    cancelText: String = stringResource(R.string.module_device_manger_cancel),
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    // Keyed on visible, so each new value from the caller resets the local flag. Closing locally
    // hides the dialog without changing visible, so it reopens only after visible changes; each way
    // of closing calls onConfirm or onDismiss, so the caller can set visible false.
    var dialogVisible by remember(visible) {
        mutableStateOf(visible)
    }
    if (dialogVisible) {
        // A back press or an outside tap hides the dialog and calls onDismiss, as cancel does.
        Dialog(onDismissRequest = {
            dialogVisible = false
            onDismiss?.invoke()
        }) {
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .width(310.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(color = Color.White)
                    .padding(24.dp, 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null title or content skips its Text entirely, so a dialog with neither shows
                // only the two buttons.
                title?.let {
                    Text(text = it, color = color, fontSize = 18.sp, fontWeight = FontWeight.W500, textAlign = TextAlign.Center)
                }
                content?.let {
                    Text(
                        text = it,
                        color = color,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(top = 5.dp),
                        textAlign = TextAlign.Center
                    )
                }
                // Both buttons have weight 0.5, so they split the width left after the 10dp gap
                // evenly, with cancel on the left.
                Row(modifier = Modifier.padding(top = 25.dp, bottom = 15.dp).fillMaxWidth(), Arrangement.spacedBy(10.dp, Alignment.Start)) {
                    BaseButton(text = cancelText, textColor = BaseColor.blackText, modifier = Modifier.weight(0.5f)) {
                        dialogVisible = false
                        onDismiss?.invoke()
                    }
                    BaseButton(text = confirmText, modifier = Modifier.weight(0.5f)) {
                        dialogVisible = false
                        onConfirm?.invoke()
                    }
                }
            }
        }
    }
}

/**
 * Draws in the caller's own layout rather than in a Dialog window, and resolves messageRes through
 * stringResource.
 */
@Composable
fun LoadingDialog(
    visible: Boolean,
    messageRes: Int=R.string.module_device_manger_connecting,
    cancelable: Boolean = true,
    onDismiss: (() -> Unit)? = null,
) {
    // This uses the same keyed reset as CommonDialog: after a local dismiss the overlay stays
    // hidden until visible changes.
    var dialogVisible by remember(visible) {
        mutableStateOf(visible)
    }
    if (dialogVisible) {
        // The clickable Box has no size modifier, so it wraps the card. Only a tap on the card can
        // close it, and only when cancelable is true.
        Box(modifier = Modifier.clickable { if (cancelable) {
            dialogVisible = false
            onDismiss?.invoke()
        } }, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(180.dp)
                    .background(color = BaseColor.blackLoading, shape = RoundedCornerShape(14.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The factory runs once per AndroidView, so the same spinner view stays on screen
                // across recompositions.
                AndroidView(factory = { context -> ProgressBar(context) })
                Text(
                    stringResource(messageRes),
                    modifier = Modifier.padding(top = 12.dp),
                    color = Color.White,
                    fontSize = 14.sp
                )
            }
        }
    }
}

@Composable
fun Switch(
    modifier: Modifier,
    enable: Boolean = true,
    checked: Boolean,
    width: Dp = 36.dp,
    height: Dp = 22.dp,
    gapBetweenThumbAndTrackEdge: Dp = 4.dp,
    checkedTrackColor: Color = BaseColor.bluePrimary,
    uncheckedTrackColor: Color = BaseColor.grayBg,

    onCheckedChange: ((Boolean) -> Unit),
) {
    // With the defaults the thumb is 22 - 2 × 4 = 14dp, which leaves an equal gap above and below
    // it.
    val thumbSize: Dp =
        remember { height - 2 * gapBetweenThumbAndTrackEdge }
    // Furthest the thumb can travel, in px
    val maxValue = with(LocalDensity.current) {
        // With the defaults the travel is 36 - 8 - 14 = 14dp, which is 28px at density 2.
        remember {
            (width - 2 * gapBetweenThumbAndTrackEdge - thumbSize).toPx().toInt()
        }
    }
    // Integer division, so 28 gives 14. A drag end turns the switch on only when the offset is
    // strictly above this value.
    val halfValue = remember(maxValue) { maxValue / 2 }
    // This is reset whenever the caller passes a new checked. Taps and drags change only this
    // local copy.
    var switchChecked by remember(checked) {
        mutableStateOf(checked)
    }
    // Unrounded drag position; offsetX holds the clamped value used for layout
    var offsetRef by remember { mutableStateOf(0f) }
    // Starts at 0. If checked is true, the LaunchedEffect below moves it to maxValue after the
    // first composition.
    val offsetX = remember {
        mutableStateOf(0)
    }
    // Runs on first composition and on every change of checked, placing the thumb at the end that
    // matches the caller's value. A local toggle does not change checked, so this does not run
    // again until the caller passes a different value.
    LaunchedEffect(key1 = checked, block = {
        if (checked) {
            offsetRef = maxValue.toFloat()
            offsetX.value = maxValue
        } else {
            offsetRef = 0f
            offsetX.value = 0
        }
    })
    Box(
        modifier = modifier
            .size(width, height)
            .background(if (switchChecked) checkedTrackColor else uncheckedTrackColor, RoundedCornerShape(50))
            .pointerInput(switchChecked, enable) {
                // pointerInput is keyed on switchChecked and enable, so the tap handler restarts
                // with their current values. A tap flips the state, snaps the thumb and reports
                // the new value; it is ignored when enable is false.
                detectTapGestures(onTap = {
                    LogUtil.i("Drag#onTap:$it")
                    if (enable) {
                        switchChecked = !switchChecked
                        if (switchChecked) {
                            offsetRef = maxValue.toFloat()
                            offsetX.value = maxValue
                        } else {
                            offsetRef = 0f
                            offsetX.value = 0
                        }
                        onCheckedChange(switchChecked)
                    }
                }, onPress = { LogUtil.i("Drag#onPress:$it") })
            }
    ) {
        // The start padding comes before the offset, so the thumb moves from one gap in from the
        // left to one gap in from the right. With the defaults its left edge goes from 4dp to
        // 18dp, and its right edge stops at 32dp of the 36dp track.
        Spacer(
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = gapBetweenThumbAndTrackEdge)
                .offset { IntOffset(offsetX.value, 0) }
                .size(thumbSize)
                .background(Color.White, RoundedCornerShape(50))
                .pointerInput(Unit) {
                    // On release the thumb snaps to the nearer end. With maxValue 28, an offset of
                    // 15 turns the switch on and 14 turns it off. onCheckedChange is called even
                    // when the value did not change.
                    detectHorizontalDragGestures(onDragEnd = {
                        if (offsetX.value > halfValue) {
                            offsetRef = maxValue.toFloat()
                            offsetX.value = maxValue
                            switchChecked = true
                        } else {
                            offsetRef = 0f
                            offsetX.value = 0
                            switchChecked = false
                        }
                        onCheckedChange(switchChecked)
                    }) { change, dragAmount ->
                        offsetRef += dragAmount
                        // The value is clamped to 0..maxValue. For example, an offsetRef of 30.6
                        // rounds to 31 and is shown as 28, while -2.4 is shown as 0.
                        offsetX.value =
                            offsetRef.roundToInt()
                                .coerceAtLeast(0).let { if (it >= maxValue) maxValue else it }
                    }
                }
        )
    }
}

/**
 * Resolves the title string and forwards to the String overload. navIconRes is not passed, so that
 * overload's default icon is used.
 */
@Composable
fun TopBar(
    @StringRes titleRes: Int,
    content: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    white: Boolean = false,
    onMenuClicked: () -> Unit
) {

    TopBar(
        stringResource(titleRes),
        modifier = modifier,
        content = content,
        white = white,
        onMenuClicked = onMenuClicked
    )

}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String,
    @DrawableRes navIconRes: Int = R.drawable.logic_icon_back_dark,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit = {},
    white: Boolean = false,
    onMenuClicked: () -> Unit
) {
    // Nothing writes this state, so the navigation icon always draws at 0.99 alpha.
    val currentNavigationFraction by remember { mutableStateOf(0.99f) }

    // white sets both the title colour and the icon tint. The bar itself is transparent, so
    // whatever is behind it shows through.
    val color = if (white) Color.White else BaseColor.blackText
    // content goes into the actions slot at the end of the bar, and tapping the navigation icon
    // calls onMenuClicked.
    TopAppBar(
        title = {
            Text(title, color = color)
        },
        modifier = modifier,
        navigationIcon = {
            Icon(
                painter = painterResource(id = navIconRes),
                contentDescription = null,
                tint = color,
                modifier = Modifier
                    .clickable { onMenuClicked() }
                    .alpha(currentNavigationFraction)
            )
        },
        actions = content,
        colors = TopAppBarDefaults.topAppBarColors(Color.Transparent)
    )
}
