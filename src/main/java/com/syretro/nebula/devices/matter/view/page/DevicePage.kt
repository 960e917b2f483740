/*
 * Builds the Compose screens for a Matter device: a host page with a top bar and a live title, a
 * bulb page and a plug page. Each control page reads its view model's mState to draw its controls.
 * User actions go out as LightIntent values sent on mChannel, or through listener factories, on a
 * coroutine scope that runs on GlobalValue.mDispatcher. On the bulb page, a picked scene or mode
 * is staged in a dialog and sent only on confirm. Colour picks are sent as fractions of the
 * picture's size, and all controls are dimmed and blocked while the bulb is offline or switched
 * off.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.compose_base.utils.LifecycleEffect
import com.syretro.nebula.devices.matter.view.config.CheckItem
import com.syretro.nebula.devices.matter.view.config.OptionItem
import com.syretro.nebula.devices.matter.view.config.Slider
import com.syretro.nebula.devices.matter.view.config.TempSlider
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.devices.matter.viewModel.LightIntent
import com.syretro.nebula.devices.matter.viewModel.LightViewModel
import com.syretro.nebula.devices.matter.viewModel.PlugViewModel
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.extension.getDeviceSubType
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity

import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

import kotlinx.coroutines.launch

/**
 * Scene choices in dialog order. Row i maps to scene value i + 1, so Read is 1 and Chill is 4,
 * matching the labels BulbPage shows for mState.scene.
 */
val mSceneList = arrayListOf(
    R.string.matter_light_read,
    R.string.matter_light_sleep,
    R.string.matter_light_work,
    R.string.matter_light_chill
)

/**
 * Mode choices in dialog order. Row 0 is mode 1 (colored) and row 1 is mode 2 (white), and the
 * mode decides which panel BulbPage shows under the pickers.
 */
val mModeList = arrayListOf(
    R.string.matter_light_colored,
    R.string.matter_light_white
)

