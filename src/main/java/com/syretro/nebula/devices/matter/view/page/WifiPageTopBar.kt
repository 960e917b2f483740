/*
 * Top bar for the Wi-Fi page. It shows the device network title, and its menu button pops the
 * navigation back stack through WifiPageBackAction.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.syretro.nebula.R
import com.syretro.nebula.compose_base.config.TopBar

internal class WifiPageTopBar(
    private val navController: NavController,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopBar(
            titleRes = R.string.matter_device_network,
            onMenuClicked = WifiPageBackAction(navController),
        )
    }
}
