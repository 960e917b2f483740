package com.transsion.irSdk.view.page

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.transsion.irSdk.viewmodel.RemoteViewModel
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RemotePageContent(
    viewModel: RemoteViewModel,
    paddingValues: PaddingValues,
    openDialog: MutableState<Boolean>,
    activity: ComponentActivity,
    scope: CoroutineScope,
) {
    // Device types in mCenterArray drop the outer padding and center their content vertically; all
    // others keep the padding and align to the top.
    Column(
        modifier =
            Modifier
                .padding(if (mCenterArray.contains(viewModel.mState.deviceType)) PaddingValues(0.dp) else paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(15.dp),
        verticalArrangement =
            Arrangement.spacedBy(
                22.dp,
                if (mCenterArray.contains(viewModel.mState.deviceType)) Alignment.CenterVertically else Alignment.Top,
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Every page reads from the same code map; only the callback type changes per device.
        val codes = viewModel.mCodeMap
        // Device types outside 1..15 match no branch and leave the column empty.
        when (viewModel.mState.deviceType) {
            1 -> {
                // remember(openDialog) keeps one dismiss action across recompositions and makes a
                // new one only when openDialog changes; the callbacks are created again on each
                // recomposition.
                STBPage(
                    codes,
                    StbCallback(scope, viewModel),
                    remember(openDialog) { StbDismiss(openDialog) },
                )
            }
            2 -> {
                TVPage(
                    codes,
                    TvCallback(scope, viewModel),
                    remember(openDialog) { TvDismiss(openDialog) },
                )
            }
            3 -> {
                BOXPage(
                    codes,
                    BoxCallback(scope, viewModel),
                )
            }
            4 -> {
                DVDPage(
                    codes,
                    DvdCallback(scope, viewModel),
                    remember(openDialog) { DvdDismiss(openDialog) },
                )
            }
            5 -> {
                // deviceStatus 1 shows the code-button page and 2 shows the status page; any other
                // value renders nothing for this device type.
                if (viewModel.mState.deviceStatus == 1.toShort()) {
                    ACPage(codes, AcCodeSender(scope, viewModel))
                } else if (viewModel.mState.deviceStatus == 2.toShort()) {
                    val acState = viewModel.mACState
                    val activityRef = activity
                    // The current ViewModelStoreOwner is read here, in composition, because
                    // CompositionLocals can only be read inside a composable.
                    val curOwner = LocalViewModelStoreOwner.current
                    ACStatusPage(
                        activityRef,
                        curOwner,
                        acState,
                        RemoteIntentSender(scope, viewModel),
                    )
                }
            }
            6 -> {
                PROPage(
                    codes,
                    ProCallback(scope, viewModel),
                )
            }
            7 -> {
                PAPage(
                    codes,
                    PaCallback(scope, viewModel),
                    remember(openDialog) { PaDismiss(openDialog) },
                )
            }
            8 -> {
                FANPage(
                    codes,
                    FanCallback(scope, viewModel),
                )
            }
            9 -> {
                SLRPage(
                    codes,
                    SlrCallback(scope, viewModel),
                )
            }
            10 -> {
                LIGHTPage(
                    codes,
                    LightCallback(scope, viewModel),
                )
            }
            11 -> {
                AirCleanerPage(
                    codes,
                    AirCleanerCallback(scope, viewModel),
                )
            }
            12 -> {
                WHPage(
                    codes,
                    WhCallback(scope, viewModel),
                )
            }
            13 -> {
                EHPage(
                    codes,
                    EhCallback(scope, viewModel),
                )
            }
            14 -> {
                RVPage(
                    codes,
                    RvCallback(scope, viewModel),
                )
            }
            15 -> {
                BLINDPage(
                    codes,
                    BlindCallback(scope, viewModel),
                )
            }
        }
    }
}
