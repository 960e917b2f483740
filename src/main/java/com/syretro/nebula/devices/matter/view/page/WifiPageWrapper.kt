/*
 * Composable lambda that renders WifiPage with the stored navigation controller and layout
 * direction flag, so the page can be passed wherever a no-argument composable is expected.
 */
package com.syretro.nebula.devices.matter.view.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

internal class WifiPageWrapper(
    private val navController: NavController,
    private val isLtr: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        WifiPage(
            navController = navController,
            isLtr = isLtr,
        )
    }
}