/**
 * Bulb controls are a switch, scene and mode pickers, a colour picture or a temperature slider
 * depending on mode, and a brightness slider, all rebuilt from model.mState on each recomposition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BulbPage(matterEntity: MatterEntity, isOnline: Boolean) {
    val model = viewModel<LightViewModel>()

    // Channel sends suspend, so click, tap and drag callbacks launch them in this scope instead of
    // sending directly. The scope is cancelled when BulbPage leaves composition.
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }

    //共享列表控制变量--------------------------------------
    var showListAlertDialog by remember {
        // A value of 0 hides the list dialog. Any other value is the string resource id of the
        // dialog's title, and that id also picks which list is shown and which intent is sent on
        // confirm.
        mutableStateOf(0)
    }

    val index = remember {
        // Zero-based row staged in the open dialog. It is set when the dialog opens, changed by
        // row taps, and sent only on confirm.
        mutableStateOf(0)
    }

    // Remembered Int states. Writes from onGloballyPositioned never trigger recomposition, since
    // only the draw and gesture lambdas read them.
    var theWidth by remember {
        // Pixel size of the colour picture, used both to clamp the marker and to turn touch
        // positions into fractions.
        mutableStateOf(0)
    }
    var theHeight by remember {
        mutableStateOf(0)
    }
    // Marker position in pixels inside the picture. Only drags change it, so neither a tap nor the
    // bulb's reported colour moves the marker.
    val offsetColor = remember {
        mutableStateOf(Offset(0f, 0f))
    }

    // Reruns whenever isOnline flips; the bulb's state is read once it is online.
    LaunchedEffect(isOnline, BulbInitSender(isOnline, model, matterEntity))

    // Horizontal margin in dp for each screen class. Any screen type not listed falls back to the
    // compact 16 dp.
    val intPaddingSize: Float = when (BaseActivity.mScreenType) {
        BaseActivity.TYPE_COMPACT -> 16f
        BaseActivity.TYPE_MEDIUM_PORTRAIT -> 98f
        BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 110f
        else -> 16f
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = intPaddingSize.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 灯泡开关机状态
        CheckItem(isOnline, R.string.matter_light_switch, model.mState.switch,
            BulbCheckedListener(coroutineScope, model))
        // 子界面区域
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min),
            contentAlignment = Alignment.TopStart
        ) {
            // Alpha dims every control to 0.4 while the bulb is offline or off. The overlay Spacer
            // further down blocks their input in the same case.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(if (isOnline && model.mState.switch) 0.99f else 0.4f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Scene
                OptionItem(
                    R.string.matter_light_scene, when (model.mState.scene) {
                        // Scene values 1 to 4 follow mSceneList order, and 0 or any other value
                        // shows the none label.
                        1 -> R.string.matter_light_read
                        2 -> R.string.matter_light_sleep
                        3 -> R.string.matter_light_work
                        4 -> R.string.matter_light_chill
                        else -> R.string.matter_light_none
                    }
                ) {
                    // Preselects the current scene in the dialog. Scene 0 (none) gives -1, which
                    // is clamped to row 0, so Read starts checked; a scene above 4 gives a row
                    // past the list, so no row is checked.
                    val targetIndex = model.mState.scene - 1
                    index.value = if (targetIndex < 0) 0 else targetIndex
                    showListAlertDialog = R.string.matter_light_scene
                }
                // Mode
                OptionItem(
                    R.string.matter_light_mode, when (model.mState.mode) {
                        1 -> R.string.matter_light_colored
                        2 -> R.string.matter_light_white
                        else -> 0
                    }
                ) {
                    // Same clamp as for scene. Mode 1 opens with row 0 checked, mode 2 with row 1,
                    // and mode 0 with row 0.
                    val targetIndex = model.mState.mode - 1
                    index.value = if (targetIndex < 0) 0 else targetIndex
                    showListAlertDialog = R.string.matter_light_mode
                }
                //根据模式来展示不同的界面--------------
                when (model.mState.mode) {
                    // Colour mode shows a picture the user taps or drags on to pick a colour.
                    1 -> {
                        Box(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .fillMaxWidth()
                                .height(171.dp)
                                .background(Color.White, RoundedCornerShape(14.dp)),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                stringResource(R.string.matter_light_color),
                                modifier = Modifier
                                    .padding(start = 16.dp, top = 20.dp),
                                color = Color.Black,
                                fontSize = 16.sp
                            )
                            Image(
                                painter = painterResource(R.drawable.matter_pic_color),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(start = 16.dp, end = 16.dp, bottom = 18.dp)
                                    .fillMaxWidth()
                                    .height(96.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .onGloballyPositioned {
                                        // Refreshed on every layout pass, so the fractions below
                                        // follow the picture's current size after resizes.
                                        theWidth = it.size.width
                                        theHeight = it.size.height
                                    }
                                    .drawWithContent {
                                        // The picture is drawn first so the ring lands on top of
                                        // it. The ring's centre is clamped to the picture bounds,
                                        // so a drag past an edge leaves the ring on that edge.
                                        drawContent()
                                        // marker of the picked color, kept inside the picture
                                        val center = Offset(
                                            offsetColor.value.x.coerceIn(0f, theWidth.toFloat()),
                                            offsetColor.value.y.coerceIn(0f, theHeight.toFloat())
                                        )
                                        drawCircle(
                                            Color.White,
                                            radius = 8.dp.toPx(),
                                            center = center,
                                            style = Stroke(width = 2.dp.toPx())
                                        )
                                    }
                                    .pointerInput(Unit) {
                                        // A tap sends its position as fractions of the picture
                                        // size. For example, a tap at (150, 48) in a 300×96
                                        // picture sends MoveToColor(0.5, 0.5).
                                        detectTapGestures { position ->
                                            coroutineScope.launch {
                                                model.mChannel.send(LightIntent.MoveToColor(
                                                    position.x / theWidth, position.y / theHeight))
                                            }
                                        }
                                    }
                                    .pointerInput(Unit) {
                                        // A drag starts the marker at the touch point and adds
                                        // each dragAmount while the finger moves. Each change is
                                        // consumed so parents don't also handle it, and one
                                        // MoveToColor is sent on release, so the bulb receives
                                        // only the end point.
                                        detectDragGestures(
                                            onDragStart = {
                                                offsetColor.value = it
                                            },
                                            onDragEnd = {
                                                coroutineScope.launch {
                                                    model.mChannel.send(LightIntent.MoveToColor(
                                                        offsetColor.value.x / theWidth,
                                                        offsetColor.value.y / theHeight))
                                                }
                                            },
                                            onDrag = { change, dragAmount ->
                                                change.consume()
                                                offsetColor.value = offsetColor.value + dragAmount
                                            }
                                        )
                                    },
                                contentScale = ContentScale.FillBounds
                            )
                        }
                    }

                    // White mode shows a colour temperature slider fed from mState.tempRate, with
                    // changes handled by BulbColorTempListener.
                    2 -> {
                        Box(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .fillMaxWidth()
                                .height(95.dp)
                                .background(Color.White, RoundedCornerShape(14.dp))
                                .padding(horizontal = 16.dp, vertical = 20.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                stringResource(R.string.matter_light_temperature),
                                color = Color.Black,
                                fontSize = 16.sp
                            )
                            TempSlider(model.mState.tempRate, Modifier.align(Alignment.BottomCenter),
                                BulbColorTempListener(coroutineScope, model))
                        }
                    }
                }
                //---------------------------------
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp, bottom = 16.dp)
                        .fillMaxWidth()
                        .height(95.dp)
                        .background(Color.White, RoundedCornerShape(14.dp))
                        .padding(horizontal = 16.dp, vertical = 20.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        stringResource(R.string.matter_light_brightness),
                        color = Color.Black,
                        fontSize = 16.sp
                    )
                    //正常情况下inputBrightness需要>=1
                    val brightnessRate = model.mState.brightnessRate
                    // Percent label rules: null shows 0%, any rate below 0.01 (0 included) shows
                    // 1%, and otherwise the rate is scaled and rounded. For example, 0.456 shows
                    // 46%.
                    val inputBrightness = if (brightnessRate != null) {
                        if (brightnessRate < 0.01f) 1 else (brightnessRate * 100).roundToInt()
                    } else {
                        0
                    }
                    Text(
                        "${inputBrightness}%",
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 2.dp),
                        color = BaseColor.grayText,
                        fontSize = 12.sp
                    )
                    // The slider receives the raw nullable rate, not the label's percent, and its
                    // changes go through BrightnessChangeListener.
                    Slider(model.mState.brightnessRate,
                        Modifier.align(Alignment.BottomCenter)
                        , BrightnessChangeListener(coroutineScope, model))
                }
            }
            // blocks touches while the bulb is offline or switched off
            if (!isOnline || !model.mState.switch) {
                // The parent Box's IntrinsicSize.Min height lets fillMaxSize cover exactly the
                // controls column. The empty clickable consumes taps there, so the dimmed controls
                // cannot be used.
                Spacer(Modifier.fillMaxSize().clickable {
                })
            }
        }
    }
    // The dialog shows while showListAlertDialog holds a title id. Dismissing it resets the value
    // to 0 and discards the staged row without sending anything.
    if (showListAlertDialog != 0) {
        AlertDialog(
            onDismissRequest = {
                showListAlertDialog = 0
            }
        ) {
            // Any id other than the scene title shows the mode list.
            val listItem = if (showListAlertDialog == R.string.matter_light_scene) mSceneList else mModeList
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(14.dp))
                    .padding(horizontal = 18.dp, vertical = 20.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(showListAlertDialog),
                    color = Color.Black,
                    fontSize = 16.sp
                )

                Spacer(
                    modifier = Modifier
                        .height(18.dp)
                )

                // The check mark marks the staged row, and tapping a row only restages index
                // without sending.
                listItem.forEachIndexed { itemIndex, item ->
                    val itemText =
                        if (index.value == itemIndex)
                            "√ " + stringResource(item) else stringResource(item)
                    Text(
                        itemText,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Select general key value
                                index.value = itemIndex
                            }
                            .padding(10.dp)
                    )
                }

                Spacer(
                    modifier = Modifier
                        .height(20.dp)
                )

                Text(
                    stringResource(R.string.string_confirm),
                    textAlign = TextAlign.Center,
                    color = BaseColor.grayText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // The dialog type is captured before showListAlertDialog is reset to
                            // 0. The launched coroutine runs later, and reading the state there
                            // would find 0 and match no branch.
                            val dialogType = showListAlertDialog
                            // scene and mode values start at 1
                            val selected = index.value + 1
                            // Closing the dialog before launching the send hides it at once, even
                            // if the channel send suspends.
                            showListAlertDialog = 0
                            coroutineScope.launch {
                                when (dialogType) {
                                    R.string.matter_light_scene -> model.mChannel.send(LightIntent.SetScene(selected))
                                    R.string.matter_light_mode -> model.mChannel.send(LightIntent.SetMode(selected))
                                }
                            }
                        }
                        .padding(10.dp)
                )
            }
        }
    }
}

/**
 * Hosts one device's screen. It picks the control page from the subtype in pid, shows a top bar
 * with the live title, and wires resume and pause actions that share one pause flag.
 */
