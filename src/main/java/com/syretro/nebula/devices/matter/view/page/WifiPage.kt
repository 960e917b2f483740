/*
 * Holds the Wi-Fi form's fields in remembered state, created once per composition and passed to
 * the init effect, the content and the connect effect, which all read and write the same objects.
 * The init effect runs once on entry. The connect effect restarts each time connectStates changes.
 * The loading dialog is drawn after the scaffold, so it sits above it.
 */
package com.syretro.nebula.devices.matter.view.page

import android.app.Activity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.syretro.nebula.compose_base.config.BaseColor
import com.syretro.nebula.compose_base.config.LoadingDialog
import com.syretro.nebula.compose_base.utils.GlobalValue
import com.syretro.nebula.devices.matter.viewModel.WifiViewModel

/**
 * The Wi-Fi route: the phone's current network is filled in, and the SSID and password typed
 * here are handed to the device through WifiViewModel; its result ends the page.
 */
@Composable
fun WifiPage(navController: NavController, isLtr: Boolean) {
    val activity = LocalContext.current as Activity
    val model = viewModel<WifiViewModel>()
    val scope = rememberCoroutineScope { GlobalValue.mDispatcher }
    val ssid = remember { SsidStateInit() }
    val password = remember { PasswordStateInit() }
    val passwordHidden = remember { PasswordHiddenStateInit() }
    // Passed to the init effect together with showTip and colorBtn, so that effect may set them on
    // entry.
    val is24G = remember { mutableStateOf(true) }
    val showTip = remember { mutableStateOf(false) }
    // The button starts in the disabled colour; both the content and the init effect receive this
    // state.
    val colorBtn = remember { mutableStateOf(BaseColor.blueDisable) }

    LaunchedEffect(Unit, WifiPageInitEffect(activity, showTip, ssid, is24G, password, colorBtn))
    LaunchedEffect(model.mState.connectStates, WifiPageConnectEffect(model, activity, ssid, password))

    Scaffold(
        topBar = { WifiPageTopBar(navController)() },
        content = { WifiPageContent(isLtr, ssid, password, is24G, colorBtn, passwordHidden, showTip, activity, scope, model)(it) }
    )
    LoadingDialog(model.mState.loading)
}
