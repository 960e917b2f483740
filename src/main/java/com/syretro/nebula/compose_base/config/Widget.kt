/*
 * Shared Compose building blocks: a two-button confirm dialog, a loading dialog and a top app bar.
 * Both dialogs copy the caller's show flag into local state keyed on that flag. This lets them
 * close themselves and report it through callbacks, while reopening stays with the caller. The
 * confirm dialog places its card by BaseActivity.mScreenType and shades each button while it is
 * held. The top bar has two overloads: one resolves a string resource and forwards to the other,
 * which tints the title and the navigation icon with one colour.
 */
package com.syretro.nebula.compose_base.config

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.syretro.nebula.compose_base.R
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.ClickUtil
import com.transsion.widgetslib.view.OSLoadingView

/**
 * Two-button dialog; title and content are drawn only when non-null, and button labels default to
 * the literal English words rather than string resources.
 */
@Composable
fun CommonDialog(
    show: Boolean,
    title: String? = null,
    content: String? = null,
    contentColor: Color = Color(0xFF86878C),
    confirm: String = "confirm",
    cancel: String = "cancel",
    confirmCallback: (() -> Unit)? = null,
    cancelCallback: (() -> Unit)? = null
) {
    // Keyed on show, so the local flag is re-seeded only when the caller's value changes. Each way
    // of closing from inside calls confirmCallback or cancelCallback, so the caller can set show
    // false and open the dialog again later with true.
    var mShow by remember(show) { mutableStateOf(show) }
    if (mShow) {
        Dialog(
            onDismissRequest = {
                mShow = false
                cancelCallback?.invoke()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // usePlatformDefaultWidth = false lets this Box cover the whole window. A tap that
            // neither button consumes closes the dialog and calls cancelCallback, as back does.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable {
                        mShow = false
                        cancelCallback?.invoke()
                    }
            ) {
                // Modifier order matters here: the bottom padding comes before the background, so
                // the 54dp gap on compact screens stays outside the white card, while the 12dp top
                // padding falls inside it. On other screen types the card is centred with no gap.
                Column(
                    modifier = Modifier
                        .align(if (BaseActivity.mScreenType == BaseActivity.TYPE_COMPACT) Alignment.BottomCenter else Alignment.Center)
                        .padding(bottom = if (BaseActivity.mScreenType == BaseActivity.TYPE_COMPACT) 54.dp else 0.dp)
                        .width(328.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(14.dp)
                        )
                        .padding(top = 12.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // A null title removes the Text entirely rather than leaving an empty 8dp
                    // band; with both title and content null the card starts straight at the
                    // divider.
                    if (title != null) {
                        Text(
                            text = title,
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 8.dp,
                                    end = 16.dp
                                ),
                            color = Color.Black,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    if (content != null) {
                        Text(
                            text = content,
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 8.dp,
                                    end = 16.dp
                                ),
                            color = contentColor,
                            fontSize = 14.sp
                        )
                    }
                    // The 16dp top padding separates the divider from the last text shown, or from
                    // the card's 12dp top inset when neither text is present.
                    Divider(color = BaseColor.graySlider, modifier = Modifier.padding(top = 16.dp))
                    // The Row holds no weights, so widths come from measuring in order. For
                    // example, on the 328dp card the cancel cell takes 0.5 of it, 164dp, and the
                    // confirm cell's fillMaxWidth(1f) then takes the remaining 164dp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .height(54.dp),
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Per-button pressed colours live in the Row so that each onPress handler
                        // can tint its own cell without touching the other.
                        var colorBgCancel by remember { mutableStateOf(Color.Transparent) }
                        var colorBgSure by remember { mutableStateOf(Color.Transparent) }
                        // The background and pointerInput come before the 16dp top padding, so the
                        // grey press tint and the tap area cover the whole 54dp cell, not just the
                        // text.
                        Text(
                            text = cancel,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(0.5f)
                                .background(
                                    colorBgCancel,
                                    RoundedCornerShape(bottomStart = 14.dp)
                                )
                                .pointerInput(cancelCallback) {
                                    // onPress greys the cell, suspends in tryAwaitRelease until
                                    // the finger lifts or the gesture is cancelled, then clears
                                    // the tint, so the colour resets on both outcomes. Keying
                                    // pointerInput on cancelCallback restarts detection when a
                                    // different callback instance arrives, so onTap calls the
                                    // current one.
                                    detectTapGestures(
                                        onPress = {
                                            colorBgCancel = BaseColor.grayClick
                                            tryAwaitRelease()
                                            colorBgCancel = Color.Transparent
                                        },
                                        onTap = {
                                            // Taps right after the previous one are ignored
                                            if (ClickUtil.isFastClick(tag = "matter dialog cancel")) else {
                                                mShow = false
                                                cancelCallback?.invoke()
                                            }
                                        }
                                    )
                                }
                                .padding(top = 16.dp),
                            color = BaseColor.blackDialogTitle,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                        Text(
                            text = confirm,
                            modifier = Modifier
                                .fillMaxHeight()
                                .fillMaxWidth(1f)
                                .background(
                                    colorBgSure,
                                    RoundedCornerShape(bottomEnd = 14.dp)
                                )
                                .pointerInput(confirmCallback) {
                                    // Same press-and-tap handling as the cancel cell, keyed on
                                    // confirmCallback; its fast-click check uses its own tag,
                                    // distinct from the cancel cell's.
                                    detectTapGestures(
                                        onPress = {
                                            colorBgSure = BaseColor.grayClick
                                            tryAwaitRelease()
                                            colorBgSure = Color.Transparent
                                        },
                                        onTap = {
                                            if (ClickUtil.isFastClick(tag = "matter dialog confirm")) else {
                                                // Clearing mShow first removes the dialog on the
                                                // next recomposition even if the caller never
                                                // changes show, and confirmCallback then lets the
                                                // caller sync its flag.
                                                mShow = false
                                                confirmCallback?.invoke()
                                            }
                                        }
                                    )
                                }
                                .padding(top = 16.dp),
                            color = BaseColor.bluePrimary,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}

/**
 * Modal loading dialog showing a spinner above a resource string; contentId must be a valid string
 * resource id, since stringResource resolves it on every composition.
 */
@Composable
fun LoadingDialog(
    show: Boolean,
    contentId: Int,
    cancelable: Boolean = false,
    cancelCallback: (() -> Unit)? = null
) {
    // Same keyed local flag as CommonDialog. With cancelable false, nothing inside can clear it,
    // so only a caller passing show = false closes the dialog.
    var mShow by remember(show) { mutableStateOf(show) }
    if (mShow) {
        Dialog(
            onDismissRequest = {
                // Only a cancelable dialog may be dismissed by the user
                if (cancelable) {
                    mShow = false
                    cancelCallback?.invoke()
                }
            }
        ) {
            // Unlike CommonDialog, platform default width is kept here, so the dialog window is
            // sized by the platform around this padded card.
            Column(
                modifier = Modifier
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(14.dp)
                    )
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The factory runs once when the view is first created, and there is no update
                // block, so the loading view is not reconfigured on later recompositions.
                AndroidView(factory = { OSLoadingView(it, null, 14) })
                Text(
                    text = stringResource(contentId),
                    modifier = Modifier.padding(top = 12.dp),
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Resource-id overload: it resolves titleId and forwards everything else, so the navigation image
 * always stays at the other overload's default.
 */
@Composable
fun TopBar(
    titleId: Int,
    actions: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    isLight: Boolean = false,
    onMenuClicked: () -> Unit = {}
) {
    // The named title argument is a String, which selects the String overload rather than calling
    // this one again.
    TopBar(
        title = stringResource(titleId),
        modifier = modifier,
        actions = actions,
        isLight = isLight,
        onMenuClicked = onMenuClicked
    )
}

/**
 * Material 3 top bar whose title, icon tint and tap behaviour come from the parameters, with
 * actions passed straight through to TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String,
    navigationImage: Int = R.drawable.ic_back,
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit = {},
    isLight: Boolean = false,
    onMenuClicked: () -> Unit = {}
) {
    // One colour drives both the title text and the icon tint, so isLight switches the bar's
    // foreground between white and black as a unit.
    val mColor = if (isLight) Color.White else Color.Black
    val mAlpha by remember { mutableStateOf(1f) }
    TopAppBar(
        title = {
            Text(
                text = title,
                color = mColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        modifier = modifier,
        navigationIcon = {
            Image(
                painter = painterResource(navigationImage),
                contentDescription = null,
                modifier = Modifier
                    .alpha(mAlpha)
                    .pointerInput(Unit) {
                        // Because pointerInput comes before the padding, the tap area includes the
                        // 22dp start and 15dp end padding around the icon. No press feedback is
                        // drawn, only onMenuClicked on tap.
                        detectTapGestures(
                            onTap = {
                                onMenuClicked()
                            }
                        )
                    }
                    .padding(start = 22.dp, end = 15.dp),
                colorFilter = ColorFilter.tint(mColor),
                contentScale = ContentScale.Fit
            )
        },
        actions = actions
    )
}
