/*
 * Clears the entry and opens the route_wifi page when the state asks for it.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavController
import com.syretro.nebula.devices.matter.viewModel.InputCodeViewModel

/**
 * 需要跳转 Wi-Fi 页面时清空输入并导航
 */
suspend fun inputCodeWifiEffect(
    viewModel: InputCodeViewModel,
    navController: NavController,
    content: MutableState<TextFieldValue>,
) {
    if (viewModel.mState.launchWifi) {
        // Reset before navigating so a later run of this effect does not navigate again.
        viewModel.mState.launchWifi = false
        content.value = TextFieldValue()
        navController.navigate("route_wifi")
    }
}
