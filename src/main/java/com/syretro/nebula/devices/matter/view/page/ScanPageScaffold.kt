/*
 * Draws the camera scan screen, but only when camera permission is granted. A live CameraView sits
 * at the bottom of the stack. Over it come a dark mask with an open band, the frame image with a
 * scan line offset by paddingTop, optional hint texts, and bottom controls. State comes in through
 * the MutableState and State parameters. enableTorch drives both the camera and the torch icon.
 * CameraView's callback is built by ScanPageOperateCallback from scope and viewModel, and taps go
 * to ScanPageTorchToggle and ScanPageTapPointerBlock.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.view.MatterActivity
import com.syretro.nebula.devices.matter.view.config.WidgetSize
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.utils.permission.CameraPermissionUtil

import kotlinx.coroutines.CoroutineScope

/**
 * The mask opening is the row width minus two frameBorder strips, while the frame image is a fixed
 * 252 dp wide and centered. For example, a 360 dp row with frameBorder 54 dp leaves a 252 dp
 * opening, exactly the frame's width.
 */
@Composable
internal fun ScanPageScaffold(
    paddingValues: PaddingValues,
    enableTorch: MutableState<Boolean>,
    scope: CoroutineScope,
    viewModel: ScanViewModel,
    frameBorder: Dp,
    paddingTop: State<Dp>,
    colorBtn: MutableState<Color>,
    navController: NavController,
    activity: Activity,
    view: View
) {
    // Without permission nothing is emitted. The check is a plain call rather than observed state,
    // so it runs again only when this function recomposes for some other reason.
    if (CameraPermissionUtil.checkHasCameraPermission()) {
        // Children stack in order, each drawn over the ones before it: camera, mask, frame with
        // hints, then bottom controls.
        Box(contentAlignment = Alignment.TopStart) {

            // Reads enableTorch.value, so a change to the torch state recomposes the camera view
            // with the new flag.
            CameraView(
                enableTorch.value,
                ScanPageOperateCallback(scope, viewModel)
            )

            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The top mask ends 4 dp below where the frame column starts: 146 against 142 dp
                // in medium landscape, and 203 against 199 dp otherwise. The mask therefore tucks
                // under the frame image's top edge.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            (
                                    (if (BaseActivity.mScreenType == BaseActivity.TYPE_MEDIUM_LANDSCAPE)
                                        142
                                    else 199) + 4
                                    ).dp
                        )
                        .background(BaseColor.blackScan)
                )

                // This is a 244 dp band whose only painted parts are the two frameBorder-wide
                // strips. SpaceBetween pins them to the left and right edges and leaves the middle
                // unpainted, so the camera shows through there.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(
                        modifier = Modifier
                            .width(frameBorder)
                            .height(244.dp)
                            .background(BaseColor.blackScan)
                    )
                    Spacer(
                        modifier = Modifier
                            .width(frameBorder)
                            .height(244.dp)
                            .background(BaseColor.blackScan)
                    )
                }

                // Takes all the height left below the band and darkens the rest of the preview.
                Spacer(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(BaseColor.blackScan)
                )
            }

            // Uses the same 142/199 dp split as the top mask but without the extra 4 dp. This
            // keeps the frame aligned with the mask in both screen types.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = (if (BaseActivity.mScreenType == BaseActivity.TYPE_MEDIUM_LANDSCAPE) 142
                        else 199).dp
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Frame and line share a TopStart box, so the line's top padding is measured from
                // the frame's top edge. Each new paddingTop value recomposes and moves the line
                // down or up.
                Box(contentAlignment = Alignment.TopStart) {
                    Image(
                        painterResource(id = R.drawable.matter_scan_frame),
                        contentDescription = null,
                        modifier = Modifier.width(252.dp)
                    )

                    Image(
                        painterResource(id = R.drawable.matter_scan_line),
                        contentDescription = null,
                        modifier = Modifier
                            .width(250.dp)
                            .padding(top = paddingTop.value)
                    )
                }

                // In mini-window mode both hint texts are dropped, leaving only the frame and the
                // controls.
                if (!MatterActivity.mIsMiniWindow) {
                    Text(
                        text = stringResource(com.syretro.nebula.R.string.matter_scan_qrcode),
                        modifier = Modifier
                            .padding(top = 9.dp)
                            .padding(horizontal = WidgetSize.textHorizontalPadding, vertical = 3.dp),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                    Text(
                        text = stringResource(com.syretro.nebula.R.string.matter_scan_pair),
                        modifier = Modifier
                            .padding(horizontal = WidgetSize.textHorizontalPadding),
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }
            }

            // padding(paddingValues) keeps the controls clear of the given insets, and align
            // places the column at the bottom center of the outer Box.
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .align(Alignment.BottomCenter),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon follows enableTorch. remember builds the click handler once per entry
                // into composition and hands it that same state object.
                Image(
                    painterResource(
                        id = if (enableTorch.value) R.drawable.matter_ic_torch_open
                        else R.drawable.matter_ic_torch_close
                    ),
                    contentDescription = null,
                    modifier = Modifier.clickable(
                        onClick = remember { ScanPageTorchToggle(enableTorch) }
                    )
                )

                // Modifier order matters here. The outer padding spaces the button, and size fixes
                // it at WidgetSize.btnWidth by 35 dp. The background then draws a fully rounded
                // pill (50 percent corners) in colorBtn's current color, and the inner padding
                // only insets the text. pointerInput keyed on Unit keeps one gesture coroutine
                // across recompositions. The block from ScanPageTapPointerBlock runs in that scope
                // with colorBtn, so any color it writes repaints the pill.
                Text(
                    text = stringResource(com.syretro.nebula.R.string.matter_input_pair),
                    modifier = Modifier
                        .padding(top = 16.dp, bottom = 30.dp)
                        .size(
                            width = WidgetSize.btnWidth,
                            height = 35.dp
                        )
                        .background(colorBtn.value, RoundedCornerShape(50))
                        .padding(start = 16.dp, top = 6.dp, end = 16.dp)
                        .pointerInput(Unit) { ScanPageTapPointerBlock(colorBtn, navController, activity, view)(this) },
                    color = Color.White,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
