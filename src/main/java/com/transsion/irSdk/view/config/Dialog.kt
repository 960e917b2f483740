/*
 * Wraps three platform dialog classes as composables that exist only while their show flag is
 * true, and draws pill-shaped and round remote-style button groups. Each dialog wrapper builds its
 * dialog inside remember keyed on the current view and density, then dismisses it in a
 * DisposableEffect's onDispose, so turning show off closes the dialog. The button composables
 * share the Modifier helpers at the end of the file for shadow, ring borders and the dimmed look
 * of a disabled control. Button clicks run in coroutines from a composition-scoped scope whose
 * context comes from GlobalValue.mDispatcher, and each press paints a highlight until release.
 */
package com.transsion.irSdk.view.config

import mifi.dialog.InputWatcher

import android.content.DialogInterface
import android.graphics.Region
import android.util.TypedValue

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.syretro.nebula.R
import com.transsion.irSdk.global.GlobalValue
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.utils.addToLifecycle
import com.transsion.widgetslib.dialog.InputDialog
import com.transsion.widgetslib.dialog.InputDialogTextWatcher as MyTextWatcher
import com.transsion.widgetslib.dialog.OSLoadingDialog
import com.transsion.widgetslib.dialog.PromptDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.math.cos
import kotlin.math.sin

/**
 * Shows a PromptDialog while show is true, with an optional composable body, two buttons and a
 * cancel path. The default button texts are resolved with stringResource at the call site.
 */
