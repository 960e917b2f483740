/*
 * Draws a device page for one Matter entity with Jetpack Compose, driven by the Wi-Fi flag and the
 * numeric connection state in viewModel.mState. The class receives its collaborators once and is
 * then called like a composable function. A scrolling column shows, from top to bottom, a Wi-Fi
 * warning banner, a device picture, a connection status row and a control page chosen by
 * deviceType. An action bar is overlaid at the bottom of the same Box. It either opens the system
 * Wi-Fi settings or launches sendInitData on the given scope. Apart from the pressed colour of
 * each button, everything is re-read from the view model state on each recomposition.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.devices.matter.viewModel.DeviceViewModel
import com.syretro.nebula.librarybase.base.activity.BaseActivity
import com.syretro.nebula.librarybase.interfaces.matter.MatterEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own between recompositions. The activity is used only to start the Wi-Fi
 * settings screen, and the scope only to run sendInitData after a tap.
 */
internal class DevicePageContent(
    private val viewModel: DeviceViewModel,
    private val deviceType: Int,
    private val matterEntity: MatterEntity,
    private val activity: Activity,
    private val scope: CoroutineScope,
) {
    /**
     * Only the top inset of the padding passed in is applied. The bottom space is reserved
     * separately, sized to the overlaid action bar.
     */
    @Composable
    operator fun invoke(it: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(top = it.calculateTopPadding())
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The bottom padding of 82.dp equals the height of the action bar, so the last content
            // can scroll clear of it. The condition is the exact negation of "Wi-Fi off or
            // connectState is 2", which is when a bar is drawn. For example, with Wi-Fi on and
            // state 1 no bar is drawn and the padding is 0.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = if (viewModel.mState.wifiState && viewModel.mState.connectState != 2) 0.dp else 82.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The banner depends only on the Wi-Fi flag, whatever the connection state.
                if (!viewModel.mState.wifiState) {
                    // Uses a wider side inset on the medium screen types so the banner lines up
                    // with wider layouts. Unknown screen types fall back to the compact value of
                    // 16.
                    val padding = when (BaseActivity.mScreenType) {
                        BaseActivity.TYPE_COMPACT -> 16
                        BaseActivity.TYPE_MEDIUM_PORTRAIT -> 98
                        BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 110
                        else -> 16
                    }
                    Row(
                        modifier = Modifier
                            .padding(horizontal = padding.dp)
                            .fillMaxWidth()
                            .background(BaseColor.redTip, RoundedCornerShape(4.dp))
                            .padding(horizontal = 12.dp, vertical = 7.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.common_icon_disconnect),
                            contentDescription = null
                        )
                        Text(
                            text = stringResource(id = R.string.module_device_mifi_open_wifi_retry),
                            modifier = Modifier.padding(start = 8.dp),
                            color = BaseColor.redText,
                            fontSize = 12.sp
                        )
                    }
                }

                // Any deviceType other than 16 gets the light picture, including types that get no
                // control page below.
                val deviceImageId = when (deviceType) {
                    4 -> R.drawable.matter_pic_light
                    16 -> R.drawable.matter_pic_plug
                    else -> R.drawable.matter_pic_light
                }

                Image(
                    painter = painterResource(id = deviceImageId),
                    contentDescription = null,
                    modifier = Modifier.size(200.dp, 200.dp).padding(top = 16.dp)
                )

                Row(
                    modifier = Modifier.padding(vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // State 0 shows a spinner instead of the dot, paired with the connecting text.
                    if (viewModel.mState.connectState == 0) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .size(20.dp),
                            color = BaseColor.grayLoading,
                            strokeWidth = 3.dp
                        )
                    } else {
                        // A 5.dp square with 50 percent corners, which makes it a round dot. Its
                        // colour follows the state: green for 1, red for 2 and white for anything
                        // else.
                        Spacer(
                            modifier = Modifier
                                .padding(horizontal = 4.dp)
                                .size(5.dp)
                                .background(
                                    color = when (viewModel.mState.connectState) {
                                        1 -> BaseColor.greenConnect
                                        2 -> BaseColor.redPoint
                                        else -> Color.White
                                    },
                                    RoundedCornerShape(50)
                                )
                        )
                    }
                    // Only states 0 and 1 have their own texts. State 2 and any other value show
                    // the not-connected text.
                    Text(
                        text = stringResource(id = when (viewModel.mState.connectState) {
                            0 -> R.string.module_device_wifi_router_add_device_connecting
                            1 -> R.string.module_device_watch_connected
                            else -> R.string.module_device_watch_not_connect
                        }),
                        color = BaseColor.blackState,
                        fontSize = 14.sp
                    )
                }
                // The control page counts as connected only when both the device state is 1 and
                // Wi-Fi is on. For example, state 1 with Wi-Fi off passes false.
                val isConnect = (viewModel.mState.connectState==1) && viewModel.mState.wifiState
                // Only types 4 and 16 get a control page. For any other type the column ends after
                // the status row.
                when (deviceType) {
                    4 -> BulbPage(matterEntity, isConnect)
                    16 -> PlugPage(matterEntity, isConnect)
                }
            }
            // Bottom button bar
            if (!viewModel.mState.wifiState) {
                // Remembered so the pressed colour survives recompositions during a press. It is
                // dropped whenever this branch leaves the composition.
                var openButtonColor by remember { mutableStateOf(BaseColor.bluePrimary) }
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(82.dp)
                        .background(BaseColor.whiteBg, RectangleShape)
                ) {
                    // These are the same width steps as the reconnect button below, so both bars
                    // look alike on each screen type.
                    val buttonWidth = when (BaseActivity.mScreenType) {
                        BaseActivity.TYPE_COMPACT -> 216f
                        BaseActivity.TYPE_MEDIUM_PORTRAIT -> 307f
                        BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 352f
                        else -> 216f
                    }
                    Text(
                        text = stringResource(id = R.string.module_device_manger_open),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(buttonWidth.dp, 35.dp)
                            .background(openButtonColor, RoundedCornerShape(50))
                            .padding(top = 6.dp)
                            .pointerInput(Unit) {
                                // onPress dims the button to 60 percent alpha. tryAwaitRelease
                                // suspends until the finger lifts or the gesture is cancelled,
                                // then the colour is restored in both cases. onTap fires only for
                                // a completed tap, so a cancelled press opens nothing.
                                detectTapGestures(
                                    onPress = {
                                        openButtonColor = BaseColor.bluePrimary.copy(alpha = 0.6f)
                                        tryAwaitRelease()
                                        openButtonColor = BaseColor.bluePrimary
                                    },
                                    onTap = {
                                        activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                                    }
                                )
                            },
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            } else if (viewModel.mState.connectState == 2) {
                // This bar is reachable only with Wi-Fi on, because the Wi-Fi branch above takes
                // priority. It shows while connectState is 2.
                var connectButtonColor by remember { mutableStateOf(BaseColor.bluePrimary) }
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(82.dp)
                        .background(BaseColor.whiteBg, RectangleShape)
                ) {
                    val buttonWidth = when (BaseActivity.mScreenType) {
                        BaseActivity.TYPE_COMPACT -> 216f
                        BaseActivity.TYPE_MEDIUM_PORTRAIT -> 307f
                        BaseActivity.TYPE_MEDIUM_LANDSCAPE -> 352f
                        else -> 216f
                    }
                    Text(
                        text = stringResource(id = R.string.module_device_watch_go_connect),
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(buttonWidth.dp, 35.dp)
                            .background(connectButtonColor, RoundedCornerShape(50))
                            .padding(top = 6.dp)
                            .pointerInput(Unit) {
                                // The pointerInput key is Unit, so this gesture block is not
                                // restarted on recomposition. It keeps its own handle to the
                                // remembered colour state.
                                detectTapGestures(
                                    onPress = {
                                        connectButtonColor = BaseColor.bluePrimary.copy(alpha = 0.6f)
                                        tryAwaitRelease()
                                        connectButtonColor = BaseColor.bluePrimary
                                    },
                                    onTap = {
                                        scope.launch { sendInitData(viewModel, matterEntity) }
                                    }
                                )
                            },
                        color = Color.White,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
