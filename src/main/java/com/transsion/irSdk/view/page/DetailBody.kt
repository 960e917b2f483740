/*
 * Draws the detail screen body inside the scaffold padding: a rounded white card showing the
 * device name and RID from viewModel.mState, and a pill-shaped delete button at the bottom. It
 * never sends to the view model itself. It only raises the renameDialog and deleteDialog flags,
 * which other code turns into dialogs, and it tints the button through colorBtnBg.
 */
package com.transsion.irSdk.view.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.transsion.irSdk.utils.detectTapGesturesWithCatch
import com.transsion.irSdk.view.config.BaseColor
import com.transsion.irSdk.view.config.DetailItem
import com.transsion.irSdk.viewmodel.DetailViewModel

internal class DetailBody(
    private val colorBtnBg: MutableState<Color>,
    private val deleteDialog: MutableState<Boolean>,
    private val viewModel: DetailViewModel,
    private val renameDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(it: PaddingValues) {
        // The caller's inner padding is applied first so the content clears the bars, and then the
        // box fills the remaining space.
        Box(
            modifier = Modifier.padding(it).fillMaxSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                    .background(Color.White, RoundedCornerShape(14.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Tapping the name row opens the rename dialog by setting its flag.
                DetailItem(title = stringResource(id = R.string.ir_device_name),
                    content = viewModel.mState.deviceName,
                    onClick = { renameDialog.value = true })
                // The RID row is given no click handler.
                DetailItem(
                    title = "RID",
                    content = viewModel.mState.rid
                )
            }

            // RoundedCornerShape(50) is a percentage, so at 35dp tall the corners get a 17.5dp
            // radius and the button becomes a pill. Reading colorBtnBg.value here makes each
            // pressed-color change recompose the button.
            Box(modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 30.dp)
                .size(width = 216.dp, height = 35.dp)
                .background(colorBtnBg.value, RoundedCornerShape(50))
                .pointerInput(Unit) {
                    // A press darkens the button and waits until the pointer is released or the
                    // gesture is cancelled, and in both cases the color goes back to grayNo. A
                    // completed tap then opens the delete dialog. Because pointerInput is keyed on
                    // Unit, the detector is not restarted on recomposition.
                    detectTapGesturesWithCatch(onPress = {
                        colorBtnBg.value = BaseColor.grayNoClick
                        tryAwaitRelease()
                        colorBtnBg.value = BaseColor.grayNo
                    }, onTap = {
                        deleteDialog.value = true
                    })
                }, contentAlignment = Alignment.TopStart) {
                Text(
                    text = stringResource(id = R.string.ir_delete),
                    modifier = Modifier.align(Alignment.Center),
                    color = BaseColor.redText,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }

        }
    }
}
