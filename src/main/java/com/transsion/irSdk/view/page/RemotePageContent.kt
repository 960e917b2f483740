package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.transsion.irSdk.viewmodel.RemoteViewModel

/**
 * Top bar row: back button, device name, then detail button. Its arguments are passed through
 * unchanged by RemotePageSurface.
 */
internal class RemotePageContent(
    private val viewModel: RemoteViewModel,
    private val fromMatch: Boolean,
    private val activity: ComponentActivity,
    private val navController: NavController,
    private val openDialog: MutableState<Boolean>,
    private val deviceId: Long,
) {
    @Composable
    operator fun invoke() {
        // The 10dp top padding takes space from the 56dp height RemotePageSurface gives this row,
        // and items are centered in the rest.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    top = 10.dp,
                    end = 8.dp
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A 48dp box around a 24dp icon makes the tap target larger than the icon itself. Its
            // click handler is built from fromMatch, activity, navController and openDialog.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(
                        onClick = RemotePageBackClick(
                            fromMatch,
                            activity,
                            navController,
                            openDialog
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The string resource gives screen readers a label for the icon.
                Image(
                    painter = painterResource(R.drawable.logic_icon_back_dark),
                    contentDescription = stringResource(R.string.ir_back),
                    modifier = Modifier.size(24.dp)
                )
            }
            // weight(1f) gives the name all the width left after the two 48dp boxes. A long name
            // is cut to one line with an ellipsis, so the detail button is never pushed out of the
            // row.
            Text(
                text = viewModel.mState.deviceName,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 6.dp),
                color = Color.Black,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
            // Same 48dp size as the back box, so the name sits between two equal sides. A tap runs
            // DeviceDetailClick with deviceId.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = DeviceDetailClick(navController, deviceId)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.ir_ic_device_detail),
                    contentDescription = stringResource(R.string.ir_info),
                    modifier = Modifier.size(24.dp)
                )
            }
        }
    }
}
