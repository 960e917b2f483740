/*
 * Builds the Compose content for a dialog that tells the user where to aim the IR emitter, shows a
 * device image with an animation laid over it, and shows a button with a countdown. One irInBack()
 * check picks the "back" or "top" wording, and a second picks the matching animation file. The
 * countdown value and the button colour are remembered state. Both go to runCountdown and the tap
 * handler, and the button label reads the count.
 */
package com.transsion.irSdk.view.page

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.syretro.nebula.R
import com.transsion.irSdk.global.ResProvide
import com.transsion.irSdk.utils.ToolUtil
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.viewmodel.MatchViewModel

/**
 * Holds what Content passes on: deviceType for the image lookup, context for the animation update,
 * viewModel for the countdown, and onClick and view for tap handling.
 */
internal class AniDialogComposeView(
    private val deviceType: Int, private val context: Context,
    private val viewModel: MatchViewModel, private val onClick: () -> Unit,
    private val view: ComposeView
) {

    @Composable
    fun Content() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The same irInBack() check picks the animation file further down, so the text and the
            // video show the same position.
            val locStr = if (ToolUtil.irInBack()) R.string.ir_loc_back else R.string.ir_loc_top
            val locStrS = stringResource(locStr)
            val aim: String = stringResource(R.string.ir_aim_at, locStrS)
            // The first occurrence of the location word splits aim into three parts. For example,
            // with the word at index 12 and length 3 in a 20-character text, the parts are 0..12,
            // 12..15 and 15..20.
            val locInx = aim.indexOf(locStrS)
            val locEnd = locInx + locStrS.length
            // Highlight the location word inside the aim text
            val aniDesSpan = buildAnnotatedString {
                withStyle(SpanStyle(color = BaseColor.blackText, fontWeight = FontWeight.Medium)) {
                    append(aim.substring(0, locInx))
                }
                withStyle(SpanStyle(color = BaseColor.bluePrimary, fontWeight = FontWeight.Medium)) {
                    append(aim.substring(locInx, locEnd))
                }
                withStyle(SpanStyle(color = BaseColor.blackText, fontWeight = FontWeight.Medium)) {
                    append(aim.substring(locEnd))
                }
            }
            Text(modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp),
                text = aniDesSpan, color = BaseColor.blackText, fontSize = 18.sp,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, maxLines = 2)
            val animResName = if (ToolUtil.irInBack()) "ir_back.mp4" else "ir_top.mp4"
            val modifier = Modifier.fillMaxSize()
            // The width fills the dialog and the height is width / 1.76, so a 352dp width gives a
            // 200dp height.
            Box(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .fillMaxWidth(1f)
                    .aspectRatio(1.76f),
                contentAlignment = Alignment.TopStart
            ) {
                // Looks up the image for deviceType and falls back to -1 when the map has no entry
                // for it.
                Image(painter = painterResource(ResProvide.mAddDeviceImageMap[deviceType] ?: -1), contentDescription = null,
                    modifier = modifier, contentScale = ContentScale.Fit)
                // Declared after the Image with the same fillMaxSize modifier, so the animation
                // view is drawn on top of the image across the whole box.
                AndroidView(factory = AnimViewFactory, update = AnimViewUpdate(animResName, context), onReset = AnimViewReset,
                    modifier = modifier, onRelease = AnimViewRelease)
            }
            // Starts disabled-blue; the countdown and the tap handler share this state and can
            // change it.
            val buttonColor = remember { mutableStateOf(BaseColor.blueDisable) }
            // The countdown starts at 3 and decides which label the button shows.
            var countVisible = remember { mutableStateOf(3) }
            // Keyed on Unit, so the countdown starts once when Content enters composition and does
            // not restart on recomposition.
            LaunchedEffect(Unit) {
                runCountdown(viewModel, countVisible, buttonColor)
            }
            Box(
                modifier = Modifier
                    .padding(top = 25.dp, bottom = 36.dp)
                    .size(216.dp, 35.dp)
                    .background(color = buttonColor.value, shape = RoundedCornerShape(50))
                    .pointerInput(Unit) {
                        // pointerInput(Unit) keeps one gesture block for the life of the
                        // composition, so the handler reads the current count and colour through
                        // their state objects.
                        detectTaps(countVisible, buttonColor, onClick, view)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // While the count is above 0 the label is ir_know_s with the count. Otherwise it
                // is ir_know, still given the count as a format argument.
                val knowStr = stringResource(if (countVisible.value > 0) R.string.ir_know_s else R.string.ir_know, countVisible.value)
                Text(
                    text = knowStr, modifier = Modifier.align(Alignment.Center),
                    color = Color.White, fontSize = 14.sp, textAlign = TextAlign.Center
                )
            }
        }
    }
}