@Composable
fun CommonDialog(
    show: Boolean,
    title: String? = null,
    message: String? = null,
    composeContent: (@Composable () -> Unit)? = null,
    positiveText: String = stringResource(R.string.ir_confirm),
    buttonColor: Color = BaseColor.bluePrimary,
    negativeText: String = stringResource(R.string.ir_cancel),
    onPositive: (() -> Unit)? = null,
    onNegative: (() -> Unit)? = null
) {
    // When show turns false, this whole block leaves composition, which runs the onDispose below
    // and dismisses the dialog.
    if (show) {
        val mView = LocalView.current
        val mDensity = LocalDensity.current
        val context = LocalContext.current
        val lifecycleOwner: ViewModelStoreOwner? = LocalViewModelStoreOwner.current
        // The composable body is hosted in a ComposeView so the view-based dialog can take it
        // through setView. When a ViewModelStoreOwner is present, the view is passed to
        // addToLifecycle with it.
        val composeView: ComposeView? = composeContent?.let {
            ComposeView(context).apply {
                setContent {
                    it()
                }
                lifecycleOwner?.let { addToLifecycle(it) }
            }
        }
        // Because remember is keyed only on view and density, the builder and show() run on the
        // first composition and again only when one of those changes. Later changes to title,
        // texts or callbacks are not applied to a dialog that is already showing.
        val finalDialog: PromptDialog = remember(mView, mDensity) {
            PromptDialog.Builder(context, 0).apply {
                P.run {
                    mTitle = title
                    message?.let { mMessage = it }
                    composeView?.let { setView(it) }
                    // The positive button, the negative button and the cancel listener all run
                    // their callback first and then dispose the ComposeView's composition.
                    setPositiveButton(positiveText) { _, _ ->
                        onPositive?.invoke()
                        composeView?.disposeComposition()
                    }
                    // Back presses and outside touches are allowed to cancel, and the cancel
                    // listener below reports them through onNegative, the same as the negative
                    // button.
                    mCancelable = true
                    mCancelOutSide = true
                    setNegativeButton(negativeText) { _, _ ->
                        onNegative?.invoke()
                        composeView?.disposeComposition()
                    }
                    mOnCancelListener = DialogInterface.OnCancelListener {
                        onNegative?.invoke()
                        composeView?.disposeComposition()
                    }
                }
            }.show().apply {
                getButton(DialogInterface.BUTTON_POSITIVE)?.run {
                    setTextColor(buttonColor.toArgb())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
                getButton(DialogInterface.BUTTON_NEGATIVE)?.run {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                }
            }
        }
        // Keyed on the dialog instance, so the dialog is dismissed when show turns false, when the
        // composable leaves, or when remember replaces the dialog after a view or density change.
        DisposableEffect(finalDialog) {
            onDispose {
                finalDialog.dismiss()
            }
        }
    }
}

/**
 * A list row with a title on the left, an optional one-line subtitle under it, and optional
 * content text toward the right. roundedTop picks the background shape, and rows that have an
 * onClick flash white while pressed.
 */
@Composable
fun DetailItem(
    title: String,
    subtitle: String? = null,
    content: String? = null,
    roundedTop: Boolean? = null,
    onClick: (() -> Unit)? = null
) {
    // Holds the row background colour: transparent at rest and white only for the length of a
    // press.
    val backKey = remember {
        mutableStateOf(Color.Transparent)
    }
    ConstraintLayout(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                backKey.value, when (roundedTop) {
                    null -> RectangleShape
                    true -> RoundedCornerShape(14.dp, 14.dp, 0.dp, 0.dp)
                    false -> RoundedCornerShape(0.dp, 0.dp, 14.dp, 14.dp)
                }
            )
            .then(
                if (onClick != null) Modifier.pointerInput(Unit) {
                    detectTapGestures(
                        onPress = {
                            backKey.value = Color.White
                            tryAwaitRelease()
                            backKey.value = Color.Transparent
                        },
                        onTap = {
                            onClick.invoke()
                        }
                    )
                } else Modifier
            )
            .padding(16.dp, 12.dp)
    ) {
        // All three refs are created up front because content and subtitle constrain against each
        // other even when only one of them is shown.
        val (contentRef, subtitleRef, titleRef) = createRefs()
        if (!content.isNullOrEmpty()) {
            Text(
                text = content,
                fontSize = 16.sp,
                color = BaseColor.greyText,
                modifier = Modifier
                    .wrapContentWidth()
                    .constrainAs(contentRef) {
                        // Content is pinned 10dp from the right edge only for clickable rows. Its
                        // start follows the subtitle's end, and it is centred vertically.
                        if (onClick != null) end.linkTo(parent.end, 10.dp)
                        start.linkTo(subtitleRef.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                maxLines = 1
            )
        }
        if (!subtitle.isNullOrEmpty()) {
            Text(
                text = subtitle,
                fontSize = 14.sp,
                color = BaseColor.grayTopBarTitle,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .constrainAs(subtitleRef) {
                        // In clickable rows, the subtitle stretches between the title's start and
                        // 16dp before the content. Otherwise it wraps its text.
                        width = if (onClick != null) {
                            Dimension.fillToConstraints
                        } else {
                            Dimension.wrapContent
                        }
                        start.linkTo(titleRef.start)
                        end.linkTo(contentRef.start, 16.dp)
                        top.linkTo(titleRef.bottom, 4.dp)
                    }, maxLines = 1
            )
        }
        Text(
            text = title,
            fontSize = 16.sp,
            color = BaseColor.bluePrimary,
            modifier = Modifier
                .constrainAs(titleRef) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    // Without a subtitle the title is centred vertically. With one, the title
                    // stays at the top and the subtitle sits 4dp below it.
                    if (subtitle.isNullOrEmpty()) bottom.linkTo(parent.bottom)
                },
            maxLines = 1
        )
    }
}

/**
 * Shows an InputDialog prefilled with hint, with input length bound to maxLength. The confirm
 * button passes the typed text out, and the cancel button and the cancel listener report onCancel.
 */
@Composable
fun InputDialog(
    show: Boolean,
    title: String? = null,
    hint: String = "",
    maxLength: Int = 40,
    positiveText: String = stringResource(R.string.ir_confirm),
    negativeText: String = stringResource(R.string.ir_cancel),
    onConfirm: ((String) -> Unit)? = null,
    onCancel: (() -> Unit)? = null
) {
    if (show) {
        val mView = LocalView.current
        val mDensity = LocalDensity.current
        val context = LocalContext.current
        // Unlike CommonDialog, this block only builds the dialog with create(); show() is called
        // from the effect below.
        val inputDialog: PromptDialog = remember(mView, mDensity) {
            InputDialog(context).apply {
                getmEditText()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The hint becomes the starting text, cut to maxLength. For example, a
                // 45-character hint with maxLength 40 keeps its first 40 characters.
                if (hint.toString().length < maxLength) mEditText.setText(hint) else mEditText.setText(
                    hint.toString().substring(0, maxLength)
                )
                // maxLength is passed both to the material edit text's setInputNum and to the
                // first text watcher.
                mOSMaterialEditText.setInputNum(maxLength, null)
                mEditText.addTextChangedListener(MyTextWatcher(this, maxLength))
                // A second watcher is added after the length watcher, built from this dialog and
                // the value 6.
                mEditText!!.addTextChangedListener(InputWatcher(this, 6))
                mBuilder.P.mTitle = title
                // Confirm calls onConfirm with the text and then onCancel, so onCancel runs after
                // every confirm as well as on cancel.
                val onPositiveClick: (String) -> Unit = { text ->
                    onConfirm?.invoke(text)
                    onCancel?.invoke()
                }
                mBuilder.setPositiveButton(positiveText) { _, _ ->
                    onPositiveClick(mEditText.text.toString())
                }
                mBuilder.setNegativeButton(negativeText) { _, _ ->
                    onCancel?.invoke()
                }
                // Automatic dismissal is turned off in the builder params. Closing is done by the
                // onDispose below once the caller turns show off.
                mShowSoftInput = true
                mBuilder.P.mAutoDismiss = false
            }.create()
        }
        // The cancel listener is set and show() is called once per dialog instance, not on every
        // recomposition. onDispose dismisses the dialog.
        DisposableEffect(inputDialog) {
            inputDialog.setOnCancelListener { onCancel?.invoke() }
            inputDialog.show()
            onDispose {
                inputDialog.dismiss()
            }
        }
    }
}

/**
 * Shows an OSLoadingDialog whose message is the string for messageRes while show is true. The
 * dialog is dismissed when show turns false or the composable leaves.
 */
@Composable
fun LoadingDialog(
    show: Boolean, @StringRes messageRes: Int = R.string.ir_loading
) {
    if (show) {
        val mView = LocalView.current
        val mDensity = LocalDensity.current
        val context = LocalContext.current
        // The message is read once inside remember, so a change to messageRes has no effect until
        // view or density changes.
        val loadingDialog: OSLoadingDialog = remember(mView, mDensity) {
            val builder = OSLoadingDialog.Builder(context)
            val msg = context.resources.getString(messageRes)
            builder.setMessage(msg)
            builder.show()
        }
        // This runs on every recomposition. No cancel listener is set, so a user cancel does not
        // reach the caller and show stays true.
        loadingDialog.setCancelable(true)
        DisposableEffect(loadingDialog) {
            onDispose {
                loadingDialog.dismiss()
            }
        }
    }
}

/**
 * A pill-shaped row of three or four image keys. In each pair, first is looked up through
 * ResProvide.getKeyImage and second marks whether the key is enabled. onClick receives the key's
 * position in fidEnable, not its id.
 */
@Composable
fun MultiButton(
    vararg fidEnable: Pair<Int, Boolean>,
    delayTime: Long = 500,
    onClick: ((Int) -> Unit),
) {
    // The scope is cancelled when this composable leaves composition, and GlobalValue.mDispatcher
    // supplies its coroutine context.
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // only three or four keys are laid out
    if (fidEnable.size != 3 && fidEnable.size != 4) return
    // True if at least one key is enabled; for example, pairs (5,false),(6,true),(7,false) give
    // true. When every key is disabled, the shadow and borders switch to their disabled colours.
    val allBorder = false.run {
        fidEnable.forEach {
            if (it.second) return@run true
        }
        return@run false
    }
    // Index of the last key, used to choose the end weights and end padding.
    val max = fidEnable.size - 1
    val density = LocalDensity.current
    // Both centres sit at half the 70dp height. 35dp is the centre of the left end cap, and
    // splitLineX is the width minus 35dp: 165−35=130 for three keys and 260−35=225 for four.
    val baseLineY = with(density) { 35.dp.toPx() }
    val splitLineX = with(density) { (if (fidEnable.size == 3) 130.dp else 225.dp).toPx() }
    // Two half-ring borders are centred on the end caps. The vertical-gradient border is grey only
    // in the top and bottom 6% of the height, so together they trace the outline.
    Row(
        Modifier
            .size(if (fidEnable.size == 3) 165.dp else 260.dp, 70.dp)
            .roundShadow(allBorder)
            .borderHalfRing(allBorder, Offset(baseLineY, baseLineY), 3)
            .borderHalfRing(allBorder, Offset(splitLineX, baseLineY), 4)
            .border(
                3.dp,
                Brush.verticalGradient(
                    0f to (if (allBorder) BaseColor.grayBorder else Color.Transparent),
                    0.06f to Color.Transparent,
                    0.94f to Color.Transparent,
                    1f to (if (allBorder) BaseColor.grayBorder else Color.Transparent)
                ),
                RoundedCornerShape(50)
            )
            .background(Color.White, RoundedCornerShape(50)),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Each key remembers its own press colour by position inside the loop, so that state
        // follows the index as long as the key count stays the same.
        fidEnable.forEachIndexed { index, pair ->
            val backKey = remember {
                mutableStateOf(Color.Transparent)
            }
            Image(
                painter = painterResource(
                    ResProvide.getKeyImage(pair.first) as Int
                ),
                contentDescription = null,
                modifier = Modifier
                    .weight(
                        when (index) {
                            // The end keys get weight 14 and the middle keys 11. Three keys give
                            // 14+11+14=39, about 59.2dp, 46.5dp and 59.2dp of 165dp. Four keys
                            // give 50, or 72.8dp for each end and 57.2dp for each middle key of
                            // 260dp.
                            0, max -> 14f
                            else -> 11f
                        }
                    )
                    .fillMaxSize()
                    .background(backKey.value, RectangleShape)
                    .enableAlpha(pair.second)
                    .padding(
                        start = if (index == 0) 10.dp else 0.dp,
                        end = if (index == max) 10.dp else 0.dp
                    )
                    .pointerInput(pair) {
                        detectTapGestures(
                            onPress = {
                                backKey.value = if (pair.second) {
                                    // Only enabled keys show the grey press highlight; disabled
                                    // keys stay transparent.
                                    BaseColor.greyModeInputBg
                                } else {
                                    Color.Transparent
                                }
                                tryAwaitRelease()
                                backKey.value = Color.Transparent
                            },
                            onTap = {
                                coroutineScope.launch {
                                    if (pair.second) {
                                        onClick.invoke(index)
                                        delay(delayTime)
                                    }
                                }
                            }
                        )
                    },
                contentScale = ContentScale.Inside
            )
        }
    }
}

/**
 * A round button that shows a drawable when source is an Int, centred text when it is a String,
 * and nothing for other types. weight acts as the enabled flag for shadow, ring, dimming, press
 * colour and click, and onClick receives the tap offset.
 */
@Composable
fun OneButton(
    source: Any,
    weight: Boolean = true,
    size: Dp = 70.dp,
    imageKey: Any? = null,
    onClick: ((Offset) -> Unit)
) {
    val backKey = remember {
        mutableStateOf(BaseColor.whiteBtnBg)
    }
    Box(
        modifier = Modifier
            .size(size)
            .roundShadow(weight)
            .borderRing(weight)
            .background(backKey.value, RoundedCornerShape(50))
            .enableAlpha(weight)
            .pointerInput(imageKey, weight) {
                detectTapGestures(
                    onPress = {
                        if (weight) backKey.value = BaseColor.greyModeInputBg
                        tryAwaitRelease()
                        backKey.value = BaseColor.whiteBtnBg
                    },
                    onTap = {
                        if (weight) onClick.invoke(it)
                    }
                )
            },
        contentAlignment = Alignment.Center
    ) {
        when (source) {
            is Int ->
                Image(
                    painter = painterResource(id = source),
                    contentDescription = null,
                    contentScale = ContentScale.Inside
                )

            is String ->
                Text(
                    text = source,
                    color = BaseColor.blackTextBtn,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )

            else -> {}
        }
    }
}

/**
 * A 160dp circular direction pad with up, down, left and right triangles and a centre OK disc. A
 * tap is hit-tested against regions built during drawing, and the matching index goes to
 * miniOperation.
 */
@Composable
fun RoundControl(
    allBorder: Boolean = true,
    delayTime: Long = 500,
    miniOperation: (((index: Int) -> Unit)?) = null
) {
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // The pressed index, using the same numbering as hitIndex, with −1 for none. It is read only
    // in onDrawBehind, so a press triggers a redraw without a new layout.
    val circleCurrent = remember { mutableStateOf(-1) }
    // These platform Regions are filled inside drawWithCache from the measured size and read by
    // the tap handler. Until that block runs they are empty, and every tap resolves to −1.
    val miniPath = Region()
    val upRegion = Region()
    val downRegion = Region()
    val leftRegion = Region()
    val rightRegion = Region()
    // The icons are loaded as bitmaps so they can be drawn directly with drawImage in the draw
    // scope.
    val imageUp = ImageBitmap.imageResource(id = R.drawable.ir_ic_up)
    val imageDown = ImageBitmap.imageResource(id = R.drawable.ir_ic_down)
    val imageLeft = ImageBitmap.imageResource(id = R.drawable.ir_ic_left)
    val imageRight = ImageBitmap.imageResource(id = R.drawable.ir_ic_right)
    val fontFamilyResolver = LocalFontFamilyResolver.current
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current
    // Measures the "OK" label inside the draw cache, so its size is known for centring.
    val textMeasurer = remember(fontFamilyResolver, density, layoutDirection, 8) {
        TextMeasurer(fontFamilyResolver, density, layoutDirection, 8)
    }
    // A Spacer is the drawing surface: all visuals come from drawWithCache, and all input comes
    // from pointerInput.
    Spacer(
        modifier = Modifier
            .size(160.dp)
            .roundShadow(true)
            .background(Color.White, CircleShape)
            .borderRing(true)
            .pointerInput(Unit) {
                // 0 up, 1 down, 2 left, 3 right, 4 centre, -1 outside every key
                fun hitIndex(position: Offset): Int {
                    // Positions are truncated to whole pixels for Region.contains.
                    val x = position.x.toInt()
                    val y = position.y.toInt()
                    return when {
                        // The centre disc is tested first because it overlaps the apex of all four
                        // triangles. A tap at the exact centre lies in every region and resolves
                        // to 4.
                        miniPath.contains(x, y) -> 4
                        upRegion.contains(x, y) -> 0
                        downRegion.contains(x, y) -> 1
                        leftRegion.contains(x, y) -> 2
                        rightRegion.contains(x, y) -> 3
                        else -> -1
                    }
                }
                // Keyed on Unit, so miniOperation and delayTime are captured on the first
                // composition. While miniOperation is null, presses draw no highlight and taps
                // call nothing.
                detectTapGestures(
                    onTap = {
                        val index = hitIndex(it)
                        if (index != -1) {
                            coroutineScope.launch {
                                miniOperation?.invoke(index)
                                delay(delayTime)
                            }
                        }
                    },
                    onPress = {
                        circleCurrent.value = if (miniOperation != null) hitIndex(it) else -1
                        tryAwaitRelease()
                        circleCurrent.value = -1
                    }
                )
            }
            .drawWithCache {
                // Clip covers the component's bounds, so each region is the path limited to the
                // drawn area.
                val clip = Region(0, 0, size.width.toInt(), size.height.toInt())
                val center = size.center
                // the four direction keys are the triangles between the diagonals
                upRegion.setPath(Path().apply {
                    moveTo(0f, 0f)
                    lineTo(size.width, 0f)
                    lineTo(center.x, center.y)
                    close()
                }.asAndroidPath(), clip)
                downRegion.setPath(Path().apply {
                    moveTo(0f, size.height)
                    lineTo(size.width, size.height)
                    lineTo(center.x, center.y)
                    close()
                }.asAndroidPath(), clip)
                leftRegion.setPath(Path().apply {
                    moveTo(0f, 0f)
                    lineTo(0f, size.height)
                    lineTo(center.x, center.y)
                    close()
                }.asAndroidPath(), clip)
                rightRegion.setPath(Path().apply {
                    moveTo(size.width, 0f)
                    lineTo(size.width, size.height)
                    lineTo(center.x, center.y)
                    close()
                }.asAndroidPath(), clip)
                // The centre disc has a radius of width/6, which is about 53.3px at 320px, so it
                // spans a third of the width.
                miniPath.setPath(
                    Path().apply {
                        addOval(Rect(center, size.width / 6f))
                    }.asAndroidPath(), clip
                )
                // When allBorder is false, the divider lines become transparent and the icons and
                // OK text draw at 40% opacity.
                val lineColor = if (allBorder) BaseColor.grayBorder else Color.Transparent
                val iconAlpha = if (allBorder) 1f else 0.4f
                val okLayout = textMeasurer.measure(
                    "OK",
                    TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
                )
                onDrawBehind {
                    val pressedColor = Color(0x1A999999)
                    when (circleCurrent.value) {
                        // drawArc measures 0° at three o'clock and runs clockwise with y pointing
                        // down, so −135 to −45 is the top wedge, 45 to 135 the bottom, 135 to 225
                        // the left and −45 to 45 the right. Each wedge matches its triangle inside
                        // the circle.
                        0 -> drawArc(pressedColor, -135f, 90f, true)
                        1 -> drawArc(pressedColor, 45f, 90f, true)
                        2 -> drawArc(pressedColor, 135f, 90f, true)
                        3 -> drawArc(pressedColor, -45f, 90f, true)
                        4 -> drawCircle(pressedColor, size.width / 6f)
                    }
                    val outer = size.width / 2f
                    val inner = size.width / 6f
                    // The diagonal dividers run from the inner disc to the rim. At 320px, 45° goes
                    // from about (197.7,197.7) to (273.1,273.1), toward the lower right.
                    listOf(45f, 135f, 225f, 315f).forEach { degrees ->
                        val radians = Math.toRadians(degrees.toDouble())
                        val dx = cos(radians).toFloat()
                        val dy = sin(radians).toFloat()
                        drawLine(
                            lineColor,
                            Offset(center.x + dx * inner, center.y + dy * inner),
                            Offset(center.x + dx * outer, center.y + dy * outer),
                            0.3.dp.toPx()
                        )
                    }
                    drawCircle(lineColor, inner, style = Stroke(0.3.dp.toPx()))
                    // The icon centres sit width/3 from the centre, halfway between the disc
                    // radius w/6 and the rim w/2; at 320px that is about 106.7px.
                    val step = size.width / 3f
                    drawImage(
                        image = imageUp,
                        topLeft = Offset(center.x - imageUp.width / 2f, center.y - step - imageUp.height / 2f),
                        alpha = iconAlpha
                    )
                    drawImage(
                        image = imageDown,
                        topLeft = Offset(center.x - imageDown.width / 2f, center.y + step - imageDown.height / 2f),
                        alpha = iconAlpha
                    )
                    drawImage(
                        image = imageLeft,
                        topLeft = Offset(center.x - step - imageLeft.width / 2f, center.y - imageLeft.height / 2f),
                        alpha = iconAlpha
                    )
                    drawImage(
                        image = imageRight,
                        topLeft = Offset(center.x + step - imageRight.width / 2f, center.y - imageRight.height / 2f),
                        alpha = iconAlpha
                    )
                    // The OK text is centred on the pad using its measured layout size.
                    drawText(
                        okLayout,
                        Color.Black,
                        Offset(center.x - okLayout.size.width / 2f, center.y - okLayout.size.height / 2f),
                        alpha = iconAlpha
                    )
                }
            }
    )
}

/**
 * A Material3 top bar with a transparent container, a single-line ellipsized title and a tappable
 * navigation image. isInroom switches the title and icon tint from blackText to white.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    allBorder: Boolean = true,
    title: String,
    @DrawableRes menuImage: Int = R.drawable.logic_icon_back_dark,
    modifier: Modifier = Modifier,
    actionIcons: @Composable RowScope.() -> Unit = {},
    isInroom: Boolean = false,
    onMenuClicked: () -> Unit
) {
    // The navigation icon's own alpha: 0.99 at rest and 0.4 while pressed.
    val iconFidKey = remember {
        mutableStateOf(0.99f)
    }
    val topBarColor = if (!isInroom) BaseColor.blackText else Color.White
    TopAppBar(colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent), title = {
        Text(
            text = title, fontSize = 22.sp, color = topBarColor, fontWeight = FontWeight.W700, modifier = Modifier.padding(start = 6.dp),
            overflow = TextOverflow.Ellipsis, maxLines = 1
        )
    }, modifier = modifier, navigationIcon = {
        Image(
            painter = painterResource(id = menuImage),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .pointerInput(menuImage) {
                    // This alpha multiplies with enableAlpha, so a pressed icon with allBorder
                    // false draws at 0.4×0.4=0.16. Keyed on menuImage only, so a new onMenuClicked
                    // is not picked up until menuImage changes.
                    detectTapGestures(
                        onPress = {
                            iconFidKey.value = 0.4f
                            tryAwaitRelease()
                            iconFidKey.value = 0.99f
                        },
                        onTap = {
                            onMenuClicked.invoke()
                        }
                    )
                }
                .enableAlpha(allBorder),
            alpha = iconFidKey.value,
            colorFilter = ColorFilter.tint(topBarColor)
        )
    }, actions = actionIcons)
}

/**
 * A 165×70dp pill with a decrease key on the left, a drawable or text in the middle, and an add
 * key on the right. onClick gets false for decrease and true for add, and allBorder false dims and
 * disables the whole pill.
 */
@Composable
fun TwoHorizontalButton(
    source: Any,
    allBorder: Boolean,
    delayTime: Long = 500,
    onClick: (Boolean) -> Unit
) {
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val density = LocalDensity.current
    // These are the same end-cap centres as a three-key MultiButton: 35dp and 165−35=130dp, both
    // at half height.
    val baseLineY = with(density) { 35.dp.toPx() }
    val splitLineX = with(density) { 130.dp.toPx() }
    Row(
        Modifier
            .size(165.dp, 70.dp)
            .roundShadow(allBorder)
            .borderHalfRing(allBorder, Offset(baseLineY, baseLineY), 3)
            .borderHalfRing(allBorder, Offset(splitLineX, baseLineY), 4)
            .border(
                3.dp,
                Brush.verticalGradient(
                    0f to (if (allBorder) BaseColor.grayBorder else Color.Transparent),
                    0.06f to Color.Transparent,
                    0.94f to Color.Transparent,
                    1f to (if (allBorder) BaseColor.grayBorder else Color.Transparent)
                ),
                RoundedCornerShape(50)
            )
            .background(Color.White, RoundedCornerShape(50))
            .enableAlpha(allBorder),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The weights 14, 11 and 14 give about 59.2dp, 46.5dp and 59.2dp, as in the three-key
        // MultiButton. When source is neither Int nor String, the two keys split the width
        // equally.
        TwoHorizontalItem(allBorder, coroutineScope, onClick, delayTime, R.drawable.ir_ic_decrease, PaddingValues(start = 10.dp), false)
        when (source) {
            is Int -> Image(painter = painterResource(id = source), contentDescription = null, modifier = Modifier.weight(11f), contentScale = ContentScale.Inside)
            is String -> Text(
                text = source,
                color = BaseColor.blackTextBtn,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.weight(11f)
            )
            else -> {}
        }
        TwoHorizontalItem(allBorder, coroutineScope, onClick, delayTime, R.drawable.ir_ic_add, PaddingValues(end = 10.dp), true)
    }
}

/**
 * One side key of the horizontal pill. inPadding is only the Boolean handed to onClick; padding
 * supplies the inset from the rounded end.
 */
@Composable
private fun RowScope.TwoHorizontalItem(
    allBorder: Boolean,
    coroutineScope: CoroutineScope,
    onClick: (Boolean) -> Unit,
    delayTime: Long,
    @DrawableRes keyImage: Int,
    padding: PaddingValues,
    inPadding: Boolean
) {
    val itemFidKey = remember {
        mutableStateOf(Color.Transparent)
    }
    Image(
        painter = painterResource(id = keyImage),
        contentDescription = null,
        modifier = Modifier
            .weight(14f)
            .fillMaxSize()
            .background(itemFidKey.value, RectangleShape)
            .padding(padding)
            .pointerInput(keyImage, allBorder) {
                // Restarted when keyImage or allBorder changes. The press highlight appears only
                // when enabled, but the release always resets it to transparent.
                detectTapGestures(
                    onPress = {
                        if (allBorder) itemFidKey.value = BaseColor.greyModeInputBg
                        tryAwaitRelease()
                        itemFidKey.value = Color.Transparent
                    },
                    onTap = {
                        coroutineScope.launch {
                            // A disabled tap still launches a coroutine, but that coroutine
                            // neither calls onClick nor waits.
                            if (allBorder) {
                                onClick.invoke(inPadding)
                                delay(delayTime)
                            }
                        }
                    }
                )
            },
        contentScale = ContentScale.Inside
    )
}

/**
 * The vertical version of TwoHorizontalButton: 70×165dp, with add on top sending true and decrease
 * at the bottom sending false.
 */
@Composable
fun TwoVerticalButton(
    source: Any,
    allBorder: Boolean,
    delayTime: Long = 500,
    onClick: (Boolean) -> Unit
) {
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val density = LocalDensity.current
    // The cap centres are (35,35)dp and (35,130)dp. The horizontal gradient colours only the left
    // and right 6% of the width, and the half rings cover the ends.
    val baseLineX = with(density) { 35.dp.toPx() }
    val splitLineY = with(density) { 130.dp.toPx() }
    Column(
        Modifier
            .size(70.dp, 165.dp)
            .roundShadow(allBorder)
            .borderHalfRing(allBorder, Offset(baseLineX, baseLineX), 1)
            .borderHalfRing(allBorder, Offset(baseLineX, splitLineY), 2)
            .border(
                3.dp,
                Brush.horizontalGradient(
                    0f to (if (allBorder) BaseColor.grayBorder else Color.Transparent),
                    0.06f to Color.Transparent,
                    0.94f to Color.Transparent,
                    1f to (if (allBorder) BaseColor.grayBorder else Color.Transparent)
                ),
                RoundedCornerShape(50)
            )
            .background(Color.White, RoundedCornerShape(50))
            .enableAlpha(allBorder),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TwoVerticalItem(allBorder, coroutineScope, onClick, delayTime, R.drawable.ir_ic_add, PaddingValues(top = 10.dp), true)
        when (source) {
            is Int -> Image(painter = painterResource(id = source), contentDescription = null, modifier = Modifier.weight(11f), contentScale = ContentScale.Inside)
            is String -> Box(modifier = Modifier.weight(11f), contentAlignment = Alignment.Center) {
                Text(
                    text = source,
                    color = BaseColor.blackTextBtn,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )
            }
            else -> {}
        }
        TwoVerticalItem(allBorder, coroutineScope, onClick, delayTime, R.drawable.ir_ic_decrease, PaddingValues(bottom = 10.dp), false)
    }
}

/**
 * One end key of the vertical pill. It behaves like TwoHorizontalItem, except that it takes its
 * weight inside a Column.
 */
@Composable
private fun ColumnScope.TwoVerticalItem(
    allBorder: Boolean,
    coroutineScope: CoroutineScope,
    onClick: (Boolean) -> Unit,
    delayTime: Long,
    @DrawableRes keyImage: Int,
    padding: PaddingValues,
    inPadding: Boolean
) {
    val itemFidKey = remember {
        mutableStateOf(Color.Transparent)
    }
    Image(
        painter = painterResource(id = keyImage),
        contentDescription = null,
        modifier = Modifier
            .weight(14f)
            .fillMaxSize()
            .background(itemFidKey.value, RectangleShape)
            .padding(padding)
            .pointerInput(keyImage, allBorder) {
                detectTapGestures(
                    onPress = {
                        if (allBorder) itemFidKey.value = BaseColor.greyModeInputBg
                        tryAwaitRelease()
                        itemFidKey.value = Color.Transparent
                    },
                    onTap = {
                        coroutineScope.launch {
                            if (allBorder) {
                                onClick.invoke(inPadding)
                                delay(delayTime)
                            }
                        }
                    }
                )
            },
        contentScale = ContentScale.Inside
    )
}

/**
 * Draws a 3dp border on HalfRingShape whose radial gradient stays transparent up to 92% of its
 * radius and then turns grey. With no radius given, the gradient uses half the smaller side, so a
 * 70dp-high pill gets a grey band from 32.2dp to 35dp around baseLine. Decal leaves everything
 * beyond the radius transparent.
 */
fun Modifier.borderHalfRing(allBorder: Boolean, baseLine: Offset, inP: Int) = this.border(
    3.dp,
    Brush.radialGradient(
        0.92f to Color.Transparent,
        1f to (if (allBorder) BaseColor.grayBorder else Color.Transparent),
        center = baseLine,
        tileMode = TileMode.Decal
    ),
    HalfRingShape(CornerSize(50), baseLine, inP)
)

/**
 * The same gradient centred on the component. For the 160dp pad, the radius is 80dp, so grey
 * starts about 73.6dp from the centre.
 */
fun Modifier.borderRing(allBorder: Boolean) = this.then(
    Modifier.border(
        3.dp,
        Brush.radialGradient(
            0.92f to Color.Transparent,
            1f to (if (allBorder) BaseColor.grayBorder else Color.Transparent),
            tileMode = TileMode.Decal
        ),
        RoundedCornerShape(50)
    )
)

/**
 * Enabled content draws at 0.99 alpha, disabled content at 0.4.
 */
fun Modifier.enableAlpha(allBorder: Boolean) = this.then(Modifier.alpha(if (allBorder) 0.99f else 0.4f))

/**
 * A 10dp pill-shaped shadow whose ambient and spot colours switch to the disabled colour when
 * allBorder is false.
 */
fun Modifier.roundShadow(allBorder: Boolean) = this.then(
    Modifier.shadow(
        10.dp,
        RoundedCornerShape(50),
        ambientColor = if (allBorder) BaseColor.mainAmbientColor else BaseColor.blackShaderDisable,
        spotColor = if (allBorder) BaseColor.mainSpotColor else BaseColor.blackShaderDisable
    )
)

/**
 * Alpha 0 hides the content but keeps its layout space, and because alpha does not affect input,
 * it still receives pointer events.
 */
fun Modifier.visible(isVisible: Boolean): Modifier {
    return alpha(if (isVisible) 0.99f else 0f)
}
