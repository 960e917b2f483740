/*
 * Builds two Compose dialog pages that size themselves from the current screen configuration and
 * draw with colours held in a LargePageState. Both pages classify the screen the same way:
 * vertical when width is below height, and compact when the shorter side is under 580 dp. These
 * values are passed on to resource lookups and slot lambdas. LargeDialogPage keeps its page state
 * across recreation, asks the config's callback for resources and hands drawing to
 * largeDialogPageContent. MiniDialogPage draws a small top-centred card with an image, a title, an
 * optional battery slot and a subtitle, and reports drags and taps on the surrounding area back to
 * the callback.
 */
package com.transsion.baseanidialog.view.page

import android.graphics.BitmapFactory
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.devices.tws.util.AnimationDialogUtil.TwsEntityCallback
import com.transsion.baseanidialog.entity.AnimationState
import com.transsion.baseanidialog.entity.BaseChuckEntity
import com.transsion.baseanidialog.entity.ClickEvent
import com.transsion.baseanidialog.entity.LargeConfigEntity
import com.transsion.baseanidialog.entity.LargePageState
import com.transsion.baseanidialog.entity.MiniConfigEntity
import com.transsion.baseanidialog.entity.MiniSourceEntity
import com.transsion.baseanidialog.entity.ScreenDirection
import com.transsion.baseanidialog.entity.ScreenType
import com.transsion.baseanidialog.view.theme.TwsComposeTheme
import com.transsion.baseanidialog.view.theme.ColorsKt.mDarkColors
import com.transsion.baseanidialog.view.theme.ColorsKt.mDefaultColors
import com.transsion.baseanidialog.view.theme.ColorsKt.mLightColors
import com.transsion.welifeanidialog.entity.AirState
import java.io.File
import java.io.IOException
import mifi.log.i

/**
 * Configuration changes cause recomposition, so direction, screen type and the resource request
 * are worked out again each time; only the remembered state objects below survive recomposition.
 */
@Composable
fun LargeDialogPage(largeConfigEntity: LargeConfigEntity) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The configuration reports these sizes in dp; they become Float only for comparison and
    // logging.
    val screenWidth: Float = configuration.screenWidthDp.toFloat()
    val screenHeight: Float = configuration.screenHeightDp.toFloat()
    i(null, "screenWidth:${screenWidth.dp} screenHeight:${screenHeight.dp}")
    // Equal width and height counts as horizontal, because only a strictly smaller width gives
    // vertical.
    val screenDirection = if (screenWidth < screenHeight) {//竖屏
        ScreenDirection.DIRECTION_VERTICAL
    } else {//横屏
        ScreenDirection.DIRECTION_HORIZONTAL
    }
    // The shorter side is used so that rotation does not change the type. A 411 x 891 dp phone
    // gives 411 in either orientation and is compact, while 1280 x 800 gives 800 and is medium.
    val minSize = if (screenWidth < screenHeight) screenWidth else screenHeight
    val screenType = if (minSize < 580f) ScreenType.TYPE_COMPACT else ScreenType.TYPE_MEDIUM
    i("LargeDialogPage", "minSize:${minSize.dp} screenOrientation:${screenDirection}  screenType:${screenType}")
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // rememberSaveable keeps this state through activity recreation; it is built once from the
    // config entity and is not rebuilt when the entity changes.
    val state = rememberSaveable { largePageStateInit(largeConfigEntity) }
    i("LargeDialogPage", "state:${state.value}")
    // Colours start as a default LargePageState and are only replaced from the launched effect, so
    // the first composition uses the default colours.
    val colors = remember { mutableStateOf(LargePageState()) }
    val animationState = remember { mutableStateOf(AnimationState.EMPTY) }
    // This runs on every recomposition. The dark-mode flag is read from the current colours, not
    // from the system theme, so it is true only while colors holds mDarkColors.
    val source = largeConfigEntity.callback.getResource(
        context = context,
        state = state.value,
        screenDirection = screenDirection,
        screenType = screenType,
        isDarkMode = colors.value.baseColor == mDarkColors
    )

    // guideProgress and inColor are remembered state handed to largeDialogPageContent; outColor,
    // cGreen and cBlue are plain values rebuilt on each recomposition.
    val guideProgress = remember { mutableStateOf(0.99f) }
    val outColor = Color(0x66359FFF)
    val cGreen = Color(0xFF0086FF)
    val cBlue = Color(0xFF359FFF)
    val inColor = remember { mutableStateOf(cBlue) }
    // The effect is keyed on the system dark-theme flag, so it is cancelled and restarted whenever
    // the theme switches, receiving the same state holders each time.
    LaunchedEffect(isSystemInDarkTheme()) {
        largeDialogPageEffect(largeConfigEntity, isSystemInDarkTheme, colors, state, animationState)
    }
    // All drawing goes through the content function inside the app theme; this function itself
    // only prepares inputs.
    TwsComposeTheme {
        largeDialogPageContent(colors,largeConfigEntity,state, screenDirection, screenType, source, outColor, guideProgress, animationState, inColor, cGreen, cBlue)
    }

}

