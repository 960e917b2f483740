package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.compose_base.config.CommonDialog
import com.syretro.nebula.compose_base.config.LoadingDialog
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.compose_base.utils.LifecycleEffect
import com.syretro.nebula.devices.matter.view.config.BleDialog
import com.syretro.nebula.devices.matter.viewModel.ScanViewModel

/**
 * The scan route: camera preview with the scan window, torch and manual-code button. Each resume
 * starts a fresh handling of scanned codes; the view model's state opens the Wi-Fi route, the
 * Bluetooth and update dialogs, or ends the page.
 */
@Composable
fun ScanPage(navController: NavController) {
    val activity = LocalContext.current as Activity
    val view = LocalView.current
    val viewModel = viewModel<ScanViewModel>()
    val scope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val enableTorch = remember { mutableStateOf(false) }
    val colorBtn = remember { mutableStateOf(BaseColor.bluePrimary) }
    // How far the scan line runs down the window; ScanPageResumeAction sets it, and the line
    // slides there on each resume.
    val targetValue = remember { mutableStateOf(0.dp) }
    val paddingTop = animateDpAsState(targetValue.value, tween(2000, easing = LinearEasing), label = "scanLine")
    // The mask strips on both sides of the 244 dp scan window.
    val frameBorder = (LocalConfiguration.current.screenWidthDp.dp - 244.dp) / 2

    LaunchedEffect(viewModel.mState.launchWifi) { handleWifiLaunch(viewModel, navController, activity, view) }
    LaunchedEffect(viewModel.mState.finishAndResult) { finishWithResult(viewModel, activity) }
    LaunchedEffect(viewModel.mState.toastAndFinish) { showToastAndFinish(viewModel, activity) }
    LifecycleEffect(
        onResume = ScanPageResumeAction(scope, activity, view, viewModel, targetValue),
        onPause = ScanPagePauseAction
    )
    LifecycleEffect(onResume = ScanPageTorchResumeAction(enableTorch))

    Scaffold(topBar = { ScanPageTopBar(activity)() }, containerColor = Color.Transparent) { padding ->
        ScanPageScaffold(padding, enableTorch, scope, viewModel, frameBorder, paddingTop, colorBtn, navController, activity, view)
    }
    LoadingDialog(viewModel.mState.loading)
    if (viewModel.mState.openBle) {
        BleDialog(onConfirm = ScanPageOpenBleAction(scope, viewModel), onCancel = ScanPageFinishAction(activity))
    }
    CommonDialog(
        visible = viewModel.mState.showAppUpdateDialog,
        content = stringResource(R.string.matter_update_app),
        confirmText = stringResource(R.string.mine_update_now),
        onConfirm = ScanPageGotoGpAction(activity),
        onDismiss = ScanPageFinishAction(activity)
    )
}
