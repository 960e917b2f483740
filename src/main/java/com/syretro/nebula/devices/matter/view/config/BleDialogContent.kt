/*
 * Draws a white card anchored to the bottom of the screen, holding a prompt string and a
 * two-button row with cancel on the left and OK on the right. The card sits over a full-screen box
 * that takes clicks outside it. Each button keeps a remembered background color state that it
 * paints. It hands that state, its callback and the shared showDialog flag to its own tap detector
 * object. The detector is attached through pointerInput keyed by the detector instance, so a new
 * callback or flag instance builds a new detector and restarts gesture handling.
 */
package com.syretro.nebula.devices.matter.view.config

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor

/**
 * Holds the two button callbacks and the visibility flag; invoke must run inside a composition,
 * and both detectors receive the same showDialog instance.
 */
internal class BleDialogContent(
    private val onCancel: () -> Unit,
    private val onConfirm: () -> Unit,
    private val showDialog: MutableState<Boolean>,
) {

    @Composable
    fun invoke() {
        // Fills the screen and is clickable, so taps outside the card are consumed by this box's
        // handler instead of reaching content underneath.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(onClick = BleDialogNoOp),
        ) {
            // Padding is applied before background, so the 54dp bottom gap lies outside the white
            // card rather than inside it.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 54.dp)
                    .fillMaxWidth(1f)
                    .background(color = Color.White, shape = RoundedCornerShape(14.dp)),
            ) {
                Text(
                    text = stringResource(R.string.module_device_manger_connect_open_ble_tips),
                    modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 10.dp),
                    color = BaseColor.blackItem,
                    fontSize = 14.sp,
                )

                // The prompt's 10dp bottom padding plus this 10dp top padding leave 20dp between
                // the text and the divider.
                Divider(
                    modifier = Modifier.padding(top = 10.dp),
                    color = BaseColor.graySlider,
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(54.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each button reads its own color through .value in its background modifier,
                    // so a detector writing this state repaints only that button.
                    val bgColorLeft = remember { mutableStateOf(Color.Transparent) }
                    val bgColorRight = remember { mutableStateOf(Color.Transparent) }
                    val onCancelDialog = onCancel
                    val dialogShowState = showDialog
                    // The gesture object is rebuilt only when the cancel callback or dialog
                    // state instance changes.
                    val cancelPressAction = remember(onCancelDialog, dialogShowState) {
                        CancelTapDetector(bgColorLeft, onCancelDialog, dialogShowState)
                    }
                    // This button takes half the row's width. Background comes before padding, so
                    // the press color covers the full 54dp height while the label sits 16dp down.
                    // The bottomStart corner matches the card's 14dp rounding.
                    Text(
                        text = stringResource(R.string.module_device_manger_cancel),
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(0.5f)
                            .background(bgColorLeft.value, RoundedCornerShape(bottomStart = 14.dp))
                            .pointerInput(cancelPressAction) { with(cancelPressAction) { detectCancelTaps() } }
                            .padding(top = 16.dp),
                        color = BaseColor.blackDialogTitle,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )

                    val onConfirmDialog = onConfirm
                    val dialogShowStateRight = showDialog
                    // The gesture object is rebuilt only when the confirm callback or dialog
                    // state instance changes.
                    val okPressAction = remember(onConfirmDialog, dialogShowStateRight) {
                        ConfirmTapDetector(bgColorRight, onConfirmDialog, dialogShowStateRight)
                    }
                    // Row measures its children in order, so fillMaxWidth(1f) here takes whatever
                    // width the cancel button left, for example 180dp of a 360dp row.
                    Text(
                        text = stringResource(R.string.module_mine_ok),
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(1f)
                            .background(
                                bgColorRight.value,
                                RoundedCornerShape(bottomEnd = 14.dp),
                            )
                            .pointerInput(okPressAction) { with(okPressAction) { detectConfirmTaps() } }
                            .padding(top = 16.dp),
                        color = BaseColor.bluePrimary,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
