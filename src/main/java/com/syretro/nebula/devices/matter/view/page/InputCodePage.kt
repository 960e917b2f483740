/*
 * Builds the page from remembered UI state that the content, effects and dialogs share, so the
 * typed code and button colour survive recomposition. Each LaunchedEffect is keyed on one
 * view-model flag and restarts whenever that flag changes. The loading and Bluetooth dialogs are
 * drawn after the scaffold, so they appear above it.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.compose_base.config.LoadingDialog
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.view.config.BleDialog
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel

/**
 * The manual pairing route: the setup code typed here goes to InputCodeViewModel, whose state
 * opens the Wi-Fi route, the Bluetooth dialog, or ends the page with a result.
 */
@Composable
fun InputCodePage(navController: NavController, isLtr: Boolean) {
    // The cast throws unless the page is hosted directly in an Activity context.
    val activity = LocalContext.current as Activity
    val viewModel = viewModel<InputCodeViewModel>()
    // Coroutines from this scope run on GlobalValue.mDispatcher and are cancelled when the page
    // leaves composition.
    val scope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val focusRequester = remember { FocusRequester() }
    val content = remember { inputCodeInitialContent() }
    // Next stays disabled until a whole code is typed.
    val colorBtn = remember { mutableStateOf(BaseColor.blueDisable) }

    LaunchedEffect(Unit) { inputCodeFocusEffect(focusRequester) }
    // Runs when the page enters composition with the flag's starting value, and again on each
    // later change of that flag.
    LaunchedEffect(viewModel.mState.launchWifi) { inputCodeWifiEffect(viewModel, navController, content) }
    LaunchedEffect(viewModel.mState.finishAndResult) { inputCodeResultEffect(viewModel, activity) }

    Scaffold(topBar = { InputCodeTopBar(navController) }) { padding ->
        InputCodeContent(focusRequester, isLtr, content, colorBtn, scope, viewModel, padding)
    }
    LoadingDialog(viewModel.mState.loading)
    if (viewModel.mState.openBle) {
        BleDialog(onConfirm = inputCodeBleLauncher(scope, viewModel), onCancel = inputCodeFinishAction(activity))
    }
}