@Composable
fun DevicePage(matterEntity: MatterEntity, pid: String) {
    // The cast throws ClassCastException when the composition's context is not an Activity. The
    // activity is passed to both the top bar and the content.
    val activity = LocalContext.current as Activity
    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }
    // Scoped to the hosting ViewModelStoreOwner, so the same instance survives recomposition and
    // configuration changes.
    val model = viewModel<DeviceViewModel>()
    // 4 shows the bulb page, 16 the plug page; any other subtype shows no controls.
    val typeView = pid.getDeviceSubType()
    // Tells onResume whether a pause came first.
    val deviceStatePause = remember { Ref.BooleanRef() }
    val deviceTitle = remember {
        // A null device name shows an empty title until the family's name arrives.
        mutableStateOf(matterEntity.deviceName ?: "")
    }

    // Keyed on Unit: the device is connected and its name read once per entry into composition.
    LaunchedEffect(Unit) {
        // The two calls run in order in one coroutine, so loadDeviceName starts only after
        // sendDeviceInit returns.
        sendDeviceInit(model, matterEntity)
        loadDeviceName(matterEntity, pid, deviceTitle)
    }

    // Both actions receive the same deviceStatePause instance, so the flag written on pause is the
    // one the next resume reads. The resume action also gets deviceTitle, pid and the scope.
    LifecycleEffect(
        onResume = DeviceResumeAction(deviceStatePause, coroutineScope, matterEntity, pid, deviceTitle),
        onPause = DevicePauseAction(deviceStatePause)
    )

    // DevicePageContent returns a function, and that function is applied to the Scaffold's inner
    // padding to lay out the body below the top bar.
    Scaffold(
        topBar = { DeviceTopBar(deviceTitle, pid, matterEntity, activity) },
        content = { padding ->
            DevicePageContent(model, typeView, matterEntity, activity, coroutineScope)(padding)
        }
    )
}

/**
 * Plug controls are a single on/off switch, drawn from PlugViewModel.mState.
 */
@Composable
fun PlugPage(matterEntity: MatterEntity, isOnline: Boolean) {
    val model = viewModel<PlugViewModel>()

    val coroutineScope = rememberCoroutineScope { GlobalValue.mDispatcher }

    // Reruns whenever isOnline flips; the plug's state is read once it is online.
    LaunchedEffect(isOnline) {
        // sendPlugInitData receives isOnline itself, so whether anything is read while offline is
        // decided there.
        sendPlugInitData(isOnline, model, matterEntity)
    }

    // Same per-screen margins as BulbPage.
    val intPaddingSize: Float = when (BaseActivity.mScreenType) {
        BaseActivity.TYPE_COMPACT -> 16f
        BaseActivity.TYPE_MEDIUM_PORTRAIT -> 98f
        BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 110f
        else -> 16f
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = intPaddingSize.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike BulbPage there is no dimming or overlay here. CheckItem receives isOnline
        // directly, and toggles go through the handler built from the page's scope and model.
        CheckItem(isOnline, R.string.matter_socket_switch, model.mState.switch,
            plugCheckedChangeHandler(coroutineScope, model))
    }
}