/**
 * Unlike the large page, this page keeps no saveable state: the image and title are recomputed on
 * every recomposition, and only the colours are remembered.
 */
@Composable
fun MiniDialogPage(configEntity: MiniConfigEntity) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenWidth: Float = configuration.screenWidthDp.toFloat()
    val screenHeight: Float = configuration.screenHeightDp.toFloat()
    Log.i("baseAniDialog", "screenWidth:${screenWidth.dp} screenHeight:${screenHeight.dp}")
    val screenDirection = if (screenWidth < screenHeight) {//竖屏
        ScreenDirection.DIRECTION_VERTICAL
    } else {//横屏
        ScreenDirection.DIRECTION_HORIZONTAL
    }
    val minSize = if (screenWidth < screenHeight) screenWidth else screenHeight
    // This is the same classification as the large page; the results reach the battery slot
    // through BaseChuckEntity.
    val screenType = if (minSize < 580f) ScreenType.TYPE_COMPACT else ScreenType.TYPE_MEDIUM
    Log.i(
        "baseAniDialog",
        "minSize:${minSize.dp} screenOrientation:${screenDirection}  screenType:${screenType}"
    )
    val isSystemInDarkTheme = isSystemInDarkTheme()
    // Starting from a default LargePageState keeps the card hidden until the effect below changes
    // baseColor.
    val colors = remember { mutableStateOf(LargePageState()) }
    // The cast throws ClassCastException if the config's callback is any other implementation, so
    // this page works only with TwsEntityCallback.
    val callback = (configEntity.callback as TwsEntityCallback)
    // When fileMap is null or has no entry for the reconnected-mini state, a drawable resource id
    // is used. The image may therefore be an Int or whatever type the map holds.
    val miniDrawable = callback.fileMap?.get(AirState.STATE_RECONNECTED_MINI)
        ?: R.drawable.tws_pic_connected_mini
    // The device name from the callback is formatted into the connected-device string to make the
    // card title.
    val twsTitle = context.getString(R.string.tws_title_connected_device, callback.twsEntity.name)
    val miniSource = MiniSourceEntity(miniDrawable, twsTitle)


    // This runs once per entry into composition. It always switches colours to mLightColors,
    // whatever the system theme, and that is what makes the card visible.
    LaunchedEffect(Unit) {
        configEntity.initEntity
        val initColor = mLightColors
        colors.value = colors.value.copy(baseColor = initColor)
    }

    TwsComposeTheme {
        // This full-screen transparent layer catches input around the card. The card has no input
        // handlers of its own, so touches on it reach these detectors too.
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent, shape = RectangleShape)
                .pointerInput(Unit) {
                    // onDrag fires for every movement during a drag, so the callback may receive
                    // EVENT_DRAG many times in one gesture.
                    detectDragGestures(
                        onDrag = { _, _ ->
                            configEntity.callback.onClick(ClickEvent.EVENT_DRAG)
                        }
                    )

                }

                .pointerInput(Unit) {
                    // Tap detection sits in its own pointerInput block, so it runs alongside drag
                    // detection on the same layer.
                    detectTapGestures(
                        onTap = {
                            configEntity.callback.onClick(ClickEvent.EVENT_CLICK_OUTSIDE)
                        }
                    )
                }
        ) {
            // The card is drawn only when baseColor differs from mDefaultColors.
            if (colors.value.baseColor != mDefaultColors) {
                // The card sits 6 dp below the top with 16 dp rounded corners and a shadow, and
                // grows from a minimum of 156 x 54 dp to fit its content.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 6.dp)
                        .shadow(
                            elevation = 6.dp,
                            shape = RoundedCornerShape(16.dp)
                        )
                        .background(
                            colors.value.baseColor.backgroundMini,
                            RoundedCornerShape(16.dp)
                        )
                        .defaultMinSize(
                            minHeight = 54.dp,
                            minWidth = 156.dp
                        )
                        .padding(13.dp, 8.dp)

                ) {
                    // The painter is chosen from the runtime type of image; any type other than
                    // File, String or Int leaves it null.
                    var bitmap: Painter? = null
                    when (miniSource.image) {
                        is File -> {
                            // decodeFile returns null when the file is missing or is not a
                            // decodable image, which leaves the card without an icon.
                            bitmap = BitmapFactory.decodeFile(miniSource.image.absolutePath)
                                ?.let { BitmapPainter(it.asImageBitmap()) }
                        }

                        is String -> {
                            // A String is taken as a path inside the app's assets. use closes the
                            // stream, and an IOException is printed and leaves bitmap null.
                            try {
                                context.assets.open(miniSource.image).use { inputStream ->
                                    bitmap = BitmapFactory.decodeStream(inputStream)
                                        ?.let { BitmapPainter(it.asImageBitmap()) }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                        is Int -> {
                            // An Int is treated as a drawable resource id; painterResource is
                            // composable, so it can be called here within the composable scope.
                            bitmap = painterResource(id = miniSource.image)
                        }
                    }
                    // The icon is 32 dp square with a 12 dp gap before the text, and it is left
                    // out entirely when no painter was produced.
                    bitmap?.let {
                        Image(
                            painter = it,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 12.dp)
                                .size(32.dp),
                        )
                    }
                    // The text is start-aligned next to an icon, but centred when there is none.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment =
                        bitmap?.let { Alignment.Start } ?: Alignment.CenterHorizontally
                    ) {

                        Text(
                            text = miniSource.title,
                            color = colors.value.baseColor.textMiniPrimary,
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp
                        )
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier.padding(end = 5.dp, top = 3.dp)
                        ) {
                            // batteryChuck is an optional slot; when layoutEntity or the lambda is
                            // null, nothing is drawn, but the Box padding still leaves a 4 dp gap
                            // before the subtitle.
                            Box(contentAlignment = Alignment.TopStart,modifier = Modifier.padding(end = 4.dp)) {
                                // The slot receives this BoxScope, plus the screen classification,
                                // the primary text colour, and a flag that is true only when the
                                // colours are mLightColors.
                                configEntity.layoutEntity?.batteryChuck?.invoke(this,
                                    BaseChuckEntity(
                                        screenDirection,
                                        screenType,
                                        colors.value.baseColor.textMiniPrimary,
                                        colors.value.baseColor == mLightColors
                                    )
                                )
                            }

                            // The subtitle comes from MiniSourceEntity, not from the callback, and
                            // uses the secondary text colour at 10 sp.
                            Text(
                                text = miniSource.subTitle,
                                color = colors.value.baseColor.textSecondary,
                                fontSize = 10.sp,
                            )
                        }
                    }
                }
            }
        }
    }

}
